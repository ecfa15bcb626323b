// Stand-in for the maker's update SDK module registry under its obfuscated name
// (com.vivo.upgradelibrary.common.modulebridge.b): the optional modules the app installed - none here.
package com.vivo.upgradelibrary.common.modulebridge;

public final class b {
    private static final b INSTANCE = new b();

    /** notification module: whether download progress is shown */
    public interface NotifyModule {
        boolean a();
    }

    /** in-app dialog module: i() shown, h() shows progress */
    public interface DialogModule {
        boolean i();

        boolean h();
    }

    /** silent-install module */
    public interface InstallModule {
    }

    private b() {
    }

    public static b b() {
        return INSTANCE;
    }

    public NotifyModule j() {
        return null;
    }

    public DialogModule k() {
        return null;
    }

    public InstallModule s() {
        return null;
    }
}
