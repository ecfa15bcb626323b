// Stand-in for the maker's wallet pay SDK font adaptation helpers (com.vivo.wallet.pay.plugin.util.AdaptUtils):
// the system font scale and its level (1..7 over the usual scale steps).
package com.vivo.wallet.pay.plugin.util;

import android.content.Context;

public final class AdaptUtils {
    private static final float[] LEVELS = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.75f};

    private AdaptUtils() {
    }

    public static float getSysFontScaleRatio(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static String getSysFontScaleStr(Context context) {
        return String.valueOf(getSysFontScaleRatio(context));
    }

    public static int getCurFontLevel(Context context) {
        float scale = getSysFontScaleRatio(context);
        int level = 1;
        for (int i = 0; i < LEVELS.length; i++) {
            if (scale >= LEVELS[i] - 0.001f) {
                level = i + 1;
            }
        }
        return level;
    }

    public static boolean isCurFontLevelAboveFive(Context context) {
        return getCurFontLevel(context) > 5;
    }
}
