/*
 * Tests the analytics delegate by running it through one activity's life, from application create
 * to finish, with settings nested under "umOnlineModule" of the app features. It then compares
 * what was logged under the MobclickAgent tag. Each logged line names the call and carries the app
 * key and channel, and nothing is logged unless debug mode was switched on.
 */
package com.umeng.onlineconfig;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UMengDelegateTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Switches debug mode off before every test, so that a flag left on by an earlier run
		// cannot make the next run log.
		MobclickAgent.setDebugMode(false);
	}

	/** Starts the delegate with these umOnlineModule settings, reports one activity's life, and gives what analytics logged. */
	private List<String> run(String settings) throws Exception {
		// For example, settings {"umeng_appkey":"key-1"} become features
		// {"umOnlineModule":{"umeng_appkey":"key-1"}}.
		AppInfo info = new AppInfo(new JSONObject("{\"umOnlineModule\":" + settings + "}"));
		UMengDelegate delegate = new UMengDelegate();
		delegate.onApplicationCreate(activity.getApplicationContext(), info);
		delegate.onActivityResume(activity, info);
		delegate.onActivityPause(activity, info);
		delegate.onActivityFinish(activity, info);
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			logged.add(item.msg);
		}
		return logged;
	}

	@Test
	public void setsKeyAndChannelAndReportsEachActivityEvent() throws Exception {
		List<String> logged = run("{\"umeng_appkey\":\"key-1\",\"umeng_channel\":\"store\",\"umeng_debug\":\"true\"}");

		// Five lines in this order: debug mode, the duration-track switch, then resume, pause and
		// kill for the activity's class.
		assertEquals(Arrays.asList("setDebugMode true appkey=key-1 channel=store",
				"openActivityDurationTrack false appkey=key-1 channel=store",
				"onResume android.app.Activity appkey=key-1 channel=store",
				"onPause android.app.Activity appkey=key-1 channel=store",
				"onKillProcess android.app.Activity appkey=key-1 channel=store"), logged);
	}

	@Test
	public void debugIsOnlyForExactlyTrue() throws Exception {
		// "TRUE" in capitals does not turn debug on, and leaving the setting out does not either;
		// in both cases nothing at all is logged, the resume and pause events included.
		assertEquals(Collections.emptyList(), run("{\"umeng_appkey\":\"key-1\",\"umeng_debug\":\"TRUE\"}"));
		assertEquals(Collections.emptyList(), run("{\"umeng_appkey\":\"key-1\"}"));
	}
}
