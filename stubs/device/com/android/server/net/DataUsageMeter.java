// Stand-in for what the phone's network-stats service counts: the mobile bytes each subscriber (IMSI) received and
// sent. Usage is the device's: whoever runs the phone sets it (here the host and the tests); until then every
// subscriber has used 0. The host's "netstats" service answers NetworkStatsManager from it.
package com.android.server.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DataUsageMeter {
    private static final Map<String, long[]> USED = new ConcurrentHashMap<>();

    private DataUsageMeter() {
    }

    /** The subscriber has received rxBytes and sent txBytes on mobile data. */
    public static void set(String subscriberId, long rxBytes, long txBytes) {
        USED.put(subscriberId, new long[] {rxBytes, txBytes});
    }

    /** {received, sent} bytes of the subscriber. */
    public static long[] used(String subscriberId) {
        long[] used = USED.get(subscriberId);
        return used == null ? new long[2] : used.clone();
    }

    /** A fresh phone: nothing counted. */
    public static void reset() {
        USED.clear();
    }
}
