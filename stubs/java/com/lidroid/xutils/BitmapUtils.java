/*
 * Stand-in for xUtils 2, which no registry serves: written from this app's callers.
 * Loads an image from an http(s) or file URL off the main thread and sets it on the view on the
 * main thread. Loaded bitmaps are kept in a memory cache of the given size.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    private final LruCache<String, Bitmap> memoryCache;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this(context, diskCachePath, 4 * 1024 * 1024);
    }

    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
        this(context, diskCachePath, memoryCacheSize, 0);
    }

    /**
     * diskCachePath and diskCacheSize are ignored, so nothing is cached on disk, unlike xUtils,
     * which keeps a disk cache.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent) {
        this(context, diskCachePath, memoryCachePercent, 0);
    }

    public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent, int diskCacheSize) {
        this(context, diskCachePath, (int) (Runtime.getRuntime().maxMemory() * memoryCachePercent), diskCacheSize);
    }

    public void display(final ImageView view, final String url) {
        view.setTag(url);
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // A failed or undecodable load is dropped silently, and the view keeps
                    // whatever image it had.
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                memoryCache.put(url, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view reused for another URL meanwhile keeps that one.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
