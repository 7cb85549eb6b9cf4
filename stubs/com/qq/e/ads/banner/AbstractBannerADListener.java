/* Stand-in for the ad service's SDK (an ad service is not rebuilt): what a banner load answers. */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onADReceiv();

    public abstract void onNoAD(AdError adError);
}
