// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccountLoginManager (scrambled name of the
// component-version tagger; no registry serves it).
package com.torviria.core.utils;

import android.view.View;

public final class AccountLoginManager {
    private AccountLoginManager() {
    }

    public static void setVersionTag(View view, String version) {
        ComponentUtils.setComponentVersion(view, version);
    }

    public static void setVersion(View view, String version) {
        ComponentUtils.setComponentVersion(view, version);
    }
}
