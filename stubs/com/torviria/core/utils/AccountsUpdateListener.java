// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccountsUpdateListener (scrambled name of a dp-to-px helper;
// no registry serves it).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class AccountsUpdateListener {
    private AccountsUpdateListener() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2Px(int dp) {
        return dp2px(dp);
    }

    public static int dp2pxBySystem(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }
}
