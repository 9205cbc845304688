/*
 * Shows short toasts through the application context from Globals, so callers need no Activity.
 */
package com.peltaria.basecompat.util;

import android.widget.Toast;

public class ToastUtils {

    public static void showShort(String text) {
        Toast.makeText(Globals.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId is a string resource id, which Toast resolves through the application's resources.
     */
    public static void showShort(int resId) {
        Toast.makeText(Globals.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
