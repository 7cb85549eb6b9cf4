/* Stand-in for the ad service's SDK (an ad service is not rebuilt): a banner whose ad is a plain
 * colour block, answered on the main looper. */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Refresh and the close button are the real service's; the stand-in shows one still ad. */
    public void setRefresh(int seconds) {
    }

    public void setShowClose(boolean show) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = AdError.takeNextError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    setBackgroundColor(Color.rgb(255, 152, 0));
                    listener.onADReceiv();
                }
            }
        });
    }

    public void destroy() {
        setBackground(null);
    }
}
