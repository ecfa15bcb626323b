package app.util;

import android.graphics.Typeface;
import android.os.Build;
import android.system.ErrnoException;
import android.system.Os;

import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FontCache {
    private static final ConcurrentHashMap<String, Typeface> typefaceCache =
            new ConcurrentHashMap<>();
    /**
     * The font link lives in a different directory above SDK 30.
     */
    public static final String SYSTEM_FONT_PATH =
            Build.VERSION.SDK_INT > 30 ? "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    private static HashMap<String, Typeface> fallbackCache = new HashMap<>();

    /**
     * 按字重和字宽获取可变字体
     *
     * @param wght 字重
     * @param wdth 字宽
     * @return 字体
     */
    public static Typeface getVariableTypeface(int wght, int wdth) {
        // Before API 29, or without the expected system font link, this always returns the default
        // face.
        if (Build.VERSION.SDK_INT <= 28) {
            return Typeface.DEFAULT;
        }
        if (!isDefaultFontInstalled()) {
            return Typeface.DEFAULT;
        }

        // Values are scaled into axis units; for example wght 50 gives 'wght' 500 and wdth 1 gives
        // 'wdth' 100. When both are zero, a separate font file is loaded with no variation
        // settings.
        if (wght == 0 && wdth == 0) {
            return FontCache.getFallbackTypeface("");
        }
        // wght、wdth先乘对应的系数
        if (wdth == 0) {
            return FontCache.getFallbackTypeface("'wght' " + (wght * 10));
        }
        if (wght == 0) {
            return FontCache.getFallbackTypeface("'wdth' " + wdth * 100);
        }
        return FontCache.getFallbackTypeface(
                "'wght' " + wght * 10 + ",'wdth' " + wdth * 100);
    }

    /**
     * 获取fallback字体
     *
     * @return 字体
     */
    public static Typeface getFallbackTypeface(String fontVariations) {
        if (fontVariations.isEmpty()) {
            String typefacePath = "system/fonts/HYLiLiangHeiJ.ttf";
            return loadTypeface(typefacePath, "");
        }
        String typefacePath = "system/fonts/DroidSansFallbackMonster.ttf";
        return loadTypeface(typefacePath, fontVariations);
    }

    /**
     * 根据ttf路径和变体参数获取Typeface
     *
     * @param typefacePath 字体存放路径
     * @param variation    变体参数
     * @return 字体
     */
    public static Typeface loadTypeface(String typefacePath, String variation) {
        // The key is the path plus the settings. Failures return null and are not cached, so each
        // later call retries the load.
        String cacheKey = typefacePath + variation;
        if (typefaceCache.containsKey(cacheKey)) {
            return typefaceCache.get(cacheKey);
        } else {
            try {
                Typeface typeface;
                if (!variation.isEmpty()) {
                    typeface = new Typeface.Builder(typefacePath)
                            .setFontVariationSettings(variation).build();
                } else {
                    typeface = new Typeface.Builder(typefacePath).build();
                }
                typefaceCache.put(cacheKey, typeface);
                return typeface;
            } catch (Exception e) {
                VLog.d("FontCache", "getTypeface exception: " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * True only when the link at SYSTEM_FONT_PATH resolves to the expected fallback font. A read
     * error leaves the path empty and yields false.
     */
    public static boolean isDefaultFontInstalled() {
        String fontPath = "";
        try {
            fontPath = Os.readlink(FontCache.SYSTEM_FONT_PATH);
            VLog.d("FontCache", "Font Path: " + fontPath);
        } catch (ErrnoException e) {
            VLog.d("FontCache", "verifyDefaultFont transform err");
        }
        return fontPath.contains("DroidSansFallbackBBK");
    }
}
