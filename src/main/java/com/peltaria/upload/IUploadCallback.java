/*
 * Three callbacks for one upload; each call carries the store key, so one listener can tell
 * uploads apart.
 */
package com.peltaria.upload;

/**
 * Hears how an upload goes, on the main thread. objectKey is the file's key in the store.
 */
public interface IUploadCallback {

    void onSuccess(String objectKey);

    void onProgress(String objectKey, int byteCount, int totalSize);

    void onFailure(String objectKey, Exception e);
}
