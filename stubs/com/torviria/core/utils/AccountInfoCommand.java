// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccountInfoCommand (scrambled name of a view-refresh/blur helper;
// no registry serves it).
package com.torviria.core.utils;

import android.view.View;

public final class AccountInfoCommand {
    private AccountInfoCommand() {
    }

    public static void refresh(View view) {
        if (view != null) {
            view.invalidate();
        }
    }
}
