/*
 * Builds the full download URL for a stored file key by prefixing the file_url string resource.
 */
package com.peltaria.basecompat.util;

import android.text.TextUtils;

import com.yhbx.basecompat.R;

/**
 * Turns a key of the file store into the URL that serves it.
 */
public class OSSFileUtil {

    public static String getResourceUrl(String key) {
        // Null or empty keys, and values that already start with "http" (including https), come
        // back unchanged, so an already resolved URL is not prefixed twice.
        if (TextUtils.isEmpty(key) || key.startsWith("http")) {
            return key;
        }
        return Globals.getApplication().getString(R.string.file_url) + key;
    }
}
