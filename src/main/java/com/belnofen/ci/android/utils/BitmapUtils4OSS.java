/*
 * Subclass of the xUtils BitmapUtils image loader that adds no behaviour of its own. Each
 * constructor passes its arguments unchanged to the matching superclass constructor. The int and
 * float memory-cache forms differ only in which superclass constructor they reach.
 */
package com.belnofen.ci.android.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtils4OSS extends BitmapUtils{

    public BitmapUtils4OSS(Context context, String diskCachePath) {
        super(context, diskCachePath);
    }

    public BitmapUtils4OSS(Context context, String diskCachePath, int memoryCacheSize) {
        super(context, diskCachePath, memoryCacheSize);
    }

    public BitmapUtils4OSS(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        super(context, diskCachePath, memoryCacheSize, diskCacheSize);
    }

    public BitmapUtils4OSS(Context context, String diskCachePath, float memoryCachePercent) {
        super(context, diskCachePath, memoryCachePercent);
    }

    public BitmapUtils4OSS(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
        super(context, diskCachePath, memoryCachePercent, diskCacheSize);
    }

    public BitmapUtils4OSS(Context context) {
        super(context);
    }
}
