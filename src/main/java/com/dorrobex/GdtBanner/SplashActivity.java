package com.dorrobex.GdtBanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.soldera.mm.R;

/**
 * Shows the splash ad for the "appId" and "posId" extras. The result is always RESULT_OK: "status"
 * true when the ad was dismissed, false with the SDK's "errorCode" when no ad came.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gdt_activity_splash);
		Intent intent = getIntent();
		new SplashAD(this, (ViewGroup) findViewById(R.id.splash_container), findViewById(R.id.skip_view),
				intent.getStringExtra("appId"), intent.getStringExtra("posId"), new SplashADListener() {
					@Override
					public void onADDismissed() {
						selfFinish(true, 0);
					}

					@Override
					public void onNoAD(AdError adError) {
						selfFinish(false, adError.getErrorCode());
					}
				});
	}

	private void selfFinish(boolean status, int errorCode) {
		Intent data = new Intent();
		data.putExtra("status", status);
		data.putExtra("errorCode", errorCode);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
