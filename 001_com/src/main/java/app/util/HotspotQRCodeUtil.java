/*
 * Builds the text of a Wi-Fi QR code for the device hotspot, and renders text as a QR bitmap with
 * ZXing. getHotspotQrContent reads the SSID, security type and passphrase from a
 * SoftApConfiguration. It passes them to buildWifiString, which escapes them into the
 * WIFI:S:…;T:…;P:…;H:…;; form. createQrBitmap turns such a string into a 640 by 640
 * black-and-white image.
 */
package app.util;

import android.graphics.Bitmap;
import android.net.wifi.SoftApConfiguration;
import android.os.Build;
import android.os.FtBuild;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class HotspotQRCodeUtil {
    /**
     * Returns null when ZXing throws WriterException, for example for content too long to fit at
     * the chosen error-correction level.
     */
    public static Bitmap createQrBitmap(String qrContent) {

        final int QR_WIDTH = 640;
        final int QR_HEIGHT = 640;
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H trades capacity for the most damage tolerance, and the margin sets a
            // two-module quiet zone around the code.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            BitMatrix img = new BitMatrix(QR_WIDTH, QR_HEIGHT);
            img.clear();
            // Fills row by row: module (x, y) goes to index y * 640 + x, so (3, 2) lands at 1283.
            // Set modules become opaque black and the rest opaque white.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Log.d("HotspotQRCodeUtil", "Bitmap");
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            Log.d("HotspotQRCodeUtil", "bitmap.setPixels");
        } catch (WriterException e) {
            Log.e("HotspotQRCodeUtil", Log.getStackTraceString(e));
        }
        return bitmap;
    }

    /**
     * Puts a backslash before \ , ; and :, so a;b becomes a\;b. Null or empty input is returned
     * unchanged.
     */
    private static String escapeWifiValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '\\' || ch == ',' || ch == ';' || ch == ':') {
                sb.append('\\');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static String buildWifiString(String ssid, String type, String password, boolean isHidden) {

        StringBuilder sb = new StringBuilder();
        sb.append("WIFI:");
        sb.append("S:").append(escapeWifiValue(ssid)).append(";");
        // A null type or password gives an empty field, not the text "null". For example, SSID
        // Home, type WPA2, password a;b, not hidden gives WIFI:S:Home;T:WPA2;P:a\;b;H:false;;
        sb.append("T:").append(TextUtils.isEmpty(type) ? "" : type).append(";");
        sb.append("P:").append(TextUtils.isEmpty(password) ? "" : escapeWifiValue(password)).append(";");
        sb.append("H:").append(isHidden).append(";;");
        return sb.toString();
    }

    /**
     * SoftApConfiguration needs API 30 (Android R), so older releases get "". On newer ones
     * softApConfiguration must be non-null.
     */
    public static String getHotspotQrContent(SoftApConfiguration softApConfiguration) {
        String type = "";
        String password = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Every security type other than open is written as WPA2.
            type = softApConfiguration.getSecurityType() == SoftApConfiguration.SECURITY_TYPE_OPEN ? "nopass" : "WPA2";
            password = softApConfiguration.getPassphrase() != null ? softApConfiguration.getPassphrase() : "";
            // 兼容12.0之前的qrcode
            if (FtBuild.getRomVersion() < 12.0f) {
                return HotspotQRCodeUtil.buildWifiString(softApConfiguration.getSsid(), type, password, softApConfiguration.isHiddenSsid());
            } else {
                // From ROM version 12.0 on, H is always false, whatever the configuration's hidden
                // flag says.
                return HotspotQRCodeUtil.buildWifiString(softApConfiguration.getSsid(), type, password, false);
            }
        }
        return "";

    }
}
