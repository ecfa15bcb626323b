package app.util;

import android.content.Context;

import com.vivo.ic.VLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class AdaptUtils2 {

    private static float maxFontScale = 1.25f;

    /**
     * 手机字号与APP字号对应code
     */
    public final static Map<String, String> fontScaleCodes = new HashMap<>();

    static {
        // Keys are two-decimal strings matching the "0.00" format of the Text methods, e.g. a
        // scale of 1.12 formats to "1.12" and maps to code "4".
        fontScaleCodes.put("0.80", "1");
        fontScaleCodes.put("0.90", "2");
        fontScaleCodes.put("1.00", "3");
        fontScaleCodes.put("1.12", "4");
        fontScaleCodes.put("1.25", "5");
        fontScaleCodes.put("1.54", "6");
        fontScaleCodes.put("1.88", "7");
    }

    /**
     * APP字号与系统的字号的比例获取
     */
    public static float getAppFontScale(Context context) {
        // Scales above the maximum are capped, e.g. a system scale of 1.54 returns 1.25.
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (fontScale > getMaxFontScale()) {
            return getMaxFontScale();
        }

        VLog.d("AdaptUtils", "max app font scale ratio : " + getMaxFontScale());
        VLog.d("AdaptUtils", "app font scale ratio : " + fontScale);
        return fontScale;
    }

    /**
     * APP字号与系统的字号的比例获取
     */
    public static String getAppFontScaleText(Context context) {
        float fontScale = getAppFontScale(context);

        // The pattern "0.00" rounds to two decimals, and the separator is forced to '.', so
        // locales using a comma still produce keys like "1.25".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');//分隔符设置成点
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return decimalFormat.format(fontScale);
    }

    /**
     * 判断是否是大字号模式
     */
    public static boolean isLargeFontScale() {
        float fontScale = FontSizeUtils.getCurrentFontScale();
        // Reads the scale from FontSizeUtils rather than the capped app scale; 1.54 and above
        // counts as large.
        if (fontScale >= 1.54f) {
            return true;
        }
        return false;
    }

    public static float getMaxFontScale() {
        return maxFontScale;
    }

    /**
     * The context is not used; with the value set above the result is always "1.25".
     */
    public static String getMaxFontScaleText(Context context) {
        float maxFontScale = getMaxFontScale();

        DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');//分隔符设置成点
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        return decimalFormat.format(maxFontScale);
    }

    /**
     * 系统的字体比例获取
     */
    public static float getSystemFontScale(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        VLog.d("AdaptUtils", "font scale : " + fontScale);
        return fontScale;
    }

    /**
     * 系统的字体比例获取
     */
    public static String getSystemFontScaleText(Context context) {
        float fontScale = getSystemFontScale(context);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//保留两位小数
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');//分隔符设置成点
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        return decimalFormat.format(fontScale);
    }
}
