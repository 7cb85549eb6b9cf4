/* Stand-in for the ad service's SDK (an ad service is not rebuilt): banner sizes. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
