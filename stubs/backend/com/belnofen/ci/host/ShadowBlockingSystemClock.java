/*
 * Part of the host (Robolectric), not of the app: Robolectric's SystemClock.sleep only moves its
 * fake clock on, so a worker thread that paces itself with it (HomeFragment's banner) spins and
 * floods the main looper. Here a worker thread's sleep really waits; the main thread's stays fake.
 */
package com.belnofen.ci.host;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowBlockingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            // An interrupt ends this wait early and sets the interrupt flag again, unlike
            // Android's SystemClock.sleep, which still waits the full time.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
