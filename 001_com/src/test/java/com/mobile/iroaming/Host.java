package com.mobile.iroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Base64;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.evmerel.account.standin.AccountCommandStandInService;
import com.evmerel.account.standin.AccountInfoStandInProvider;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.CosService;
import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.security.Provider;
import java.security.Security;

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
        // The phone's security provider by its name, which the app adds before it encrypts (RsaUtil); on this
        // host the JVM's own providers do the work.
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(new Provider("AndroidOpenSSL", "1.0", "host: the JVM's providers do the work") {
            });
        }
        server.useForApp();
        Application app = RuntimeEnvironment.getApplication();
        // a phone sets its clock from the network
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Intent cos = new Intent().setComponent(new ComponentName("com.mobile.cos.iroaming", CosService.class.getName()));
        new File("/data/data/com.mobile.cos.iroaming/databases").mkdirs();
        Intent bridge = new Intent().setComponent(new ComponentName("com.android.vendors.bridge.fendevex",
                FendeVexService.class.getName()));
        FendeVexService.getBridge().reset();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge, bridge.getComponent(), FendeVexService.getBridge());
        // 002_io's process: its Application (CosApp) and the in-process client service CosService binds
        CosApp cosApp = new CosApp();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, cosApp, "attach",
                ClassParameter.from(android.content.Context.class, app.getBaseContext()));
        cosApp.onCreate();
        Intent client = new Intent(app, CosClientService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(client, client.getComponent(),
                Robolectric.buildService(CosClientService.class, client).create().get().onBind(client));
        IBinder binder = Robolectric.buildService(CosService.class, cos).create().get().onBind(cos);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(cos, cos.getComponent(), binder);
        server.useDeviceKey(() -> Base64.decode(SecKeyUtil.exportKey(), Base64.DEFAULT));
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

    /** The app's stored state after the user agreed to the terms on an earlier start (as the guide screen stores it). */
    public static void agreed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("roaming_gdpr_pre", 0).edit().putBoolean("mGdprPre", false).commit();
        app.getSharedPreferences("dataStore", 0).edit().putBoolean("firstTime", false).commit();
        app.getSharedPreferences("guideActivity", 0).edit().putBoolean("firstStart", false).commit();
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
