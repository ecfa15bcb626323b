package com.mobile.iroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;

import com.evmerel.account.standin.AccountCommandStandInService;
import com.evmerel.account.standin.AccountInfoStandInProvider;
import com.mobile.cos.fendevex.CosService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import server.StubServer;

/**
 * What a real phone and the world give the app, for the start command and the tests: the device's soft-SIM
 * feature, 002_io's service bound at its component, the account app's services, and the server stand-in
 * on 127.0.0.1 (the app's client is pointed at it by its base-URL settings).
 */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Sets up the device and starts the server stand-in (once a JVM). */
    public static StubServer start() throws Exception {
        SystemProperties.set("ro.build.feature.fendevex", "yes");
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        if (server == null) {
            server = StubServer.start();
        }
        server.useForApp();
        Application app = RuntimeEnvironment.getApplication();
        Intent cos = new Intent().setComponent(new ComponentName("com.mobile.cos.iroaming", CosService.class.getName()));
        IBinder binder = Robolectric.buildService(CosService.class, cos).create().get().onBind(cos);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cos, cos.getComponent(), binder);
        PackageInfo account = new PackageInfo();
        account.packageName = "com.evmerel.account";
        account.versionCode = 6080000;
        shadowOf(app.getPackageManager()).installPackage(account);
        Robolectric.buildContentProvider(AccountInfoStandInProvider.class)
                .create("com.evmerel.account.accountinfo");
        Robolectric.buildContentProvider(AccountInfoStandInProvider.class)
                .create("com.evmerel.account.accounts.extras");
        Intent command = new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account");
        ComponentName commandName = new ComponentName("com.evmerel.account", AccountCommandStandInService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(command, commandName,
                Robolectric.buildService(AccountCommandStandInService.class, command).create().get().onBind(command));
        return server;
    }

    /** Runs the main looper until the app's background work (server calls, binder calls) has settled. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
