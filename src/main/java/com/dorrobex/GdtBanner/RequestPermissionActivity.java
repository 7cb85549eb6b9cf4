package com.dorrobex.GdtBanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions that the ad SDK needs and are not yet granted. The result is
 * always RESULT_OK, with "status" true only when all of them are granted.
 */
@TargetApi(23)
public class RequestPermissionActivity extends Activity {
	private static final int REQUEST_CODE = 1;
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			selfFinish(true);
		} else {
			requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean status = grantResults.length > 0;
		for (int result : grantResults) {
			status &= result == PackageManager.PERMISSION_GRANTED;
		}
		selfFinish(status);
	}

	private void selfFinish(boolean status) {
		Intent data = new Intent();
		data.putExtra("status", status);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
