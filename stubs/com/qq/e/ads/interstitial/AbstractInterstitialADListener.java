/* Stand-in for the ad service's SDK (an ad service is not rebuilt): what an interstitial load answers. */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public abstract class AbstractInterstitialADListener {
    public abstract void onADReceive();

    public abstract void onNoAD(AdError adError);
}
