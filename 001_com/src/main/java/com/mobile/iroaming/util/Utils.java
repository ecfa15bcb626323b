/*
 * Holds stateless helpers used across the app: date formatting fixed to GMT+8, dp/sp to pixel
 * conversion, toasts shown only in the foreground, price and strikethrough text, character sets, a
 * cached hardware check, a network label, and checks of device properties read through reflection.
 * Date formats live in ThreadLocals because SimpleDateFormat is not thread-safe, so each thread
 * gets its own copy.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.widget.Toast;

import com.mobile.iroaming.Global;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class Utils {
    public final static String LOG_TAG = "Utils";
    /**
     * Every format here uses a fixed GMT+8 zone, so the same Date prints the same text whatever
     * the device's time zone is.
     */
    private static final ThreadLocal<DateFormat> shortDotDateFormat =
            new ThreadLocal<DateFormat>() {
                @Override
                protected DateFormat initialValue() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    return sdf;
                }
            };

    private static final ThreadLocal<DateFormat> dayFormatNoYear = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf;
        }
    };

    private static final ThreadLocal<DateFormat> dayFormatYear = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf;
        }
    };

    private static final ThreadLocal<DateFormat> dayFormatYearWithMonthAndDay = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return sdf;
        }
    };


    public static String getDayStringYearWithMonthAndDay(Date date) {
        // A null date gives an empty string instead of throwing.
        return date != null ? dayFormatYearWithMonthAndDay.get().format(date) : "";
    }

    public static String getDayStringNoYear(Date date) {
        return date != null ? dayFormatNoYear.get().format(date) : "";
    }

    public static String getDayStringYear(Date date) {
        return date != null ? dayFormatYear.get().format(date) : "";
    }

    public static String getShortDotDate(Date date) {
        return date != null ? shortDotDateFormat.get().format(date) : "";
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; for example
     * density 2.75 and 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the user's font size setting changes the result, with the same
     * rounding as dp2px.
     */
    public static int sp2px(Context context, int spValue) {
        final float fontScale = context.getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Toasts are dropped silently while the app is not in the foreground.
     */
    public static void showToast(int res) {
        if (Global.isInForeground)
            Toast.makeText(Global.gContext, res, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String t) {
        if (Global.isInForeground)
            Toast.makeText(Global.gContext, t, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats price as hundredths: 1999 gives "19.99" and 5 gives "0.05". String.format uses the
     * default locale, so the decimal separator follows it.
     */
    public static String intPrice2String(int price) {
        float fprice = (float) price / 100;
        return String.format("%.2f", fprice);
    }

    public static SpannableStringBuilder getStrikethroughString(String text) {
        SpannableStringBuilder strikethroushStr = new SpannableStringBuilder(text);
        StrikethroughSpan span = new StrikethroughSpan();
        // The span covers the whole text; the inclusive flags make text inserted at either end
        // also struck through.
        strikethroushStr.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return strikethroushStr;
    }

    public static SpannableStringBuilder getStrikethroughPriceString(int price) {
        SpannableStringBuilder promoPriceStr = new SpannableStringBuilder(
                Utils.intPrice2String(price));
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        promoPriceStr.setSpan(
                strikethroughSpan, 0, promoPriceStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return promoPriceStr;
    }

    // vivo
    public static int getVivoThemeResId() {
        // Tries the first style name and falls back to the second; getIdentifier returns 0 when a
        // name is not found, so 0 means neither style exists.
        int mRate = Global.gContext.getResources()
                .getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
        if (mRate == 0) {
            mRate = Global.gContext.getResources()
                    .getIdentifier("vivo:style/Theme.bbk.AlertDialog", "style", "vivo");
        }
        return mRate;
    }

    private static final String NETWORK_MOBILE = "Data";
    private static final String NETWORK_WIFI = "Wifi";
    private static final String NETWORK_FREE = "Netless";
    private static final String NETWORK_NOT = "NotNetwork";

    /**
     * Lowercasing uses the default locale. Repeated characters collapse, so "Aab" with isLowerCase
     * true gives {a, b}.
     */
    public static Set<Character> asCharacterSet(String text, boolean isLowerCase) {
        text = isLowerCase ? text.toLowerCase() : text;
        char[] chars = text.toCharArray();
        return asCharacterSet(chars);
    }

    public static Set<Character> asCharacterSet(char... chars) {
        Set<Character> charSet = new HashSet<>();
        for (char elem : chars) {
            charSet.add(elem);
        }
        return charSet;
    }

    public static boolean isNeedDelayEnable() {
        String cpuBrandName = SharePrefSettings.getCpuBrandName();

        // The hardware name is read once from Build.HARDWARE and saved, so later calls use the
        // saved value. The "mt" test is a case-sensitive substring match: "mt6765" is true and
        // "MT6765" is false.
        if (TextUtils.isEmpty(cpuBrandName)) {
            cpuBrandName = Build.HARDWARE;
            SharePrefSettings.saveCpuBrandName(cpuBrandName);
        }

        LogUtil.i(LOG_TAG, "CPU brand name is " + cpuBrandName);

        // use mt as judgment is mediatek cpu
        return cpuBrandName.contains("mt");
    }

    /**
     * Wi-Fi wins over mobile data. Mobile data while the pilot is in use reports "Netless", and no
     * connection reports "NotNetwork".
     */
    public static String getCurrentNetWork(Context context) {
        String currentPhase;
        if (NetworkUtil.isWifiConn(context)) {
            currentPhase = NETWORK_WIFI;
        } else if (NetworkUtil.isMobileConn(context)) {
            if (Global.getFendeVexController().isUsingPilot()) {
                currentPhase = NETWORK_FREE;
            } else {
                currentPhase = NETWORK_MOBILE;
            }
        } else {
            currentPhase = NETWORK_NOT;
        }
        return currentPhase;
    }

    /**
     * Reads "ro.build.feature.fendevex" by reflection. A missing property reads as "no". The result
     * is true only for "yes" in any case, and any reflection failure gives false.
     */
    public static boolean isEnableiRoaimng() {
        boolean iroamingEnabled = true;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");

            Method method =
                    clazz.getDeclaredMethod("get", new Class[] {String.class, String.class});

            // SystemProperties.get is static, so the object passed to invoke is ignored and only
            // the key and default value matter.
            Object result =
                    method.invoke(clazz, new Object[] {"ro.build.feature.fendevex", "no"});
            Log.d(LOG_TAG, "enabled:[" + result + "]");
            if (!result.toString().equalsIgnoreCase("yes")) iroamingEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
            iroamingEnabled = false;
        }
        return iroamingEnabled;
    }

    /**
     * Compares the model, ignoring case, against a fixed list; when getPhoneModel fails it returns
     * an empty string, so the result is false.
     */
    public static boolean isDeviceSupportFendeVex() {
        String phoneModel = getPhoneModel();
        Log.d(LOG_TAG, "phone model:" + phoneModel);

        return phoneModel.equalsIgnoreCase("PD1522A")
                || phoneModel.equalsIgnoreCase("PD1616A")
                || phoneModel.equalsIgnoreCase("PD1616LG4")
                || phoneModel.equalsIgnoreCase("PD1619A")
                || phoneModel.equalsIgnoreCase("PD1619LG4")
                || phoneModel.equalsIgnoreCase("PD1610")
                || phoneModel.equalsIgnoreCase("PD1624");
    }

    /**
     * Any reflection failure is printed and the empty initial value is returned, so callers never
     * get null from a failed lookup.
     */
    public static String getPhoneModel() {
        String phoneModel = "";

        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");

            Method method =
                    clazz.getDeclaredMethod("get", new Class[] {String.class, String.class});

            Object result =
                    method.invoke(
                            clazz, new Object[] {"ro.vivo.product.model", ""});
            phoneModel = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneModel;
    }
}
