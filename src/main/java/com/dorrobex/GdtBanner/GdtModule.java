/*
 * Exposes banner, interstitial and splash ads, plus a runtime-permission request, to a web-view
 * script layer. Each jsmethod_ entry point reads its options from a UZModuleContext and answers
 * through the successPublic and errorPublic helpers. The banner calls share mLayout and mAdView:
 * startBanner creates both and inserts the container into the current window, while hide, show,
 * close and onClean act on whatever is stored there. The splash and permission requests start
 * activities and stash their contexts, so onActivityResult can route the returned extras back to
 * the right caller by request code. SDK error codes are turned into messages through
 * errorPublicDic, falling back to the SDK's own text or a generic message.
 */
package com.dorrobex.GdtBanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class GdtModule extends UZModule {
	/**
	 * onActivityResult uses these request codes to tell a splash result from a permission result,
	 * so the two values must stay distinct.
	 */
	static final int ACTIVITY_REQUEST_CODE_A = 1001;
	static final int ACTIVITY_PERMISSION_CODE_A = 1002;
	/**
	 * Set by requestPermission and read in onActivityResult; a second request before the first
	 * returns overwrites it, so only the latest caller hears back.
	 */
	private UZModuleContext PermissionContext;

	public GdtModule(UZWebView webView) {
		super(webView);
		// This context is later cast to Activity for the ad SDK constructors, so the module relies
		// on the web view's context being an Activity.
		selfContext = webView.getContext();
		// errorPublicDic is static, so each new module instance replaces the shared table with a
		// fresh copy of these entries.
		errorPublicDic = new HashMap<Integer, String>();
		errorPublicDic.put(403, "HHTP状态码错误：建议检查网络状态");
		errorPublicDic.put(404, "网络超时：建议检查网络状态");
		errorPublicDic.put(405, "加载资源出错：建议网络状态");
		errorPublicDic.put(406, "图片加载出错：建议检查网络状态");
		errorPublicDic.put(500, "广告位错误：建议检查广告位是否正确");
		errorPublicDic.put(501, "无广告返回：建议重新请求广告");
		errorPublicDic.put(600, "广告容器不可见错误：建议检查代码逻辑，保证广告容器可见");
		errorPublicDic.put(601, "网络类型错误。例：开屏广告仅在wifi下展示");
		errorPublicDic.put(602, "Android权限错误：建议检查AndroidManifest是否声明了所需权限");
		errorPublicDic.put(606, "开屏广告高度不足400dp：建议检查layout布局中传给开屏广告的容器高度");
		errorPublicDic.put(607, "原生广告未先调用曝光接口，就调用了点击接口");
		errorPublicDic.put(608, "开屏广告自定义跳过按钮不符合要求，例如尺寸小于3x3dp，或者在屏幕中不可见");
		errorPublicDic.put(700, "视频素材下载错误");
		errorPublicDic.put(701, "视频素材播放错误");
		errorPublicDic.put(109506, "广告请求频次过高");
	}

	@UzJavascriptMethod
	public void jsmethod_requestPermission(UZModuleContext moduleContext) {
		PermissionContext = moduleContext;
		// Runtime permissions exist from API 23 on; below that, the caller gets status true at
		// once and no activity is started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent(selfContext, RequestPermissionActivity.class);
			startActivityForResult(intent, ACTIVITY_PERMISSION_CODE_A);
		} else {
			successPublic(moduleContext,true);
		}
	}

	private InterstitialAD iad;

	/**
	 * mLayout is the container inserted into the window and mAdView is the banner inside it; both
	 * are null when no banner is open, and hide, show and close test mLayout for that.
	 */
	private FrameLayout mLayout;
	private BannerView mAdView;

	@UzJavascriptMethod
	public void jsmethod_startBanner(final UZModuleContext moduleContext) {

		/********** 如果已经打开广告，如果再次调用，则收到前面开的 *******/
		if (mLayout != null) {
			if (mLayout != null) {
				mLayout.removeAllViews();
				((ViewGroup) mLayout.getParent()).removeView(mLayout);
				mLayout = null;
			}
			if (mAdView != null) {
				mAdView.destroy();
				mAdView = null;
			}
		}
		/******* 参数配置 ******/
		int mX = 0, mY = 0, mW = RelativeLayout.LayoutParams.WRAP_CONTENT, mH = RelativeLayout.LayoutParams.WRAP_CONTENT;
		if (!moduleContext.isNull("x")) {
			mX = moduleContext.optInt("x", 0);
		}
		if (!moduleContext.isNull("y")) {
			mY = moduleContext.optInt("y", 0);
		}
		if (!moduleContext.isNull("w")) {
			mW = moduleContext.optInt("w", RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (!moduleContext.isNull("h")) {
			mH = moduleContext.optInt("h", RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		int refresh = moduleContext.optInt("refresh", 0); // 间隔刷新时间
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", false); // 默认false
		boolean showCloseBtn = moduleContext.optBoolean("showCloseBtn", true); // 是否显示关闭，默认true
		// Both ids are required; an empty or missing value ends the call with code -1 before any
		// view is built, so a banner torn down above is not replaced.
		String appId = moduleContext.optString("appId");
		String posId = moduleContext.optString("posId");

		if (TextUtils.isEmpty(appId)) {
			errorPublic(moduleContext, -1, "appId不能为空");
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			errorPublic(moduleContext, -1, "posId不能为空");
			return;
		}
		/********** 新建 BannerView ***********/
		mAdView = new BannerView((Activity) selfContext, ADSize.BANNER, appId, posId);
		/******* 如果选择支持自动刷新 *******/
		mAdView.setRefresh(refresh);
		mAdView.setShowClose(showCloseBtn);
		// The listener captures this call's moduleContext, so the outcome of the load started
		// below reaches the caller that created this banner.
		mAdView.setADListener(new AbstractBannerADListener() {

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "ONBannerReceive");
				successPublic(moduleContext, true);
			}

			@Override
			public void onNoAD(AdError adError) {
				String msg = errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg()
						: errorPublicDic.get(adError.getErrorCode());
				errorPublic(moduleContext, adError.getErrorCode(), msg);
			}
		});
		// The outer params place the container in the window using the margins, while the banner
		// fills the container through MATCH_PARENT.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
		params.leftMargin = mX;
		params.topMargin = mY;
		mLayout = new FrameLayout(selfContext);
		FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mAdView, bannerParams);
		// insertViewToCurWindow comes from the module base class and receives fixedOn and fixed
		// unchanged; the load request is sent only after the container is attached.
		insertViewToCurWindow(mLayout, params, fixedOn, fixed);
		/******** 发广告请求 ********/
		mAdView.loadAD();
	}

	public void jsmethod_hideBanner(UZModuleContext moduleContext) {
		// closeBanner clears mLayout, so this check fails again once the banner is closed.
		if (mLayout == null) {
			errorPublic(moduleContext, -1, "横幅广告未开启");
		} else {
			// GONE keeps the banner and its container alive, so showBanner can bring them back
			// without reloading.
			mLayout.setVisibility(FrameLayout.GONE);
			successPublic(moduleContext, true);
		}
	}

	public void jsmethod_showBanner(UZModuleContext moduleContext) {
		if (mLayout == null) {
			errorPublic(moduleContext, -1, "横幅广告未开启");
		} else {
			mLayout.setVisibility(FrameLayout.VISIBLE);
			successPublic(moduleContext, true);
		}
	}

	public void jsmethod_closeBanner(UZModuleContext moduleContext) {
		if (mLayout == null) {
			errorPublic(moduleContext, -1, "横幅广告未开启");
		} else {
			// Same teardown as in startBanner; afterwards mLayout is null, so later hide, show or
			// close calls report the not-started error.
			if (mLayout != null) {
				mLayout.removeAllViews();
				((ViewGroup) mLayout.getParent()).removeView(mLayout);
				mLayout = null;
			}
			if (mAdView != null) {
				mAdView.destroy();
				mAdView = null;
			}
			successPublic(moduleContext, true);
		}

	}

	public void jsmethod_showInterstitial(final UZModuleContext moduleContext) {
		// A previous interstitial's popup is closed and dropped before the new request, even if
		// the new call then fails validation.
		if (iad != null) {
			iad.closePopupWindow();
			iad = null;
		}
		String appId = moduleContext.optString("appId");
		String posId = moduleContext.optString("posId");
		final boolean isPopupWindow = moduleContext.optBoolean("isPopupWindow", true); // 是否弹窗，默认true
		if (TextUtils.isEmpty(appId)) {
			errorPublic(moduleContext, -1, "appId不能为空");
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			errorPublic(moduleContext, -1, "posId不能为空");
			return;
		}
		iad = new InterstitialAD((Activity) this.selfContext, appId, posId);
		iad.setADListener(new AbstractInterstitialADListener() {
			@Override
			public void onADReceive() {
				// isPopupWindow chooses between popup display and the SDK's full show; success is
				// reported only after the ad has arrived and the show call is made.
				if (isPopupWindow) {
					iad.showAsPopupWindow();
				} else {
					iad.show();
				}
				successPublic(moduleContext, true);
			}

			@Override
			public void onNoAD(AdError adError) {
				String msg = errorPublicDic.get(adError.getErrorCode()) == null ? adError.getErrorMsg()
						: errorPublicDic.get(adError.getErrorCode());
				errorPublic(moduleContext, adError.getErrorCode(), msg);
			}
		});
		iad.loadAD();
	}

	public void jsmethod_closeInterstitial(UZModuleContext moduleContext) {
		// Only a null iad counts as not open; closing always calls closePopupWindow, whichever
		// display mode was used.
		if (iad == null) {
			errorPublic(moduleContext, -1, "插屏广告未开启");
		} else {
			iad.closePopupWindow();
			iad = null;
			successPublic(moduleContext, true);
		}
	}

	UZModuleContext moduleSplashContext;

	public void jsmethod_showSplash(final UZModuleContext moduleContext) {
		// Stored for onActivityResult; a later showSplash overwrites it, so a pending splash
		// result would then be reported to the newer caller.
		moduleSplashContext = moduleContext;
		String appId = moduleContext.optString("appId");
		String posId = moduleContext.optString("posId");

		if (TextUtils.isEmpty(appId)) {
			errorPublic(moduleContext, -1, "appId不能为空");
			return;
		}
		if (TextUtils.isEmpty(posId)) {
			errorPublic(moduleContext, -1, "posId不能为空");
			return;
		}
		// SplashActivity receives the ids as extras, and its outcome comes back through
		// onActivityResult under ACTIVITY_REQUEST_CODE_A.
		Intent intent = new Intent(selfContext, SplashActivity.class);
		intent.putExtra("appId", appId);
		intent.putExtra("posId", posId);
		startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Results other than RESULT_OK are ignored, so a cancelled splash or permission activity
		// leaves its caller without a reply.
		if(resultCode==Activity.RESULT_OK){
		if (requestCode == ACTIVITY_REQUEST_CODE_A) {
			boolean status = data.getBooleanExtra("status", false);
			int errorCode = data.getIntExtra("errorCode", -1);
			if (status) {
				successPublic(moduleSplashContext, true);
			} else {
				// A code missing from the table, including the default -1 when no errorCode extra
				// is present, is reported with the generic unknown-error message; for example, 501
				// gets the table's text for 501.
				String msg = errorPublicDic.get(errorCode) == null ? "未知错误" : errorPublicDic.get(errorCode);
				errorPublic(moduleSplashContext, errorCode, msg);
			}
		} else if (requestCode == ACTIVITY_PERMISSION_CODE_A) {
			boolean status = data.getBooleanExtra("status", false);
			// The permission caller always receives a success reply carrying status true or false,
			// never an error reply.
			successPublic(PermissionContext, status);
		}
		}
	}

	static private HashMap<Integer, String> errorPublicDic = new HashMap<Integer, String>();
	private Context selfContext;

	@Override
	protected void onClean() {
		// On cleanup the banner container is emptied and the banner destroyed, but mLayout itself
		// stays set.
		super.onClean();
		if (mLayout != null) {
			mLayout.removeAllViews();
		}
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
	}

	/*********** 公共方法 =================================================*******/
	public void successPublic(UZModuleContext moduleContext, boolean isCall) {
		// Every reply path goes through these helpers; a null context is skipped, so an unset
		// stored context does not throw here.
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", isCall);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}

	public void successPublic(UZModuleContext moduleContext, String key, String msg) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			ret.put(key, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}

	public void successPublic(UZModuleContext moduleContext, JSONObject ret) {
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}

	public void errorPublic(UZModuleContext moduleContext, int errorCode, String msg) {
		// Error replies put status false in the first object and code plus msg in the second, for
		// example code -1 with the empty-appId message.
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", false);
			err.put("code", errorCode);
			err.put("msg", msg);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.error(ret, err, false);
		}
	}

	public void setJSONObject(JSONObject ret, String key, Object value) {
		// Wraps JSONObject.put so callers need not handle JSONException; a failed put only prints
		// the stack trace and leaves ret without that key.
		try {
			ret.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
