// Stand-in for the maker's crash SDK user-consent callback (com.vivo.ic.crashcollector.utils.IUserConfig).
package com.vivo.ic.crashcollector.utils;

public abstract class IUserConfig {
    public abstract boolean isUserAllowAccessNet();
}
