/*
 * Computes layout values for the bottom navigation bar: its height in px from the screen's layout
 * type and window mode, the window-inset dimension for a screen, and the label text size for the
 * ROM version. The height path writes a dynamic dp height back into the shared LayoutResult before
 * converting it, so later readers of that result see the updated fixed height. The style checks
 * read state from a VBottomNavigationView and treat a null view as false.
 */
package com.torviria.widget.navigation;

import android.content.Context;

import com.torviria.core.utils.DpUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import responsive.LayoutResult;
import responsive.ResponsiveState;
import responsive.ScreenInfo;
import responsive.ScreenUtils;

/**
 * 导航条布局相关的计算，例如导航条的高度
 */
public class NavBarLayoutHelper {
    /**
     * 根据窗口模式和主题返回动态导航条的高度
     * @param screenInfo 屏幕信息
     * @return 高度，单位dp
     */
    private static int getDynamicHeightDp(ScreenInfo screenInfo) {
        // Window mode 2 gets the taller pair, and the large theme style adds 2dp in both modes:
        // mode 2 gives 32 or 30, and every other mode gives 26 or 24.
        boolean isMode2 = screenInfo.windowMode == 2;
        boolean isLargeStyle = VThemeUtils.isLargeStyle();
        int heightDp;
        if(isMode2) {
            heightDp = isLargeStyle ? 32 : 30;
        } else {
            heightDp = isLargeStyle ? 26 : 24;
        }
        return heightDp;
    }

    public static boolean isCardBackground(VBottomNavigationView view) {
        if(view == null) {
            return false;
        }
        // A card background needs card style without blur support and then also passes the OS
        // support check; every other case returns false.
        if (view.isCardStyle() && !view.isBlurSupported()) {
            return OsVersionUtils.isSupported(view.getContext());
        }
        return false;
    }

    /**
     * @param scale 版本值
     * @param screenInfo 屏幕信息
     * @return 窗口边距的尺寸资源ID
     */
    public static int getWindowInsetsRes(float scale, ScreenInfo screenInfo) {
        int windowInsetsRes = 0;
        // Only window mode 2 with scale at least 13 can leave the default inset. Within that case,
        // the compact inset needs a display type other than 1 and screen type 16, and all other
        // combinations give the wide inset.
        if (screenInfo.windowMode == 2) {
            if (scale >= 13) {
                if (ScreenUtils.getDisplayType(screenInfo.displayInfo) != 1) {
                    if (screenInfo.screenType == 256) {
                        windowInsetsRes = NavigationDimens.windowInsetWide;
                    } else if (screenInfo.screenType == 16) {
                        windowInsetsRes = NavigationDimens.windowInsetCompact;
                    } else {
                        windowInsetsRes = NavigationDimens.windowInsetWide;
                    }
                } else {
                    windowInsetsRes = NavigationDimens.windowInsetWide;
                }
            } else {
                windowInsetsRes = NavigationDimens.windowInsetDefault;
            }
        } else {
            windowInsetsRes = NavigationDimens.windowInsetDefault;
        }
        return windowInsetsRes;
    }

    /**
     * 根据布局类型计算导航条高度。
     * @param context 上下文
     * @param screenInfo 屏幕信息
     * @return 导航条高度，单位px
     */
    public static int getNavBarHeight(Context context, ScreenInfo screenInfo) {
        // Layout type 2 and any type other than 4 or 8 return 0. Types 4 and 8 may overwrite the
        // result's fixed height, which is stored in dp.
        LayoutResult result = screenInfo.getLayoutResult();
        int mNavBarHeight = 0;
        if (result.getLayoutType() == 2) {
            // 该布局类型下高度为0
        } else if (result.getLayoutType() == 4) {
            result.setFixedHeight(getDynamicHeightDp(screenInfo));
            mNavBarHeight = DpUtils.dpToPxByContext(context, result.getFixedHeight());
        } else if (result.getLayoutType() == 8){
            // Window modes 1 or 4 on screen type 16 use the same dynamic dp height as layout type
            // 4 instead of the summed height.
            if((screenInfo.windowMode == 1 || screenInfo.windowMode == 4) && screenInfo.screenType == 16) {
                result.setFixedHeight(getDynamicHeightDp(screenInfo));
                mNavBarHeight = DpUtils.dpToPxByContext(context, result.getFixedHeight());
            } else {
                // Fixed and tail heights are dp and converted here, but the navigation bar height
                // is added as returned. For example, 48dp fixed at density 3 gives 144px, plus a
                // bar height of 30 and a 0 tail, for a total of 174.
                int fixedHeight = DpUtils.dpToPxByContext(context, result.getFixedHeight());
                int navigationBarHeight = result.getNavigationBarHeight(result.getNavigationBarMode());
                int dynamicTailHeight = DpUtils.dpToPxByContext(context, result.getTailHeight());
                mNavBarHeight = fixedHeight + navigationBarHeight + dynamicTailHeight;
            }
        }
        return mNavBarHeight;
    }


    /** whether the bar is drawn in its dark style (night mode) */
    public static boolean isDarkStyleApplied(VBottomNavigationView view) {
        // A null view is never dark.
        return view != null && VThemeIconUtils.isNightMode(view.getContext());
    }

    /** the label text size (px) for an adaptive layout */
    public static int measureItemHeight(Context context, ResponsiveState state) {
        // Reads the version-chosen label size dimension through AccessibilityTextUtils. The state
        // argument does not affect which resource is chosen.
        return AccessibilityTextUtils.getDimensionPixelSize(context, resolveLabelTextSizeRes(OsVersionUtils.getRomVersion(context), state));
    }

    /** the label text size resource for the ROM version */
    public static int resolveLabelTextSizeRes(float romVersion, ResponsiveState state) {
        // Only the ROM version decides, and state is ignored.
        return RomVersionUtils.isHighRomVersion(romVersion) ? NavigationDimens.labelSizeHighRom : NavigationDimens.labelSize;
    }
}
