package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.TimeUtil;

/**
 * 系统ntp更新通知
 */
public class NtpTimeReceiver extends BroadcastReceiver {

    public NtpTimeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("vivo.android.intent.action.NTP_TIMES".equals(action)) {
            long ntpTime = intent.getLongExtra("ntpTime", -1);
            long ntpTimeReference = intent.getLongExtra("ntpTimeReference", -1);
            // -1 is the default for a missing extra. Both values are stored together or not at
            // all, so the time and its elapsed anchor come from one broadcast.
            if (ntpTime == -1 || ntpTimeReference == -1) {
                return;
            }
            TimeUtil.setNtpTimeMillis(ntpTime);
            TimeUtil.setNtpElapsedAnchor(ntpTimeReference);
        }
    }
}
