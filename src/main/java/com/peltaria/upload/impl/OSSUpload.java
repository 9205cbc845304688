/*
 * Uploads a local file on a new thread. It reads the whole file into memory, PUTs the bytes to the
 * URL that OSSFileUtil builds for a fresh key, and reports back on the main thread. uploadImage
 * returns at once, and the callback receives the key on both success and failure.
 */
package com.peltaria.upload.impl;

import android.os.Handler;
import android.os.Looper;

import com.peltaria.basecompat.util.OSSFileUtil;
import com.peltaria.upload.IUploadCallback;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Uploads a file to the file store under a new key (PUT to the file URL setting plus the key).
 */
public class OSSUpload {

    public void uploadImage(final String path, final IUploadCallback callback) {
        // A random UUID makes each key unique, so uploading the same path twice never overwrites
        // the first copy; ".jpg" is appended whatever the file holds. A key such as
        // "image/<uuid>.jpg" never starts with "http", so getResourceUrl always prefixes file_url.
        final String key = "image/" + UUID.randomUUID() + ".jpg";
        // The handler is created on the calling thread but bound to the main looper, so every
        // callback runs on the UI thread whichever thread called uploadImage.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final byte[] bytes = Files.readAllBytes(new File(path).toPath());
                    HttpURLConnection conn = (HttpURLConnection) new URL(OSSFileUtil.getResourceUrl(key)).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(bytes);
                    }
                    // Reading the response code waits for the server to answer the PUT after the
                    // body has been written.
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    // Any status outside 2xx becomes an IOException, which the catch reports
                    // through onFailure: 201 passes, while 304 or 404 fail.
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported only once, after the whole body has been sent,
                            // with both counts equal to the file size, and always just before
                            // onSuccess.
                            callback.onProgress(key, bytes.length, bytes.length);
                            callback.onSuccess(key);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(key, e);
                        }
                    });
                }
            }
        }).start();
    }
}
