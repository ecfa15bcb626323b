// Stand-in for the maker's update SDK helpers under their obfuscated name (com.vivo.upgradelibrary.common.utils.d):
// a(context) whether the app may install packages silently; a.a(info) whether the user chose to ignore the version.
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.common.upgrademode.a_2;

public final class d {
    public static final IgnoredVersions a = new IgnoredVersions();

    private d() {
    }

    public static boolean a(Context context) {
        return context != null && context.checkSelfPermission("android.permission.INSTALL_PACKAGES")
                == PackageManager.PERMISSION_GRANTED;
    }

    public static final class IgnoredVersions {
        private volatile int ignoredVersion = -1;

        public boolean a(a_2.UpgradeInfo info) {
            return info != null && info.versionCode == ignoredVersion;
        }

        public void b(int versionCode) {
            ignoredVersion = versionCode;
        }
    }
}
