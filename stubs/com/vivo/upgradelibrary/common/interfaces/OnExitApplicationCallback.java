// Stand-in for the maker's update SDK callback asking the app to exit for a forced update
// (com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback).
package com.vivo.upgradelibrary.common.interfaces;

public interface OnExitApplicationCallback {
    void onExitApplication();
}
