package com.torleren.masterbase.lite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.lite.util.TimeUtil;

public class NtpTimeReceiver extends BroadcastReceiver {

    /**
     * Handles only this action; anything else is ignored.
     */
    public static final String ACTION_NTP_TIME = "vivo.android.intent.action.NTP_TIMES";

    private static final String KEY_NTP_TIME = "ntpTime";
    private static final String KEY_NTP_REFERENCE = "ntpTimeReference";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_NTP_TIME.equals(action)) {
            // -1 marks a missing extra. Both values must be present or neither is stored, so the
            // time and its reference always update as a pair.
            final long ntpTime = intent.getLongExtra(KEY_NTP_TIME, -1);
            final long ntpSavedTime = intent.getLongExtra(KEY_NTP_REFERENCE, -1);
            if (ntpTime != -1 && ntpSavedTime != -1) {
                TimeUtil.setNtpTime(ntpTime);
                TimeUtil.setNtpSavedTime(ntpSavedTime);
            }
        }
    }
}
