/* Stand-in for the ad service's SDK (an ad service is not rebuilt): a splash ad, a plain colour
 * block in the container, dismissed by its skip view or after a few seconds. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;

    /** Loads the ad at once and shows it in container. */
    public SplashAD(final Activity activity, final ViewGroup container, View skipView, String appId, String posId,
                    SplashADListener listener) {
        this.listener = listener;
        final AdError error = AdError.takeNextError();
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    SplashAD.this.listener.onNoAD(error);
                    return;
                }
                View ad = new View(activity);
                ad.setBackgroundColor(Color.rgb(63, 81, 181));
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        listener.onADDismissed();
    }
}
