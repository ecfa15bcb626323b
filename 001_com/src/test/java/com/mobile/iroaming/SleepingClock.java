package com.mobile.iroaming;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's SystemClock.sleep on this host: off the main thread it blocks its thread for that long in real time, as
 * on a phone, then moves the clock as Robolectric's paused clock does; on the main thread it only moves the clock.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            long end = System.nanoTime() + ms * 1000000;
            boolean interrupted = false;
            for (long left = ms; left > 0; left = (end - System.nanoTime()) / 1000000) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowPausedSystemClock.sleep(ms);
    }
}
