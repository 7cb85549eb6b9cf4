/* Stand-in for the analytics service (its served jars lack these setters): keeps the app key and
 * channel that MobclickAgent reports with. */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    static String appkey;
    static String channel;

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
