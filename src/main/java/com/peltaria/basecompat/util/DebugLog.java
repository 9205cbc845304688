/*
 * Writes a debug-level log line only when the app is debuggable.
 */
package com.peltaria.basecompat.util;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void d(String msg) {
        if (AppUtil.isDebugAble()) {
            Log.d(TAG, msg);
        }
    }
}
