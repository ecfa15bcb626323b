// Stand-in for the maker's update SDK query result callback
// (com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener).
package com.vivo.upgradelibrary.common.interfaces;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public interface OnUpgradeQueryListener {
    void onUpgradeQueryResult(AppUpdateInfo info);
}
