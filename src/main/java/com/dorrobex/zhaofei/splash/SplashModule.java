/*
 * Lets JavaScript open the splash screen and get its outcome. jsmethod_openSplashActivity reads
 * the options, stores the caller's context and starts SplashActivity for a result.
 * onActivityResult parses the JSON that the activity returns and sends it once to the stored
 * context, then clears it. onClean also clears it.
 */
package com.dorrobex.zhaofei.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashModule extends UZModule {
    /**
     * Holds the context of the latest open call; a second call before the first returns replaces
     * it, so only the latest caller is answered.
     */
    private UZModuleContext mJsCallback;
    private static int ACTIVITY_REQUEST_CODE_A = 100;

    public SplashModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_openSplashActivity(UZModuleContext moduleContext) {
        mJsCallback = moduleContext;
        //需获取的数据
        String ttf = moduleContext.optString("ttf");
        String ttfPath = "";
        //判断前缀
        if (!TextUtils.isEmpty(ttf) && ttf.startsWith("widget://")) {
            ttfPath = ttf.replace("://", "/");
        }
        String jumpText = moduleContext.optString("jumpText", "点击跳过");
        int time = moduleContext.optInt("time", 5);
        String applogo = moduleContext.optString("applogo");
        String logoUrl = moduleContext.optString("logoUrl");
        String clickData = moduleContext.optString("clickData");
        //传递到新的Activity
        Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.putExtra("ttf", ttfPath);
        intent.putExtra("jumpText", jumpText);
        intent.putExtra("time", time);
        // Only applogo passes through makeRealPath; logoUrl is sent exactly as given.
        intent.putExtra("applogo", makeRealPath(applogo));
        intent.putExtra("logoUrl", logoUrl);
        intent.putExtra("clickData", clickData);
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收返回的数据
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_A) {
            String result = data.getStringExtra("result");
            // Nothing is sent when the activity returned no result or the callback has already
            // been used or cleared.
            if (result == null || mJsCallback == null) {
                return;
            }
            try {
                JSONObject ret = new JSONObject(result);
                mJsCallback.success(ret, true);
                // Cleared so that a later result cannot reach the same callback a second time.
                mJsCallback = null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onClean() {
        if (mJsCallback != null) {
            mJsCallback = null;
        }
    }
}
