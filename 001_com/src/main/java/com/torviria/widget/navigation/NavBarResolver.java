/*
 * Maps navigation-bar resource IDs to ROM-version-specific variants. Most resolvers ask
 * RomVersionUtils.isHighRomVersion and return the high-ROM variant or the base one. The
 * resolve*(original, ...) methods replace a value only when the caller passed the library default,
 * so custom IDs and sizes pass through unchanged. Text appearances first check
 * RomVersionUtils.isFixedTextSize and then go through resolveIndicatorFlag, which can yield 0.
 */
package com.torviria.widget.navigation;

import android.content.Context;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.DpUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.resmap.ResMapManager;

/**
 * 用于在初始化时收集要使用的资源ID的类和返回处理后的ID
 */
public class NavBarResolver extends NavBarLayoutHelper {
    /**
     * 计算菜单项的图标大小，默认尺寸按版本替换。
     *
     * @param dimension 原始尺寸
     * @param context 上下文
     * @return 处理后的尺寸
     */
    public static int resolveItemIconSize(int dimension, Context context) {
        // Replacement happens only when the size equals the default icon dimension in px. For
        // example, if the default resolves to 24px, passing 24 returns the px size of the
        // version-chosen icon resource, while passing 28 returns 28. A custom size that happens to
        // equal the default px is replaced too.
        float scale = OsVersionUtils.getRomVersion(context);
        int mItemIconSize = 0;
        if (dimension == context.getResources().getDimensionPixelSize(NavigationDimens.itemIconSize)) {
            mItemIconSize = context.getResources().getDimensionPixelSize(NavBarResolver.resolveIconSizeRes(scale));
        } else {
            mItemIconSize = dimension;
        }
        return mItemIconSize;
    }

    /**
     * 处理activeTextAppearance
     *
     * @param oriTextAppearance 原始的样式资源ID
     * @param displayScale 版本值
     * @return 处理后的样式资源ID
     */
    public static int resolveActiveTextAppearance(int oriTextAppearance, float displayScale) {
        int isTextAppearance = oriTextAppearance;
        // Only the default active appearance is swapped. Under fixed text size on a high ROM the
        // swap yields 0.
        if (oriTextAppearance == IndicatorResIds.textAppearanceActive) {
            isTextAppearance = resolveActiveIndicatorId(displayScale);
        }
        return isTextAppearance;
    }

    /**
     * 处理inactiveTextAppearance
     *
     * @param inactiveTextAppearance 原始的样式资源ID
     * @param displayScale 版本值
     * @return 处理后的样式资源ID
     */
    public static int resolveInactiveTextAppearance(int inactiveTextAppearance, float displayScale) {
        int isInactiveTextAppearance = inactiveTextAppearance;
        // Mirrors the active case for the default inactive appearance, with the same possible 0
        // result.
        if (inactiveTextAppearance == IndicatorResIds.textAppearanceInactive) {
            isInactiveTextAppearance = resolveInactiveIndicatorId(displayScale);
        }
        return isInactiveTextAppearance;
    }

    /**
     * 处理文字颜色资源ID
     *
     * @param oldColorRes 原始的颜色资源ID
     * @param context 上下文
     * @return 处理后的颜色资源ID
     */
    public static int resolveSelectedTextColorRes(int oldColorRes, Context context) {
        int byROMVer = oldColorRes;
        float scale = OsVersionUtils.getRomVersion(context);
        // Only the default item text color resource is mapped to its version-specific counterpart.
        if (oldColorRes == NavigationColors.itemTextColor) {
            byROMVer = resolveNavColorRes(scale);
        }
        return byROMVer;
    }

    /**
     * 根据版本和样式选择导航条背景
     *
     * @param bandView 导航条
     * @param backgroundSrcRes 设置的背景资源ID
     * @return 背景资源ID
     */
    public static int resolveBackgroundDrawable(VBottomNavigationView bandView, int backgroundSrcRes) {
        // On a high ROM the high-ROM background wins even when the caller set its own background.
        if (RomVersionUtils.isHighRomVersion(bandView.getRomversion())) {
            return NavigationColors.backgroundHighRom;
        }
        int mbackgroudReused = backgroundSrcRes;
        // A caller-set background that is not a system resource is kept. Otherwise a style
        // resource is chosen and resolved.
        if (bandView.isBackgroundSet() && !AccessibilityTextUtils.isSystemResource(backgroundSrcRes)) {
            mbackgroudReused = backgroundSrcRes;
        } else {
            bandView.getRomversion();
            // Card background is chosen only when OS support holds and isCardBackground agrees,
            // and that method repeats the OS support check.
            int styleRes = !OsVersionUtils.isSupported(bandView.getContext()) ? NavigationColors.defaultBackground
                    : isCardBackground(bandView) ? NavigationColors.cardBackground : NavigationColors.defaultBackground;
            // The flag passed is true only when blur is supported and labels are shown. The
            // resolved identifier is returned directly, bypassing the final return.
            return DeviceSupportUtils.resolveIdentifier(
                    bandView.getContext(),
                    styleRes,
                    bandView.isBlurSupported() && bandView.isShowLabels(),
                    "vigour_bottom_bar_bg_light",
                    "drawable",
                    "vivo");
        }
        return mbackgroudReused;
    }

