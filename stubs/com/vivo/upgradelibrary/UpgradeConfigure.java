// Stand-in for the maker's update SDK configuration (com.vivo.upgradelibrary.UpgradeConfigure): the mode flags.
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    private final int modeFlag;

    private UpgradeConfigure(int modeFlag) {
        this.modeFlag = modeFlag;
    }

    public static UpgradeConfigure getConfigure(int modeFlag) {
        return new UpgradeConfigure(modeFlag);
    }

    public int getModeFlag() {
        return modeFlag;
    }
}
