/* Stand-in for the ad service's SDK (an ad service is not rebuilt): an interstitial whose ad is a
 * plain colour block in a dialog, answered on the main looper. */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {
    private final Dialog dialog;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        dialog = new Dialog(activity);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.rgb(0, 150, 136));
        dialog.setContentView(ad, new ViewGroup.LayoutParams(600, 500));
    }

    public void setADListener(AbstractInterstitialADListener listener) {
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
                    listener.onADReceive();
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void showAsPopupWindow() {
        dialog.show();
    }

    public void closePopupWindow() {
        dialog.dismiss();
    }
}
