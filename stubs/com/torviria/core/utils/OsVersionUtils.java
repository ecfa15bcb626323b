// Stand-in for the maker's core-utils library class com.torviria.core.utils.OsVersionUtils (no registry serves it): ROM version queries. A plain
// Android build is no ROM: version 0 and every ROM feature off.
package com.torviria.core.utils;

import android.content.Context;

/**
 * Fixed answers stand in for ROM queries: the three version getters return 0, and every feature
 * check returns false except isLightStyle (true) and isLargeScale (scale of 1.1 or more);
 * isRomVersionAtLeast is therefore true only for versions of 0 or below.
 */
public final class OsVersionUtils {
    private OsVersionUtils() {
    }

    public static float getRomVersion(Context context) {
        return 0f;
    }

    public static float getOsVersion(Context context) {
        return 0f;
    }

    public static float getSystemRomVersion() {
        return 0f;
    }

    public static boolean isRomVersionAtLeast(Context context, float version) {
        return getRomVersion(context) >= version;
    }

    public static boolean isNewStyle(Context context) {
        return false;
    }

    public static boolean isNewOsVersion(Context context) {
        return false;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isLargeScale(float scale) {
        return scale >= 1.1f;
    }

    public static boolean isAdaptiveLayout(Context context) {
        return false;
    }

    public static boolean isAdaptiveLayoutEnabled(Context context) {
        return false;
    }

    public static boolean isLightStyle() {
        return true;
    }

    public static boolean isRefreshRateBoostEnabled(Context context) {
        return false;
    }

    public static boolean isSymbolEnabled(Context context) {
        return false;
    }

    public static boolean isImmersiveStyleForced(Context context) {
        return false;
    }

    public static boolean isHighRomVersion() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static boolean isSystemFilletEnabled(Context context) {
        return false;
    }

    public static boolean isHighTextContrastSupported(Context context) {
        return false;
    }

    public static boolean isDomesticStyle16(Context context) {
        return false;
    }

    public static boolean isEnhancedStyle(Context context) {
        return false;
    }

    public static boolean isGestureTaskbar(Context context) {
        return false;
    }

    public static boolean isGreaterThanVos6_0(Context context) {
        return false;
    }

    public static boolean isSupportedRomVersion(float romVersion) {
        return false;
    }
}
