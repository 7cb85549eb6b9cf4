/* Stand-in for the analytics service (not rebuilt): sends nothing; in debug mode it logs each call
 * with the app key and channel that it was given. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
        log("setDebugMode " + on);
    }

    public static void openActivityDurationTrack(boolean on) {
        log("openActivityDurationTrack " + on);
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess " + context.getClass().getName());
    }

    private static void log(String call) {
        if (debug) {
            Log.d("MobclickAgent", call + " appkey=" + AnalyticsConfig.appkey + " channel=" + AnalyticsConfig.channel);
        }
    }
}
