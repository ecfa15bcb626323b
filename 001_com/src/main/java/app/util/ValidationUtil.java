/*
 * Boolean checks on identifiers and URLs; each failing check logs a warning with the rejected
 * value and returns false.
 */
package app.util;

import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.net.MalformedURLException;
import java.net.URL;

public class ValidationUtil {

    public static boolean isValidCountryCode(String cosCountryCode) {
        // Exactly three characters are required, so "CHN" passes and "CN" fails; which characters
        // they are is not checked.
        if (TextUtils.isEmpty(cosCountryCode) || cosCountryCode.length() != 3) {
            VLog.w("ValidationUtil", "Invalid CosCountryCode : " + cosCountryCode);
            return false;
        }
        return true;
    }

    public static boolean isValidSlotIs(String slotIs) {
        // Any non-empty string of up to 15 characters passes; a 16-character one fails.
        if (TextUtils.isEmpty(slotIs) || slotIs.length() > 15) {
            VLog.w("ValidationUtil", "Invalid slotIS : " + slotIs);
            return false;
        }
        return true;
    }

    public static boolean isValidOrderId(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            VLog.w("ValidationUtil", "Invalid orderId : " + orderId);
            return false;
        }
        return true;
    }

    public static boolean isValidSlot(int slot) {
        if (slot != 0 && slot != 1) {
            VLog.w("ValidationUtil", "Invalid slot : " + slot);
            return false;
        }
        return true;
    }

    public static boolean isValidSubId(int subId) {
        // Zero passes, as does every positive value except Integer.MAX_VALUE.
        if (subId < 0 || subId == Integer.MAX_VALUE) {
            VLog.w("ValidationUtil", String.format("Invalid subId : %s", subId));
            return false;
        }
        return true;
    }

    public static boolean isValidUrl(String securityUrl) {
        try {
            // Validity only means java.net.URL can parse the string, which needs a protocol it
            // knows; a bare host name fails, and reachability is never tested.
            URL url = new URL(securityUrl);
            VLog.i("ValidationUtil", "Invalid url success : " + url);
        } catch (MalformedURLException e) {
            VLog.w("ValidationUtil", "Invalid url error: " + securityUrl);
            return false;
        }
        return true;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
