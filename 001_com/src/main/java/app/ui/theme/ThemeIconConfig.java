/*
 * An eagerly created singleton that forwards two boolean flags to the static setters J and K on
 * VThemeIconUtils. Each setter returns the same instance so calls can be chained.
 */
package app.ui.theme;

import com.torviria.core.utils.VThemeIconUtils;

public class ThemeIconConfig {
    private static final ThemeIconConfig instance = new ThemeIconConfig();

    private ThemeIconConfig() {}

    /**
     * 获取单例实例
     */
    public static ThemeIconConfig getInstance() {
        return instance;
    }

    /**
     * 设置 VThemeIconUtils 的全局开关
     * @return ThemeIconConfig 用于链式调用
     */
    public ThemeIconConfig setIconShadow(boolean enable) {
        // The flag is set on a static target, so the effect is global and this object keeps no
        // state of its own.
        VThemeIconUtils.J(enable);
        return instance;
    }

    /**
     * 设置 VThemeIconUtils 的全局开关
     * @return ThemeIconConfig 用于链式调用
     */
    public ThemeIconConfig setIconRound(boolean enable) {
        VThemeIconUtils.K(enable);
        return instance;
    }
}
