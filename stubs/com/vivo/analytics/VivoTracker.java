// Stand-in for the maker's analytics SDK (com.vivo.analytics.VivoTracker): no analytics backend here, so events
// are logged and kept locally (while reporting is enabled).
package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VivoTracker {
    private static final String TAG = "VivoTracker";
    private static final int MAX_EVENTS = 500;
    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static Context sContext;
    private static volatile boolean sReportEnable = true;
    private static volatile int sIdentifiers;
    private static volatile String sUserTag;

    private VivoTracker() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init");
    }

    public static void setGlobalConfig(GlobalConfig config) {
        sReportEnable = config.isReportEnable();
    }

    public static void setAppIdConfig(AppIdConfig config) {
        sIdentifiers = config.getIdentifiers();
    }

    public static void setUserTag(String tag) {
        sUserTag = tag;
    }

    public static void onImmediateEvent(Event event) {
        record(null, event);
    }

    static void record(String appId, Event event) {
        if (!sReportEnable || event == null) {
            return;
        }
        Log.d(TAG, (appId == null ? "" : appId + " ") + event + (sUserTag == null ? "" : " tag=" + sUserTag));
        synchronized (EVENTS) {
            if (EVENTS.size() >= MAX_EVENTS) {
                EVENTS.remove(0);
            }
            EVENTS.add(event);
        }
    }

    /** Events recorded so far (newest last). */
    public static List<Event> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
