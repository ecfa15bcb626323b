// Stand-in for the maker's resource-mapping library class com.torviria.resmap.ConfigMonitor (no registry serves it): follows configuration changes
// of created dialogs so their styles can be re-applied; nothing to re-apply without ROM resource maps.
package com.torviria.resmap;

import android.app.Dialog;

public final class ConfigMonitor {
    private static final ConfigMonitor INSTANCE = new ConfigMonitor();

    private ConfigMonitor() {
    }

    public static ConfigMonitor get() {
        return INSTANCE;
    }

    public void onDialogCreate(Dialog dialog) {
    }
}
