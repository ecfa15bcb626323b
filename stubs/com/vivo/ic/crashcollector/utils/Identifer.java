// Stand-in for the maker's crash SDK identity callback (com.vivo.ic.crashcollector.utils.Identifer).
package com.vivo.ic.crashcollector.utils;

public abstract class Identifer {
    public abstract String getImei();

    public abstract String getVaid();
}
