// Stand-in for the maker's update SDK query answer (com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo).
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    public int stat;
    public String msg;
    public boolean needUpdate;
    public String vername;
    public int vercode;
    public String description;
}
