/*
 * Reads the running app's debuggable flag and version name from its package info through Globals.
 */
package com.peltaria.basecompat.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtil {

    public static boolean isDebugAble() {
        // True only when the FLAG_DEBUGGABLE bit is set in the app's flags.
        return (Globals.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName() {
        try {
            return Globals.getApplication().getPackageManager()
                    .getPackageInfo(Globals.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string instead of an error when the package lookup fails.
            return "";
        }
    }
}
