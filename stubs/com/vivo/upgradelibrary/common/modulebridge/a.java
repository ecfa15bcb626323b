// Stand-in for the maker's update SDK flag helper under its obfuscated name
// (com.vivo.upgradelibrary.common.modulebridge.a): whether a mode value has a flag bit set.
package com.vivo.upgradelibrary.common.modulebridge;

public final class a {
    private a() {
    }

    public static boolean a(Integer mode, Integer flag) {
        return mode != null && flag != null && (mode & flag) == flag;
    }
}
