package com.mobile.cos.fendevex.client.util;

/**
 * Clock helpers of the client: the current time, the default lifetime of a pilot (trial) card and
 * the start of the network-statistics bucket a time falls in.
 */
public class TimeUtil {
    /** A pilot card lives 30 minutes unless the app sets another expiration time. */
    private static final long PILOT_DURATION = 30 * 60 * 1000L;
    /** Network usage is queried from the start of the hour. */
    private static final long BUCKET = 60 * 60 * 1000L;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long pilotExpirationTime() {
        return now() + PILOT_DURATION;
    }

    public static long toStartTime(long time) {
        return time - (time % BUCKET);
    }
}
