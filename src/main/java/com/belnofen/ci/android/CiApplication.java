/*
 * Runs once per process before any screen opens. It stores the Application in Globals, installs
 * the app's Login as the ILogin behind LoginUtil, and sets up analytics.
 */
package com.belnofen.ci.android;

import android.app.Application;

import com.peltaria.basecompat.util.AppUtil;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.LoginUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Sets up what every screen relies on: Globals, the app's ILogin and analytics.
 */
public class CiApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Globals.setApplication(this);
        LoginUtil.setLogin(new Login());
        MobclickAgent.setDebugMode(AppUtil.isDebugAble());
        // Analytics is told not to catch uncaught exceptions, so it does not collect crashes.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }
}
