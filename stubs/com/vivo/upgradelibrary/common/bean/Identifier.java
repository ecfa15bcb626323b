// Stand-in for the maker's update SDK device-identity callback (com.vivo.upgradelibrary.common.bean.Identifier).
package com.vivo.upgradelibrary.common.bean;

public abstract class Identifier {
    public abstract String getGuid();

    public abstract String getVaid();

    public abstract String getImei();
}
