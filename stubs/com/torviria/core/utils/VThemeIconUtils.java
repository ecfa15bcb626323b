// Stand-in for the maker's core-utils library class com.torviria.core.utils.VThemeIconUtils (no registry serves it): theme and system colours.
// A plain Android build has no system colour service: system colour mode is off and views get their default
// colours (applySystemColor calls setViewDefaultColor). The app's own theme colour (O) and colour overrides (N)
// are kept and returned. Obfuscated names as callers use them: v follow-system flag, n()/F() flags, z(ctx) theme
// colour, E(ctx) night mode, J/K icon shadow/round, N colour map, O theme colour.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public final class VThemeIconUtils {
    /** colour groups */
    public static final int ACCENT_COLORS = 1;
    public static final int NEUTRAL_COLORS = 2;
    public static final int PRIMARY_COLORS = 3;
    /** colour levels */
    public static final int SELECTED_TEXT = 0;
    public static final int NIGHT_SELECTED_TEXT = 1;
    public static final int UNSELECTED_TEXT = 2;
    public static final int NIGHT_UNSELECTED_TEXT = 3;
    public static final int BACKGROUND = 4;
    public static final int DARK_BACKGROUND = 5;
    public static final int LINE_COLOR_BASE = 6;
    public static final int NIGHT_LINE_COLOR_BASE = 7;
    public static final int MY_DYNAMIC_COLOR_TYPE = 1;
    /** theme colour source group and its levels */
    public static final int THEME_COLOR_SOURCE = 4;
    public static final int COLOR_MAIN = 8;
    public static final int COLOR_MAIN_NIGHT = 9;
    public static final int COLOR_BACKGROUND = 4;
    public static final int COLOR_BACKGROUND_CARD = 10;
    public static final int DAY_COLOR_INDEX = 0;
    public static final int NIGHT_COLOR_INDEX = 1;
    /** the same groups and levels under the names the page indicator and search bar use */
    public static final int COLOR_GROUP = ACCENT_COLORS;
    public static final int COLOR_LEVEL_DAY = SELECTED_TEXT;
    public static final int COLOR_LEVEL_NIGHT = NIGHT_SELECTED_TEXT;
    public static final int TONE_TEXT = SELECTED_TEXT;
    public static final int TONE_TEXT_NIGHT = NIGHT_SELECTED_TEXT;
    public static final int TONE_HINT = UNSELECTED_TEXT;
    public static final int TONE_WINDOW_BACKGROUND = BACKGROUND;
    public static final int TONE_CARD_BACKGROUND = COLOR_BACKGROUND_CARD;
    public static final int TONE_ACCENT = COLOR_MAIN;
    public static final int TONE_ACCENT_NIGHT = COLOR_MAIN_NIGHT;

    /** callbacks of a view that follows the system colours */
    public interface ISystemColorRom14 {
        void setMyDynamicColor();

        void setMyDynamicColorNightMode();

        default void setSystemColorNightModeRom14(int[] systemColors) {
        }

        default void setSystemColorByDayModeRom14(int[] systemColors) {
        }

        default void setSystemColorRom13AndLess(float romVersion) {
        }

        void setViewDefaultColor();
    }

    /** follow the system colour */
    public static boolean v = false;
    private static boolean iconShadow;
    private static boolean iconRound;
    private static int themeColor = 0xFF456FFF;
    private static boolean themeColorSet;
    private static final Map<String, Integer> COLOR_MAP = new HashMap<>();

    private VThemeIconUtils() {
    }

    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** night mode */
    public static boolean E(Context context) {
        return isNightMode(context);
    }

    /** system colour mode on */
    public static boolean n() {
        return getSystemColorMode() >= 1;
    }

    /** theme colour set by the app */
    public static boolean F() {
        return themeColorSet;
    }

    /** the theme colour */
    public static int z(Context context) {
        return themeColor;
    }

    public static int getThemeMainColor(Context context) {
        return themeColor;
    }

    /** icon shadow */
    public static void J(boolean enable) {
        iconShadow = enable;
    }

    /** icon round */
    public static void K(boolean enable) {
        iconRound = enable;
    }

    /** colour overrides by name */
    public static void N(HashMap<String, Integer> colors, boolean enable) {
        if (enable && colors != null) {
            COLOR_MAP.putAll(colors);
        } else if (!enable) {
            COLOR_MAP.clear();
        }
    }

    /** theme colour; the flag tells whether it follows the system colour */
    public static void O(int color, boolean followSystem) {
        themeColor = color;
        themeColorSet = true;
        v = followSystem;
    }

    public static boolean isFollowSystemColor() {
        return v;
    }

    /** whether views follow the system colour unless told otherwise */
    public static boolean isFollowSystemColorDefault() {
        return v;
    }

    /** whether views follow the system corner (fillet) level unless told otherwise: no such setting here */
    public static boolean isFollowSystemFilletDefault() {
        return false;
    }

    public static boolean isSystemColorModeEnable(Context context) {
        return n();
    }

    /** the resource of the system corner level (0..3); no system level here: level 0 */
    public static int getSystemFilletResId(int level0, int level1, int level2, int level3) {
        return level0;
    }

    /** a colour as the ROM's night mode would draw it; no night-mode recolouring here */
    public static int getNightModeColor(int color) {
        return color;
    }

    public static int getSystemColorMode() {
        return 0;
    }

    public static int getSystemPrimaryColor() {
        return themeColor;
    }

    public static int getSystemColor(Context context, int type, int index) {
        return themeColor;
    }

    /** a named colour override, or the default */
    public static int getThemeColor(Context context, String name, int defaultColor) {
        Integer c = COLOR_MAP.get(name);
        return c == null ? defaultColor : c;
    }

    /** a colour of a group at a level */
    public static int getThemeColor(Context context, int group, int level) {
        switch (level) {
            case SELECTED_TEXT:
            case NIGHT_SELECTED_TEXT:
                return themeColor;
            case UNSELECTED_TEXT:
                return 0xFF666666;
            case NIGHT_UNSELECTED_TEXT:
                return 0xFF999999;
            case BACKGROUND:
                return Color.WHITE;
            case DARK_BACKGROUND:
                return Color.BLACK;
            case LINE_COLOR_BASE:
                return 0xFF000000;
            case NIGHT_LINE_COLOR_BASE:
                return 0xFFFFFFFF;
            case COLOR_MAIN:
            case COLOR_MAIN_NIGHT:
                return themeColor;
            case COLOR_BACKGROUND_CARD:
                return Color.WHITE;
            default:
                return themeColor;
        }
    }

    /** no system colour service: the view keeps (sets) its default colours */
    public static void applySystemColor(Context context, boolean followSystem, ISystemColorRom14 view) {
        if (view != null) {
            view.setViewDefaultColor();
        }
    }
}
