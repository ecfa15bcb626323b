// Stand-in for the maker's wallet pay SDK analytics (com.vivo.wallet.pay.plugin.util.ReportUtils): the cashier
// event goes to the local analytics record.
package com.vivo.wallet.pay.plugin.util;

import android.content.Context;

import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Map;

public final class ReportUtils {
    private ReportUtils() {
    }

    public static void reportCashierData(Context context, String openId, String eventId, int payType,
            String reportAppId, Map<String, String> params) {
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
        all.put("pay_type", String.valueOf(payType));
        if (reportAppId != null) {
            all.put("appid", reportAppId);
        }
        VivoSDKTracker.onImmediateEvent(reportAppId, new SingleEvent(eventId,
                String.valueOf(System.currentTimeMillis()), "0", all));
    }
}
