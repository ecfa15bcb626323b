package app.util;

import android.graphics.Typeface;
import android.os.Build;
import android.system.Os;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceUtils {
    private static final String TAG = "TypefaceUtils";
    private static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();
    private static final String fontPath;

    static {
        String release = Build.VERSION.RELEASE;
        String[] versionParts = release.split("\\.");
        fontPath = Integer.parseInt(versionParts.length > 0 ? versionParts[0] : release) > 11 ?
            "/data/vfonts/VivoFont.ttf" : "/data/fonts/VivoFont.ttf";
    }

    public static Typeface getTypeface(int weight, boolean needOffset) {
        String fontVariationSettings = "'wght' " + (weight * 10);
        if (needOffset) {
            return isDroidSansBbk() ? createTypeface("system/fonts/DroidSansFallbackMonster.ttf",
                fontVariationSettings) : Typeface.DEFAULT;
        }
        return createTypeface("system/fonts/DroidSansFallbackMonster.ttf", fontVariationSettings);
    }

    private static boolean isDroidSansBbk() {
        try {
            return Os.readlink(fontPath).contains("DroidSansFallbackBBK");
        } catch (Exception e) {
            return false;
        }
    }

    private static Typeface createTypeface(String path, String fontVariationSettings) {
        String key = path + fontVariationSettings;
        if (typefaceCache.containsKey(key)) {
            return typefaceCache.get(key);
        } else {
            try {
                Typeface typeface = (new Typeface.Builder(path)).setFontVariationSettings(fontVariationSettings).build();
                typefaceCache.put(key, typeface);
                return typeface;
            } catch (Exception e) {
                VLog.e(TAG, e.toString());
                return null;
            }
        }
    }
}
