/*
 * Shows a splash screen with an optional ad image, an optional app logo and a countdown label, all
 * configured by intent extras. A handler ticks once a second and lowers the count until it reaches
 * zero. Each exit (tapping the label, tapping the ad image or the countdown ending) goes through
 * selfFinish, which returns a JSON string under "result" with RESULT_OK and closes the activity.
 * The back key is ignored, and onDestroy removes any pending tick.
 */
package com.dorrobex.zhaofei.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends Activity {

    private String mJumpText;
    /**
     * Seconds left on the countdown, shown next to mJumpText and lowered once per tick by
     * runnable.
     */
    private int mTime;
    private GifImageView splashAdlogo;
    private GifImageView splashApplogo;
    private TextView timerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        int layoutId = UZResourcesIDFinder.getResLayoutID("mo_splash_module_activity");
        setContentView(layoutId);
        Intent data = getIntent();
        String ttf = data.getStringExtra("ttf");
        mJumpText = data.getStringExtra("jumpText");
        // Falls back to 5 seconds when the caller sent no "time" extra.
        mTime = data.getIntExtra("time", 5);
        String logoUrl = data.getStringExtra("logoUrl");
        final String clickData = data.getStringExtra("clickData");
        String applogo = data.getStringExtra("applogo");
        //初始化控件
        splashApplogo = findViewById(UZResourcesIDFinder.getResIdID("app_splash_applogo"));
        splashAdlogo = findViewById(UZResourcesIDFinder.getResIdID("app_splash_adlogo"));
        timerText = findViewById(UZResourcesIDFinder.getResIdID("timerText"));

        //设置字体
        try {
            if (!TextUtils.isEmpty(ttf)) {
                // The path is read relative to the app's assets; any exception, such as a missing
                // file, is caught below and the label keeps its default font.
                Typeface typeFace = Typeface.createFromAsset(getAssets(), ttf);
                timerText.setTypeface(typeFace);
            }
        } catch (Exception e) {

        }
        timerText.setText(mJumpText + " " + mTime);
        //设置点击事件
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfFinish("clickJump", null);
            }
        });
        splashAdlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickData is declared final so this listener can read it, and selfFinish adds it
                // to the result only when it is non-empty.
                selfFinish("clickLogo", clickData);
            }
        });
        //动态获取图片
        if (!TextUtils.isEmpty(logoUrl)) {
            SimpleTarget target = new SimpleTarget<Drawable>() {
                @Override
                @SuppressLint("NewApi")
                public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                    // The ad image is set as the view's background rather than its image content;
                    // setBackground needs API 16, which is why the lint check is suppressed.
                    splashAdlogo.setBackground(resource);
                }
            };
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this).load(logoUrl).into(target);
        }

        if (!TextUtils.isEmpty(applogo)) {
            SimpleTarget target = new SimpleTarget<Drawable>() {
                @Override
                @SuppressLint("NewApi")
                public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                    splashApplogo.setImageDrawable(resource);
                }
            };
            Glide.with(this).load(applogo).into(target);
        }

        //开启计时器
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the runnable cannot update the label or call selfFinish after
        // the activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Builds the result JSON from the exit type, for example clickLogo with data "x" gives
     * {"clickType":"clickLogo","clickData":"x","status":true}, then finishes the activity.
     */
    public void selfFinish(String clickType, String clickData) {
        Intent resultData = new Intent();
        JSONObject json = new JSONObject();
        try {
            json.put("clickType", clickType);
            if (!TextUtils.isEmpty(clickData)) {
                json.put("clickData", clickData);
            }
            json.put("status", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultData.putExtra("result", json.toString());
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    //定时跳转
    Handler handler = new Handler();
    /**
     * With time 5 the label starts at 5 and drops one each second, showing 0 after five seconds;
     * the sixth run, about six seconds in, finds zero and finishes with "timeOk". A time of 0
     * finishes at the first tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mTime == 0) {
                selfFinish("timeOk", null);
            } else {
                // The next tick is posted before the count drops, so the chain continues until
                // mTime reaches zero.
                handler.postDelayed(this, 1000);
                mTime--;
                timerText.setText(mJumpText + " " + mTime);

            }
        }
    };
}
