// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccountSession (scrambled name of the refresh-rate requester; no
// registry serves it). A plain Android build has no refresh-rate service: requests get no handle (-1).
package com.torviria.core.utils;

public final class AccountSession {
    private AccountSession() {
    }

    public static long request(String type, String reason, int... params) {
        return -1L;
    }

    public static void release(long handle) {
    }
}
