/*
 * Stateless static helpers; bytesToHex always emits lowercase, while hexToBytes accepts either
 * case.
 */
package app.util;

import java.util.Locale;

/**
 * Small conversions: hex for AesUtil's keys and IVs, and prices held in hundredths.
 */
public class AppUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Each byte takes two characters, so an odd trailing character is ignored; a non-hex pair
        // makes parseInt throw NumberFormatException.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension, so byte -1 gives "ff" rather than a
            // negative array index.
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * price is in hundredths, so 1999 gives "19.99" and 2000 gives "20.00".
     */
    public static String formatPrice(int price) {
        // Locale.ROOT keeps the decimal separator a period whatever the device locale.
        return String.format(Locale.ROOT, "%.2f", price / 100.0);
    }
}
