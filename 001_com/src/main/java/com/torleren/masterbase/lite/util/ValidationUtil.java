/*
 * Static yes/no checks for device, order and contact values: IMEI, MAC address, IMSI, SIM slot,
 * order id, URL, phone number and email. Each method starts from one answer, flips it when a check
 * fails, and logs a warning with the rejected value through LogUtil. The two regex strings are the
 * only shared state, and Pattern.matches compiles them again on every call.
 */
package com.torleren.masterbase.lite.util;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class ValidationUtil {

    private static final String LOG_TAG = "ValidationUtil";

    /**
     * Six pairs of hex digits joined by colons, case-insensitive. Pattern.matches needs the whole
     * string to match, so "0A:1b:2C:3d:4E:5f" passes but a dash-separated or 7-pair string fails.
     */
    private static final String PATTERN_MAC_ADDRESS = "([A-Fa-f0-9]{2}:){5}[A-Fa-f0-9]{2}";
    /**
     * The local part starts with an alphanumeric and needs at least one more alphanumeric, each
     * optionally preceded by one of '-', '|' or '.'. The domain is one or more dot-terminated
     * labels, each allowing a single inner hyphen, then an alphabetic ending of two or more
     * letters.
     */
    private static final String PATTERN_EMAIL
            = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    private ValidationUtil() {}

    public static boolean isValidImei(String imei) {
        boolean isValidImei = true;
        // Only length and the all-zero value are tested, so any 15-character string other than
        // fifteen zeros is accepted.
        if (TextUtils.isEmpty(imei) || imei.length() != 15
                || "000000000000000".equals(imei)) {
            isValidImei = false;
            LogUtil.w(LOG_TAG, String.format("Invalid imei : %s", imei));
        }

        return isValidImei;
    }

    public static boolean isValidMacAddress(String macAddress) {
        boolean isValidMacAddress = true;
        if (TextUtils.isEmpty(macAddress)
                || !Pattern.matches(PATTERN_MAC_ADDRESS, macAddress)) {
            isValidMacAddress = false;
            LogUtil.w(LOG_TAG, String.format("Invalid MACAddress : %s", macAddress));
        }

        return isValidMacAddress;
    }

    public static boolean isValidImsi(String imsi) {
        boolean isValidImsi = true;
        // Any non-empty string of up to 15 characters passes; 16 or more fails.
        if (TextUtils.isEmpty(imsi) || imsi.length() > 15) {
            isValidImsi = false;
            LogUtil.w(LOG_TAG, String.format("Invalid imsi : %s", imsi));
        }
        return isValidImsi;
    }

    public static boolean isValidSlot(int slot) {
        boolean isValidSlot = false;
        // The do/while(false) lets a valid slot break out before the warning; only 0 and 1 are
        // accepted.
        do {
            if (slot == 0 || slot == 1) {
                isValidSlot = true;
                break;
            }
            LogUtil.w(LOG_TAG, String.format("Invalid slot : %d", slot));
        } while (false);

        return isValidSlot;
    }

    public static boolean isValidOrderId(int orderId) {
        boolean isValidOrderId = true;
        // Zero and negative ids are rejected.
        if (orderId <= 0) {
            isValidOrderId = false;

            LogUtil.w(LOG_TAG, String.format("Invalid orderId : %d", orderId));
        }
        return isValidOrderId;
    }

    public static boolean isValidUrl(String url) {
        boolean isValidUrl = true;

        // The URL constructor throws MalformedURLException when there is no protocol or an unknown
        // one, so "server.example/path" without a scheme fails.
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            isValidUrl = false;
            LogUtil.w(LOG_TAG, String.format("Invalid url : %s", url));
        }

        return isValidUrl;
    }

    public static boolean isValidPhone(String phone) {
        boolean isValidPhone = true;

        // The do/while(false) lets each failed check log once and break past the remaining checks.
        do {
            if (TextUtils.isEmpty(phone)) {
                isValidPhone = false;
                LogUtil.w(LOG_TAG, String.format("Invalid phone : %s", phone));
                break;
            }

            int phoneLength = phone.length();
            // Allowed length is 6 to 15 characters inclusive.
            if (phoneLength < 6 || phoneLength > 15) {
                isValidPhone = false;
                LogUtil.w(LOG_TAG, String.format("Invalid phone : %s", phone));
                break;
            }

            // This break leaves only the for loop, which the enclosing block then exits anyway, so
            // "12345a" logs once and returns false.
            for (char ch : phone.toCharArray()) {
                if (ch < '0' || ch > '9') {
                    isValidPhone = false;
                    LogUtil.w(LOG_TAG, String.format("Invalid phone : %s", phone));
                    break;
                }
            }
        } while (false);

        return isValidPhone;
    }

    public static boolean isValidEmail(String email) {
        boolean isEmailValid = true;
        if (TextUtils.isEmpty(email) || !Pattern.matches(PATTERN_EMAIL, email)) {
            isEmailValid = false;
            LogUtil.w(LOG_TAG, String.format("Invalid email :%s", email));
        }

        return isEmailValid;
    }
}
