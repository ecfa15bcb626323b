/*
 * Supplies a wall-clock time corrected by an NTP value delivered by broadcast. Once both
 * setNtpTime and setNtpSavedTime have been called, currentTimeMillis returns the NTP time plus the
 * elapsed-realtime delta since it was saved; otherwise it returns the system clock. register and
 * unregister manage a single static receiver.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.torleren.masterbase.lite.NtpTimeReceiver;

public class TimeUtil {

    private static long ntpTime = -1;
    private static long ntpSavedTime = -1;
    private static NtpTimeReceiver receiver;

    public static long currentTimeMillis() {
        long currentTime = System.currentTimeMillis();
        // -1 means unset, and ntpSavedTime must be an elapsedRealtime reading. Example: ntpTime
        // 1,000,000 saved at elapsed 5,000, with elapsed now 8,000, gives 1,003,000.
        if (ntpTime != -1 && ntpSavedTime != -1) {
            long interval = SystemClock.elapsedRealtime() - ntpSavedTime;
            currentTime = ntpTime + interval;
        }
        return currentTime;
    }

    public static void register(Context context) {
        // Registers only once; repeated calls do nothing while a receiver is held.
        if (receiver == null) {
            receiver = new NtpTimeReceiver();
            IntentFilter intentFilter = new IntentFilter("vivo.android.intent.action.NTP_TIMES");
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }
    }

    public static void unregister(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {}
            // Errors from unregistering are ignored. The field is cleared so a later register can
            // add a new receiver.
            receiver = null;
        }
    }

    public static void setNtpTime(long ntpTime) {
        TimeUtil.ntpTime = ntpTime;
    }

    public static void setNtpSavedTime(long ntpSavedTime) {
        TimeUtil.ntpSavedTime = ntpSavedTime;
    }
}
