// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccountInfoCommand (scrambled name of a view-refresh/blur helper;
// no registry serves it).
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import blur.BlurStateListener;

public final class AccountInfoCommand {
    private AccountInfoCommand() {
    }

    public static void refresh(View view) {
        if (view != null) {
            view.invalidate();
        }
    }

    public static boolean isBlurEnabled() {
        return BlurUtils.isBlurEnabled();
    }

    public static boolean isBlurSupported(Context context) {
        return BlurUtils.isBlurSupported(context);
    }

    public static void setBlurAlpha(View view, float alpha) {
        ViewBlurUtils.setBlurAlpha(view, alpha);
    }

    /** no blur service: nothing is blurred, the listener hears blur is off */
    public static void setMaterialBlur(View view, int material, boolean custom, boolean enabled, boolean globalTheme,
            boolean nightMode, int blurSource, BlurStateListener listener) {
        if (listener != null) {
            listener.onBlurChanged(false);
        }
    }
}
