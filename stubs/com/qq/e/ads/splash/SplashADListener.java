/* Stand-in for the ad service's SDK (an ad service is not rebuilt): what a splash ad answers. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError adError);
}