    public static int resolveItemTintRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int itemTintRes = NavigationColors.itemTint;
        if (needFlag) {
            itemTintRes = NavigationColors.itemTintHighRom;
        }
        return itemTintRes;
    }

    public static int resolveIconSizeRes(float displayScale) {

        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int iconSizeRes = NavigationDimens.itemIconSize;
        if (needFlag) {
            iconSizeRes = NavigationDimens.itemIconSizeHighRom;
        }
        return iconSizeRes;
    }

    public static int resolveActiveIndicatorRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int activeRes = IndicatorResIds.textAppearanceActive;
        if (needFlag) {
            activeRes = IndicatorResIds.textAppearanceActiveHighRom;
        }
        return activeRes;
    }

    public static int resolveInactiveIndicatorRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int inactiveRes = IndicatorResIds.textAppearanceInactive;
        if (needFlag) {
            inactiveRes = IndicatorResIds.textAppearanceInactiveHighRom;
        }
        return inactiveRes;
    }

    /**
     * Picks the unselected text color resource, or its high-ROM variant.
     */
    public static int resolveSelectedColorRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int selectColor = NavigationColors.unselectedTextColor;
        if (needFlag) {
            selectColor = NavigationColors.unselectedTextColorHighRom;
        }
        return selectColor;
    }

    public static int resolveNavColorRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int navColor = NavigationColors.itemTextColor;
        if (needFlag) {
            navColor = NavigationColors.itemTextColorHighRom;
        }
        return navColor;
    }

    /**
     * Picks the label size dimension, or its high-ROM variant, not a padding resource.
     */
    public static int resolveItemPaddingRes(float displayScale) {
        boolean inactiveSpecialGet = RomVersionUtils.isHighRomVersion(displayScale);
        int itemPadding = NavigationDimens.labelSize;
        if (inactiveSpecialGet) {
            itemPadding = NavigationDimens.labelSizeHighRom;
        }
        return itemPadding;
    }

    public static int resolveActiveIndicatorId(float displayScale) {
        int isActiveIndicator = 0;
        // Fixed text size routes through resolveIndicatorFlag; otherwise the plain high-ROM or
        // base active appearance is used.
        if (RomVersionUtils.isFixedTextSize()) {
            isActiveIndicator = resolveIndicatorFlag(displayScale);
        } else {
            isActiveIndicator = resolveActiveIndicatorRes(displayScale);
        }
        return isActiveIndicator;
    }

    public static int resolveInactiveIndicatorId(float displayScale) {
        int isInactiveIndicator = 0;
        if (RomVersionUtils.isFixedTextSize()) {
            isInactiveIndicator = resolveIndicatorFlag(displayScale);
        } else {
            isInactiveIndicator = resolveInactiveIndicatorRes(displayScale);
        }
        return isInactiveIndicator;
    }

    /**
     * Picks the selected text color resource, or its high-ROM variant.
     */
    public static int resolveLabelColorRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int isInactiveIndicator = NavigationColors.selectedTextColor;
        if (needFlag) {
            isInactiveIndicator = NavigationColors.selectedTextColorHighRom;
        }
        return isInactiveIndicator;
    }

    public static int resolveIconPaddingRes(float displayScale) {
        boolean isSpecialGet = RomVersionUtils.isHighRomVersion(displayScale);
        int padding = NavigationDimens.iconPadding;
        if (isSpecialGet) {
            padding = NavigationDimens.iconPaddingHighRom;
        }
        return padding;
    }

    /**
     * A high ROM gets the large layout, and everything else gets the small one.
     */
    public static int resolveLayoutRes(float displayScale) {
        boolean needFlag = RomVersionUtils.isHighRomVersion(displayScale);
        int layoutRes = NavBarLayoutIds.navBarLayoutSmall;
        if (needFlag) {
            layoutRes = NavBarLayoutIds.navBarLayoutLarge;
        }
        return layoutRes;
    }

    public static int resolveLabelSize(Context context, float displayScale) {
        // Reads the version-chosen label size through the ROM-version resources. On a non-high ROM
        // with fixed text size it is overridden to 14dp, for example 28px at density 2.
        int labelSize = ResMapManager.byRomVer(context).getResources().getDimensionPixelSize(resolveItemPaddingRes(displayScale));
        boolean romFlag = RomVersionUtils.isHighRomVersion(displayScale);
        // 固定字号时使用14dp
        if (!romFlag && RomVersionUtils.isFixedTextSize()) {
            labelSize = DpUtils.dpToPx(14.0F);
        }
        return labelSize;
    }

    /**
     * Returns the same style for every displayScale.
     */
    public static int resolveDefaultStyle(float displayScale) {
        return NavigationColors.defaultStyle;
    }

    public static int resolveItemSpacingMode(float displayScale) {
        int itemSpacing = 0;
        // Fixed text size picks between two fixed spacings by the large-scale check. Otherwise the
        // default spacing applies.
        if (RomVersionUtils.isFixedTextSize()) {
            itemSpacing = OsVersionUtils.isLargeScale(displayScale) ? NavigationDimens.itemSpacingFixedLarge : NavigationDimens.itemSpacingFixed;
        } else {
            itemSpacing = NavigationDimens.itemSpacingDefault;
        }
        return itemSpacing;
    }

    public static int resolveIndicatorFlag(float displayScale) {
        // High ROM versions return 0, meaning no style resource; all others get the fixed-size
        // appearance.
        return RomVersionUtils.isHighRomVersion(displayScale) ? 0 : IndicatorResIds.textAppearanceFixed;
    }
}
