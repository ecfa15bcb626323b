/*
 * Reports four roaming analytics events through one shared VivoCollectData collector. All of them
 * use one event id and differ by a two-character label. init must run first to create the
 * collector. Until then, and whenever getControlInfo for the event id returns false, each collect
 * method does nothing. Each event carries the current time and a small string map of details.
 */
package com.mobile.iroaming.util;

import com.mobile.iroaming.App;
import com.vivo.analysis.VivoCollectData;

import java.util.HashMap;
import java.util.Map;

public class VivoDataCollectUtils {
    private static final String eventId = "105";

    private static final String abroadLabel = "01";
    private static final String orderLabel = "02";
    private static final String startLabel = "03";
    private static final String endLabel = "04";

    /**
     * Stays null until init runs, so each collect call before init is skipped.
     */
    private static VivoCollectData mDataCollerctor = null;

    public static void init() {
        // Needs the App instance to exist, because the collector is built from the application
        // context.
        mDataCollerctor = new VivoCollectData(App.getInstance().getApplicationContext());
    }

    /**
     * abroad
     */
    public static void collectAbroad(String mmc) {
        // Both the null check and the per-event control check must pass before anything is
        // written.
        if (mDataCollerctor != null && mDataCollerctor.getControlInfo(eventId)) {
            Map<String, String> data = new HashMap();
            data.put("location", mmc);
            long time = System.currentTimeMillis();
            // The same timestamp fills both time arguments of writeData.
            mDataCollerctor.writeData(eventId, abroadLabel, time, time, 0, 1, data);
        }
    }

    /**
     * order
     * */
    public static void collectOrder(String locationId, int days) {
        if (mDataCollerctor != null && mDataCollerctor.getControlInfo(eventId)) {
            Map<String, String> data = new HashMap();
            data.put("location", locationId);
            // The map holds only strings, so the day count is converted, for example 7 becomes
            // "7".
            data.put("days",String.valueOf(days));
            long time = System.currentTimeMillis();
            mDataCollerctor.writeData(eventId, orderLabel, time, time, 0, 1, data);
        }
    }

    /**
     * 开启数据漫游
     * */
    public static void collectStartOrder(int orderId) {
        if (mDataCollerctor != null && mDataCollerctor.getControlInfo(eventId)) {
            Map<String, String> data = new HashMap();
            data.put("orderid",String.valueOf(orderId));
            long time = System.currentTimeMillis();
            mDataCollerctor.writeData(eventId, startLabel, time, time, 0, 1, data);
        }
    }

    /**
     * 停止数据漫游
     * */
    public static void collectEndOrder(int orderId) {
        if (mDataCollerctor != null && mDataCollerctor.getControlInfo(eventId)) {
            Map<String, String> data = new HashMap();
            data.put("orderid",String.valueOf(orderId));
            long time = System.currentTimeMillis();
            mDataCollerctor.writeData(eventId, endLabel, time, time, 0, 1, data);
        }
    }
}
