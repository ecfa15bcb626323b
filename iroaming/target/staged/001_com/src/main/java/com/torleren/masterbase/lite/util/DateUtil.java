package com.torleren.masterbase.lite.util;

import java.util.concurrent.TimeUnit;

public class DateUtil {

    private DateUtil() {
    }

    /**
     * duration parts: { day, hour, minutes }
     *
     * @param duration duration in milliseconds
     * @return first day part, then hour part, finally minutes part
     */
    public static int[] getDurationBreakdown(long duration) {
        int[] parts;
        if (duration <= 0) {
            parts = new int[3];
            return parts;
        }

        long days = TimeUnit.MILLISECONDS.toDays(duration);
        duration -= TimeUnit.DAYS.toMillis(days);
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        duration -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        parts = new int[]{(int) days, (int) hours, (int) minutes};
        return parts;
    }

}
