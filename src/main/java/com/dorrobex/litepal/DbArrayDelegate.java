/*
 * Initializes LitePal with the application context when the app is created, so the database is
 * ready before any module call reaches it. The activity resume, pause and finish callbacks are
 * left empty.
 */
package com.dorrobex.litepal;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import org.litepal.LitePal;

public class DbArrayDelegate extends ApplicationDelegate {
    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        LitePal.initialize(context);
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {

    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {

    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {

    }
}
