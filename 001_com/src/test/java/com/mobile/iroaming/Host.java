package com.mobile.iroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebViewFactoryProvider;

import com.android.internal.telephony.IPhoneSubInfo;
import com.android.internal.telephony.ISub;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.evmerel.account.standin.AccountCommandStandInService;
import com.evmerel.account.standin.AccountInfoStandInProvider;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.CosService;
import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.band.QcomBandUtils;

import api.ApiClientHolder;
import api.RetryPredicate;
import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import app.util.CosHelper;

import fendevex.bridge.IBridgeCallback;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;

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
        phoneFollowsBridge(app);
        // a fresh app process: its soft-SIM client binds the service started here, not an earlier test's
        ReflectionHelpers.setStaticField(FendeVexManager.class, "instance", null);
        // nor the keep-alive and enable flags of an earlier test's flow
        for (String flag : new String[] {"planFlagD", "planFlagE", "appKeepAliveOn", "domesticCosOn"}) {
            ReflectionHelpers.setStaticField(CosHelper.class, flag, false);
        }
        // nor an earlier test's screens, still subscribed (e.g. a MainActivity registering a device on BandInitFinishEvent)
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // a fresh soft-SIM process holds no card in memory (SimPrefs falls back to it)
        SimPrefs.getInstance().getCurrentCard().reset();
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
        // the phone's WebView package: androidx.webkit looks its part up in the provider's class loader (test side:
        // org.chromium.support_lib_glue)
        Object webViewFactory = ReflectionHelpers.createDeepProxy(WebViewFactoryProvider.class);
        ReflectionHelpers.setStaticField(ShadowWebView.class, "webViewFactoryProvider", Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) ->
                        "getWebViewClassLoader".equals(method.getName()) ? Host.class.getClassLoader()
                                : method.invoke(webViewFactory, args)));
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

    /**
     * The phone's telephony over the modem bridge: a card the bridge inserts in a slot becomes that slot's ready
     * SIM and subscription (id slot + 1) and takes mobile data, as the phone switches data to the soft SIM; its
     * IMSI is read from the card (USIM EF_IMSI) when asked, as the modem reads it.
     */
    private static void phoneFollowsBridge(Application app) {
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        FendeVexService.getBridge().registerCallback(new IBridgeCallback.Stub() {
            private final int[] simStateBefore = new int[2];

            @Override
            public void onApdu(int slot, byte[] commandApdu) {
            }

            @Override
            public void onEvent(int slot, int event) {
                if (event == 1) {
                    simStateBefore[slot] = telephony.getSimState(slot);
                    shadowOf(telephony).setSimState(slot, TelephonyManager.SIM_STATE_READY);
                    ShadowSubscriptionManager.putPhoneId(slot + 1, slot);
                    shadowOf(telephony).setTelephonyManagerForSubscriptionId(slot + 1, telephony);
                    shadowOf(subscriptions).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder
                            .newBuilder().setId(slot + 1).setSimSlotIndex(slot).buildSubscriptionInfo());
                    ShadowSubscriptionManager.setDefaultDataSubscriptionId(slot + 1);
                } else {
                    shadowOf(telephony).setSimState(slot, simStateBefore[slot]);
                    shadowOf(subscriptions).setActiveSubscriptionInfos();
                    ShadowSubscriptionManager.setDefaultDataSubscriptionId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
                }
            }
        });
        ShadowServiceManager.addBinderService("iphonesubinfo", IPhoneSubInfo.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[]{IPhoneSubInfo.class}, (proxy, method, args) ->
                        "getSubscriberIdForSubscriber".equals(method.getName()) ? imsiOfCard((int) args[0] - 1)
                                : telephonyDefault(method)));
        // the subscription service: the phone (slot) of a subscription; otherwise "invalid"/none as with no service
        ShadowServiceManager.addBinderService("isub", ISub.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[]{ISub.class}, (proxy, method, args) ->
                        "getPhoneId".equals(method.getName()) || "getSlotIndex".equals(method.getName())
                                ? (Object) (FendeVexService.getBridge().isInserted((int) args[0] - 1) ? (int) args[0] - 1 : -1)
                                : telephonyDefault(method)));
    }

    private static Object telephonyDefault(java.lang.reflect.Method method) {
        Class<?> type = method.getReturnType();
        return "asBinder".equals(method.getName()) ? new android.os.Binder() : type == int.class ? (Object) (-1)
                : type == long.class ? (Object) (-1L) : type == boolean.class ? (Object) false : null;
    }

    private static String imsiOfCard(int slot) throws InterruptedException {
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        bridge.transmit(slot, new byte[]{0, (byte) 0xA4, 4, 4, 0x10, (byte) 0xA0, 0, 0, 0, (byte) 0x87, 0x10, 2,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x89, 6, 0x19, 0, 0, 0}, 2000);
        bridge.transmit(slot, new byte[]{0, (byte) 0xA4, 0, 0x0C, 2, 0x6F, 0x07}, 2000);
        byte[] ef = bridge.transmit(slot, new byte[]{0, (byte) 0xB0, 0, 0, 9}, 2000);
        if (ef == null || ef.length < 11) {
            return null;
        }
        StringBuilder imsi = new StringBuilder().append((ef[1] >> 4) & 0xF);
        for (int i = 2; i <= ef[0]; i++) {
            imsi.append(ef[i] & 0xF).append((ef[i] >> 4) & 0xF);
        }
        return imsi.toString();
    }

    /** The app's stored state after the user agreed to the terms on an earlier start (as the guide screen stores it). */
    public static void agreed() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("roaming_gdpr_pre", 0).edit().putBoolean("mGdprPre", false).commit();
        app.getSharedPreferences("dataStore", 0).edit().putBoolean("firstTime", false).commit();
        app.getSharedPreferences("guideActivity", 0).edit().putBoolean("firstStart", false).commit();
    }

    /** MainActivity as the launcher starts it, once its background work has settled. */
    public static MainActivity launch() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.mobile.iroaming", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Another phone of the same model: its own board, so the device port it reports differs, and an app that has no
     * device number yet; the server registers it as a new device (with no orders, trial uses or real-name record).
     */
    public static void anotherPhone() {
        ReflectionHelpers.setStaticField(QcomBandUtils.class, "portInfo", "board-" + System.nanoTime());
        PrefSettings.getInstance(RuntimeEnvironment.getApplication()).saveRegDeviceId("");
    }

    /** Buys the server's free plan for Japan (combo 9001) through the app's API; returns the order number. */
    public static String buyFreePlan() {
        Map<String, String> params = new HashMap<>();
        params.put("comboId", "9001");
        params.put("quantity", "1");
        params.put("payAmount", "0");
        return ApiClientHolder.getInstance().getLongTimeoutApi().purchaseOrder(params)
                .subscribeOn(Schedulers.io()).retry(3, new RetryPredicate()).blockingFirst().getData().getOrderNum();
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
