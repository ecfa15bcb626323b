package com.mobile.cos.fendevex.client.util;

import android.util.Base64;

/**
 * Text form of a serialized card profile as it is kept in imsi_table.profile_str and in the
 * "vsim_info" preferences. Mode 1 is Base64 without line breaks.
 */
public class ProfileCodec {

    public static String encode(byte[] data, int mode) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text, int mode) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] decodeProfile(String text, int mode) {
        return decode(text, mode);
    }
}
