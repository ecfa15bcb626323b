// Stand-in for the maker's update SDK state under its obfuscated name
// (com.vivo.upgradelibrary.common.modulebridge.l): a() whether the upgrade was stopped, b() the state code
// (50 = downloading).
package com.vivo.upgradelibrary.common.modulebridge;

public final class l {
    private static volatile boolean stopped;
    private static volatile int state;

    private l() {
    }

    public static boolean a() {
        return stopped;
    }

    public static int b() {
        return state;
    }

    public static void a(boolean stop) {
        stopped = stop;
    }

    public static void a(int newState) {
        state = newState;
    }
}
