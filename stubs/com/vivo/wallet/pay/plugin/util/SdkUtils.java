// Stand-in for the maker's wallet pay SDK helpers (com.vivo.wallet.pay.plugin.util.SdkUtils).
package com.vivo.wallet.pay.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean checkActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Major version of the system WebView package, 0 when unknown. */
    public static int getSystemWebViewVersionCode(Context context) {
        try {
            PackageInfo info = WebView.getCurrentWebViewPackage();
            if (info == null || info.versionName == null) {
                return 0;
            }
            String major = info.versionName.split("\\.")[0];
            return Integer.parseInt(major);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightBar && !isNightMode(activity)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
