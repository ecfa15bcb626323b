/*
 * Time and locale helpers for the roaming app. Network time is an NTP wall-clock reading paired
 * with the elapsedRealtime at which it was taken, both supplied through the two setters. Until
 * both are set, every network-time calculation falls back to the device clock. Date text uses
 * per-thread formatters pinned to GMT+8, and the country code is cached in a static field once it
 * resolves to a non-empty value.
 */
package app.util;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.iroaming.receiver.NtpTimeReceiver;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final String TAG = "TimeUtil";
    private static volatile NtpTimeReceiver ntpReceiver;
    /**
     * -1 marks both NTP fields as unset; getNetworkTime needs both values to be set.
     */
    private static volatile long ntpTimeMillis = -1;
    private static volatile long ntpElapsedAnchor = -1;
    private static String countryCode = "";
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Month and day are
     * not zero-padded in this pattern.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            DateFormat df = new SimpleDateFormat("yyyy/M/d");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return df;
        }
    };
    private static final ThreadLocal<DateFormat> dateTimeMinuteFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            DateFormat df = new SimpleDateFormat("yyyy/M/d HH:mm");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return df;
        }
    };
    private static final ThreadLocal<DateFormat> dateTimeSecondFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            DateFormat df = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return df;
        }
    };

    public static long getNetworkTime() {
        long currentMillis = System.currentTimeMillis();
        long ntpTime = ntpTimeMillis;
        long ntpAnchor = ntpElapsedAnchor;
        // Adds the time elapsed since the anchor to the NTP reading. For example, ntpTime
        // 1,000,000 with anchor 50,000 and elapsedRealtime 53,000 gives 1,003,000, regardless of
        // any change to the device clock.
        if (ntpTime != -1 && ntpAnchor != -1) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            return ntpTime + (elapsedRealtime - ntpAnchor);
        }
        return currentMillis;
    }

    /**
     * Tries the default Locale first, then system properties. Once a non-empty value is stored it
     * is never refreshed, even if the locale changes later.
     */
    public static String getCountryCode() {
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = Locale.getDefault();
            countryCode = locale.getCountry();
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getSystemCountry();
        }
        return countryCode;
    }

    public static String formatDate(Date date) {
        if (date != null) {
            return dateFormat.get().format(date);
        } else {
            return "";
        }
    }

    public static String formatDateTime(Date date) {
        if (date != null) {
            return dateTimeMinuteFormat.get().format(date);
        } else {
            return "";
        }
    }

    public static String formatDateTimeWithSeconds(Date date) {
        if (date != null) {
            return dateTimeSecondFormat.get().format(date);
        } else {
            return "";
        }
    }

    /**
     * Uses the device clock and default time zone, unlike the GMT+8 formatters above.
     */
    public static String getDateStamp() {
        String formatTime = "";
        long currentTimeMillis = System.currentTimeMillis();
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            formatTime = simpleDateFormat.format(new Date(currentTimeMillis));
        } catch (Exception e) {
            VLog.e(TAG, "getFormatTime Exception: ", e);
        }
        return formatTime;
    }

    /**
     * The boot moment is the wall time minus the time elapsed since boot, shown in GMT+8.
     */
    public static String getBootTimeString() {
        long bootTimeMs = SystemClock.elapsedRealtime();
        long wallTimeMs = System.currentTimeMillis();
        Date date = new Date(wallTimeMs - bootTimeMs);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(date);
    }

    /**
     * timeZone is a whole-hour offset; a negative value already carries its minus sign, giving for
     * example "GMT-5". The result is 24 minus the hour, in the range 1 to 24: 18:xx gives 6 and
     * 00:xx gives 24.
     */
    public static int getHoursUntilDayEnd(int timeZone) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getNetworkTime());
        if (timeZone >= 0) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+" + timeZone));
        } else {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT" + timeZone));
        }
        VLog.d(TAG, String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        if (calendar.get(Calendar.HOUR_OF_DAY) == 24) {
            return 24;
        } else {
            return 24 - calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Counts hours until the activation hour comes round again in GMT+8; a time in the future
     * gives 24. For example, activation at 10:30 and now 14:10 gives (10+24-14)%24 = 20.
     */
    public static int getRemainingHours(long time) {
        VLog.d(TAG, "getRemainTime :" + time);
        if (time > getNetworkTime()) {
            VLog.e(TAG, "activeTime error");
            return 24;
        }
        int currentHour;
        int currentMinute;

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTimeInMillis(getNetworkTime());
        currentTime.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        currentMinute = currentTime.get(Calendar.MINUTE);

        int activeHour;
        int activeMinute;
        Date activeTime = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(activeTime);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        activeHour = calendar.get(Calendar.HOUR_OF_DAY);
        activeMinute = calendar.get(Calendar.MINUTE);
        VLog.d(TAG, "activeHour:" + activeHour +
                "currentHour:" + currentHour +
                "currentMinute:" + currentMinute +
                "activeMinute:" + activeMinute);

        // In the same hour, a later activation minute means under an hour remains, so 1 is
        // returned; otherwise a full 24.
        if (activeHour == currentHour) {
            if (activeMinute > currentMinute) {
                return 1;
            } else {
                return 24;
            }
        } else {
            return (activeHour + 24 - currentHour) % 24;
        }
    }

    /**
     * Falls back from the region property to the customize property, then to "SG". Any build not
     * marked overseas returns "CN" whatever those properties hold.
     */
    public static String getSystemCountry() {
        String country = SystemUtils.getSystemProperties("ro.product.country.region", "N");
        if ("N".equals(country)) {
            country = SystemUtils.getSystemProperties("ro.product.customize.bbk", "N");
        }
        if ("N".equals(country)) {
            country = "SG";
        }
        if (!"yes".equals(SystemUtils.getSystemProperties("ro.vivo.product.overseas", "no"))) {
            country = "CN";
        }

        return country;
    }

    /**
     * A missing setting is caught and reported as disabled.
     */
    public static boolean isAutoTimeEnabled(Context context) {
        boolean autoTimeEnabled = false;
        try {
            autoTimeEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return autoTimeEnabled;
    }

    public static void registerNtpReceiver(Context context) {
        // Synchronizing on the TAG constant makes concurrent callers register the receiver only
        // once; it is registered on the context passed in.
        synchronized (TAG) {
            if (ntpReceiver == null) {
                ntpReceiver = new NtpTimeReceiver();
                IntentFilter ntpFilter = new IntentFilter("vivo.android.intent.action.NTP_TIMES");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(ntpReceiver, ntpFilter, 0x2);
                } else {
                    context.registerReceiver(ntpReceiver, ntpFilter);
                }

            }
        }
    }

    public static void setNtpElapsedAnchor(long ntpElapsedAnchor) {
        TimeUtil.ntpElapsedAnchor = ntpElapsedAnchor;
    }

    public static void setNtpTimeMillis(long ntpTimeMillis) {
        TimeUtil.ntpTimeMillis = ntpTimeMillis;
    }
}
