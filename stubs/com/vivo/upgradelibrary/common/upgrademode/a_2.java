// Stand-in for the maker's update SDK upgrade-mode base under its obfuscated name
// (com.vivo.upgradelibrary.common.upgrademode.a_2): the steps an upgrade mode goes through, with the update info (e)
// and the context (d_3) from its builder (a).
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;
import android.util.Log;

public abstract class a_2 {
    protected UpgradeInfo e;
    protected Context d_3;

    public static class UpgradeInfo {
        public int modeFlag;
        public boolean isInstallOptimal;
        public int versionCode;
    }

    /** builder */
    public static class a {
        Context context;
        UpgradeInfo info;

        public a a(Context context) {
            this.context = context;
            return this;
        }

        public a a(UpgradeInfo info) {
            this.info = info;
            return this;
        }
    }

    protected a_2(a builder) {
        this.d_3 = builder == null ? null : builder.context;
        this.e = builder == null ? null : builder.info;
    }

    public abstract int getUpgradeLevel();

    public abstract boolean checkCanContinueUpgrade();

    public void dealDownloadFileExist(String filePath) {
        Log.d("Upgrade", "file exists: " + filePath);
    }

    public abstract void prepareUpgrade(boolean success);

    public void dealNoneNetWorkBeforeDownload() {
        Log.d("Upgrade", "no network before download");
    }

    public abstract void prepareDownload();

    public abstract void switchDownloadToBack();

    public abstract void onDownloadSuccess(String filePath);

    public abstract void onDownloadCancel();

    public abstract void onDownloadFailed(com.vivo.upgradelibrary.common.upgrademode.a.h downloadState);

    public abstract void onProgressUpdate(float progress);

    public void installAfterDownload(String filePath) {
        Log.d("Upgrade", "install " + filePath + ": not installed (no installer here)");
    }

    public void installWhenFileExist(String filePath) {
        installAfterDownload(filePath);
    }
}
