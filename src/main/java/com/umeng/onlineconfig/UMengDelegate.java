/*
 * Sets up Umeng analytics when the host application is created and then reports activity resume,
 * pause and finish events to MobclickAgent. The app key, channel and debug flag are read from the
 * feature values of the umOnlineModule module, so they come from the app's configuration rather
 * than from code.
 */
package com.umeng.onlineconfig;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class UMengDelegate extends ApplicationDelegate {

	private static String modulename = "umOnlineModule";

	@Override
	public void onApplicationCreate(Context ctx, AppInfo info) {
		String appkey = info.getFeatureValue(modulename, "umeng_appkey");
		AnalyticsConfig.setAppkey(ctx, appkey);
		String channel = info.getFeatureValue(modulename, "umeng_channel");
		AnalyticsConfig.setChannel(channel);
		//是否开启debug
		String debug = info.getFeatureValue(modulename, "umeng_debug");
		// Only the exact lowercase string "true" enables debug mode; a null or any other value
		// leaves the library default.
		if ("true".equals(debug)) {
			MobclickAgent.setDebugMode(true);
		}

		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void onActivityResume(Activity a, AppInfo info) {
		MobclickAgent.onResume(a);
	}
	@Override
	public void onActivityPause(Activity a, AppInfo info) {
		MobclickAgent.onPause(a);
	}
	@Override
	public void onActivityFinish(Activity a, AppInfo info) {
		MobclickAgent.onKillProcess(a);
	}
}
