/*
 * Tests the ad module's script methods on a fresh host activity and UZWebView for each test.
 * Answers are read from ScriptCall.answers as strings in the form "success {...}" or "error {...}
 * {...}". Asynchronous ad events only arrive after the main looper is idled. Activities started
 * for a result are run by ScriptCall.runStarted, which hands the started activity to a lambda.
 * AdError.failNextLoad makes the next ad load fail with a chosen code.
 */
package com.dorrobex.GdtBanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.soldera.mm.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ScriptCall;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GdtModuleTest {
	/**
	 * The least input an ad call accepts: both ids present and nothing else.
	 */
	private static final String IDS = "{\"appId\":\"app\",\"posId\":\"pos\"}";
	private static final List<String> OK = Collections.singletonList("success {\"status\":true}");
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

	private Activity host;
	private UZWebView window;
	private GdtModule module;

	@Before
	public void setUp() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		window = new UZWebView(host);
		module = new GdtModule(window);
	}

	/**
	 * For example, error(-1, "x") gives "error {\"status\":false} {\"code\":-1,\"msg\":\"x\"}",
	 * which is the exact answer string the module produces.
	 */
	private static List<String> error(int code, String msg) {
		return Collections.singletonList("error {\"status\":false} {\"code\":" + code + ",\"msg\":\"" + msg + "\"}");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs one permission request on the shared module and host; the lambda receives the started
	 * RequestPermissionActivity and answers its request directly.
	 */
	private ScriptCall requestPermission(final boolean grant) throws Exception {
		ScriptCall call = new ScriptCall("{}");
		module.jsmethod_requestPermission(call);
		ScriptCall.runStarted(module, host, activity -> {
			ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
			assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
			int[] results = new int[PERMISSIONS.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			// Only WRITE_EXTERNAL_STORAGE is varied; one denied entry is enough to make "status"
			// false.
			results[1] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
		});
		return call;
	}

	@Test
	public void requestPermissionAnswersWhetherAllWereGranted() throws Exception {
		// The second call again finds all three permissions missing, because results passed
		// straight to onRequestPermissionsResult never grant anything to the application.
		assertEquals(OK, requestPermission(true).answers);
		assertEquals(Collections.singletonList("success {\"status\":false}"), requestPermission(false).answers);
	}

	@Test
	public void requestPermissionAnswersAtOnceWhenNoneIsMissing() throws Exception {
		// With every permission already granted, RequestPermissionActivity finishes inside
		// onCreate without asking, which the null request below confirms.
		shadowOf(host.getApplication()).grantPermissions(PERMISSIONS);
		ScriptCall call = new ScriptCall("{}");
		module.jsmethod_requestPermission(call);
		Activity activity = ScriptCall.runStarted(module, host, started -> { });

		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(OK, call.answers);
	}

	@Test
	public void bannerIsPlacedAnsweredOnArrivalAndHiddenShownClosedAndCleaned() throws Exception {
		// x, y, w and h become the frame's left margin, top margin, width and height: 10, 20, 300
		// and 50.
		ScriptCall start = new ScriptCall("{\"appId\":\"app\",\"posId\":\"pos\",\"x\":10,\"y\":20,\"w\":300,\"h\":50}");
		module.jsmethod_startBanner(start);
		FrameLayout frame = (FrameLayout) window.getChildAt(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 50), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		assertTrue(frame.getChildAt(0) instanceof BannerView);
		// Nothing has answered before the idle because the ad's arrival is delivered through the
		// main looper.
		assertEquals(Collections.emptyList(), start.answers);
		idle();
		assertEquals(OK, start.answers);

		ScriptCall hide = new ScriptCall("{}");
		module.jsmethod_hideBanner(hide);
		assertEquals(View.GONE, frame.getVisibility());
		ScriptCall show = new ScriptCall("{}");
		module.jsmethod_showBanner(show);
		assertEquals(View.VISIBLE, frame.getVisibility());
		ScriptCall close = new ScriptCall("{}");
		module.jsmethod_closeBanner(close);
		assertEquals(0, frame.getChildCount());
		assertEquals(Arrays.asList(OK, OK, OK), Arrays.asList(hide.answers, show.answers, close.answers));

		// A new banner can be started after close, and onClean empties the banner frame in the
		// same way close does.
		module.jsmethod_startBanner(new ScriptCall(IDS));
		FrameLayout again = (FrameLayout) window.getChildAt(0);
		assertEquals(1, again.getChildCount());
		module.onClean();
		assertEquals(0, again.getChildCount());
	}

	@Test
	public void bannerCallsBeforeAnyBannerAreErrors() throws Exception {
		ScriptCall hide = new ScriptCall("{}");
		ScriptCall show = new ScriptCall("{}");
		ScriptCall close = new ScriptCall("{}");
		module.jsmethod_hideBanner(hide);
		module.jsmethod_showBanner(show);
		module.jsmethod_closeBanner(close);

		// Hide, show and close with no banner all give the same code -1 answer.
		List<String> none = error(-1, "横幅广告未开启");
		assertEquals(Arrays.asList(none, none, none), Arrays.asList(hide.answers, show.answers, close.answers));
	}

	@Test
	public void noAdTakesTheTablesMessageElseTheSdks() throws Exception {
		// Code 501 is in the module's message table, so its answer uses that message. Code 5004 is
		// not in the table and keeps the SDK's "no fill", on both the banner path and the
		// interstitial path.
		AdError.failNextLoad(new AdError(501, "no fill"));
		ScriptCall known = new ScriptCall(IDS);
		module.jsmethod_startBanner(known);
		idle();
		AdError.failNextLoad(new AdError(5004, "no fill"));
		ScriptCall unknown = new ScriptCall(IDS);
		module.jsmethod_showInterstitial(unknown);
		idle();

		assertEquals(error(501, "无广告返回：建议重新请求广告"), known.answers);
		assertEquals(error(5004, "no fill"), unknown.answers);
	}

	@Test
	public void missingAppIdOrPosIdIsAnError() throws Exception {
		// Each call lacks one id; the window gets no child and no activity is started, so the
		// check happens before any view or intent is created.
		ScriptCall banner = new ScriptCall("{\"posId\":\"pos\"}");
		ScriptCall interstitial = new ScriptCall("{\"appId\":\"app\"}");
		ScriptCall splash = new ScriptCall("{\"appId\":\"app\"}");
		module.jsmethod_startBanner(banner);
		module.jsmethod_showInterstitial(interstitial);
		module.jsmethod_showSplash(splash);

		assertEquals(error(-1, "appId不能为空"), banner.answers);
		assertEquals(error(-1, "posId不能为空"), interstitial.answers);
		assertEquals(error(-1, "posId不能为空"), splash.answers);
		assertEquals(0, window.getChildCount());
		assertNull(shadowOf(host).getNextStartedActivityForResult());
	}

	@Test
	public void interstitialShowsOnArrivalAndCloses() throws Exception {
		ScriptCall show = new ScriptCall(IDS);
		module.jsmethod_showInterstitial(show);
		idle();
		// The interstitial appears as a dialog, and closing it a second time is an error because
		// none is open any more.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(OK, show.answers);

		ScriptCall close = new ScriptCall("{}");
		module.jsmethod_closeInterstitial(close);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(OK, close.answers);

		ScriptCall again = new ScriptCall("{}");
		module.jsmethod_closeInterstitial(again);
		assertEquals(error(-1, "插屏广告未开启"), again.answers);
	}

	@Test
	public void splashAnswersWhenDismissed() throws Exception {
		ScriptCall skipped = new ScriptCall(IDS);
		module.jsmethod_showSplash(skipped);
		// Idling inside the lambda lets the ad fill the container before the skip click dismisses
		// it.
		ScriptCall.runStarted(module, host, splash -> {
			idle();
			assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount());
			splash.findViewById(R.id.skip_view).performClick();
		});
		ScriptCall timedOut = new ScriptCall(IDS);
		module.jsmethod_showSplash(timedOut);
		// With no interaction at all, the splash still ends as dismissed and gives the same answer
		// as a skip.
		ScriptCall.runStarted(module, host, splash -> { });

		assertEquals(OK, skipped.answers);
		assertEquals(OK, timedOut.answers);
	}

	@Test
	public void splashWithoutAdAnswersTheTablesMessageOrUnknown() throws Exception {
		// Code 600 is in the table. An unmapped splash code, 4001, gets a fixed message instead of
		// the SDK's "other", unlike the banner and interstitial paths above.
		AdError.failNextLoad(new AdError(600, "container"));
		ScriptCall known = new ScriptCall(IDS);
		module.jsmethod_showSplash(known);
		ScriptCall.runStarted(module, host, splash -> { });
		AdError.failNextLoad(new AdError(4001, "other"));
		ScriptCall unknown = new ScriptCall(IDS);
		module.jsmethod_showSplash(unknown);
		ScriptCall.runStarted(module, host, splash -> { });

		assertEquals(error(600, "广告容器不可见错误：建议检查代码逻辑，保证广告容器可见"), known.answers);
		assertEquals(error(4001, "未知错误"), unknown.answers);
	}
}
