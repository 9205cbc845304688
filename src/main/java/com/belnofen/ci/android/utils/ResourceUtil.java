/*
 * Looks up a drawable id by file name within the app's own package; getIdentifier gives 0 when
 * there is no such drawable.
 */
package com.belnofen.ci.android.utils;

import android.content.Context;

public class ResourceUtil {

    /**
     * 通过文件名获得图片的id
     */
    public static int getDrawableIdByName(Context context, String iconName) {
        return context.getResources().getIdentifier(
                context.getPackageName() + ":drawable/" + iconName, null, null);
    }
}
