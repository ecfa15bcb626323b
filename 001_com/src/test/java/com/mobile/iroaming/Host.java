package com.mobile.iroaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManagerNative;
import android.app.ActivityThread;
import android.app.Application;
import android.app.IActivityManager;
import android.app.IVivoActivityManager;
import android.app.IVivoProcessObserver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.IIntResultListener;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.ITetheringConnector;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.net.TetheringManager;
import android.net.wifi.IWifiManager;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.provider.Settings;
import android.sysprop.TelephonyProperties;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.WebViewFactoryProvider;

import com.android.internal.telephony.IPhoneSubInfo;
import com.android.internal.telephony.ISub;
import com.android.internal.telephony.ITelephony;
import com.android.internal.telephony.IVivoTelephony;
import com.android.providers.telephony.CarriersProvider;
import com.android.server.net.DataUsageMeter;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.evmerel.account.standin.AccountCommandStandInService;
import com.evmerel.account.standin.AccountInfoStandInProvider;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.CosService;
import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.iroaming.CosInvoker;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.band.QcomBandUtils;
import com.mobile.iroaming.zalraria.ZalraRiaInfoProvider;
import com.vivo.services.daemon.VivoDmServiceProxy;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import server.StubServer;

/**
 * What a real phone and the world give the app, for the start command and the tests: the device's soft-SIM
 * feature, 002_io's service bound at its component, the account app's services, and the server stand-in
 * on 127.0.0.1 (the app's client is pointed at it by its base-URL settings).
 */
public final class Host {
    private static final String[][] CONSENT = {{"roaming_gdpr_pre", "mGdprPre"}, {"dataStore", "firstTime"},
            {"guideActivity", "firstStart"}};
    private static final List<IVivoProcessObserver> PROCESS_OBSERVERS = new CopyOnWriteArrayList<>();
    private static final IActivityManager ACTIVITY_MANAGER = (IActivityManager) Proxy.newProxyInstance(
            Host.class.getClassLoader(), new Class<?>[] {IActivityManager.class, IVivoActivityManager.class},
            (proxy, method, args) -> "registerVivoProcessObserver".equals(method.getName())
                    ? (Object) PROCESS_OBSERVERS.add((IVivoProcessObserver) args[0])
                    : "unregisterVivoProcessObserver".equals(method.getName())
                    ? (Object) PROCESS_OBSERVERS.remove((IVivoProcessObserver) args[0])
                    : method.invoke(ReflectionHelpers.createNullProxy(IActivityManager.class), args));
    private static StubServer server;
    /** The IMSI of each slot's card, from its records read once it is in. */
    private static final Map<Integer, String> SIM_IMSI = new ConcurrentHashMap<>();
    /** The phone's soft AP (Wi-Fi hotspot): on while tethering runs. */
    private static int softApState;

    private Host() {
    }

    /** Sets up the device and starts the server stand-in (once a JVM). */
    public static StubServer start() throws Exception {
        SystemProperties.set("ro.build.feature.fendevex", "yes");
        ShadowSystemProperties.override("ro.product.manufacturer", "vivo");
        // a MediaTek phone (its board platform says so)
        SystemProperties.set("ro.board.platform", "mt6877");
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
        deviceServices();
        // the soft-SIM service app whose service is bound below, at the version 002_io's manifest gives, and the
        // account app: installed before the app's process starts, as on a phone (through a system context of its own,
        // as Robolectric makes the system's with the app)
        PackageManager phone = ReflectionHelpers.<Context>callStaticMethod(Host.class.getClassLoader(),
                "android.app.ContextImpl", "createSystemContext",
                ClassParameter.from(ActivityThread.class, RuntimeEnvironment.getActivityThread())).getPackageManager();
        PackageInfo cosPackage = new PackageInfo();
        cosPackage.packageName = "com.mobile.cos.iroaming";
        cosPackage.versionCode = 1;
        shadowOf(phone).installPackage(cosPackage);
        PackageInfo account = new PackageInfo();
        account.packageName = "com.evmerel.account";
        account.versionCode = 6080000;
        shadowOf(phone).installPackage(account);
        // the app's process (created here when the test creates it lazily, as StartApp does)
        Application app = RuntimeEnvironment.getApplication();
        // a phone sets its clock from the network
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // the phone's hotspot settings: the name and password it made up on its first start
        String password = UUID.randomUUID().toString();
        app.getSystemService(WifiManager.class).setSoftApConfiguration(new SoftApConfiguration.Builder()
                .setSsid("AndroidAP_" + password.substring(9, 13))
                .setPassphrase(password.substring(0, 8) + password.substring(14, 18), SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                .build());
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
        // nor a COS daemon an earlier test started, nor its observers of the phone's processes
        CosInvoker.stopCos();
        PROCESS_OBSERVERS.clear();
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
        Robolectric.buildContentProvider(AccountInfoStandInProvider.class)
                .create("com.evmerel.account.accountinfo");
        Robolectric.buildContentProvider(AccountInfoStandInProvider.class)
                .create("com.evmerel.account.accounts.extras");
        // the app's own provider: the app's queries of it come from the app's package, as the phone's binder says
        shadowOf(Robolectric.setupContentProvider(ZalraRiaInfoProvider.class, "com.mobile.iroaming.zalraria"))
                .setCallingPackage(app.getPackageName());
        Intent command = new Intent("com.evmerel.account.commandService").setPackage("com.evmerel.account");
        ComponentName commandName = new ComponentName("com.evmerel.account", AccountCommandStandInService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(command, commandName,
                Robolectric.buildService(AccountCommandStandInService.class, command).create().get().onBind(command));
        return server;
    }

    /**
     * The phone's system services the app's process finds when it starts: the data-usage meter (netstats)
     * answering from the device's per-subscriber count (0 until the phone's runner sets it), the phone service
     * with the maker's telephony call (a MediaTek modem answering its band queries) and a slot's card (the one the
     * modem bridge holds), tethering and the soft AP
     * (the hotspot), the log daemon writing the device's log, and the log folder the phone has.
     */
    private static void deviceServices() {
        DataUsageMeter.reset();
        INetworkStatsSession usage = (INetworkStatsSession) Proxy.newProxyInstance(Host.class.getClassLoader(),
                new Class<?>[] {INetworkStatsSession.class}, (proxy, method, args) ->
                        "getDeviceSummaryForNetwork".equals(method.getName())
                                ? mobileUsage((NetworkTemplate) args[0]) : telephonyDefault(method));
        ShadowServiceManager.addBinderService("netstats", INetworkStatsService.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {INetworkStatsService.class}, (proxy, method, args) ->
                        "openSessionForUsageStats".equals(method.getName()) ? usage : telephonyDefault(method)));
        Map<String, String[]> bands = new HashMap<>();
        // GSM 850/900/1800/1900, WCDMA B1/2/4/5/8, LTE B1-5/7/8/12/13/17-20/25/26/28/38/40/41, NR n1/3/5/7/8/20/28/38/40/41/77/78
        bands.put("AT+VOSBD=?", new String[] {"+VOSBD: 154,0,155,185538783,416"});
        bands.put("AT+EPBSEH=?", new String[] {"+EPBSEH: \"0000009A\",\"0000009B\",\"0B0F18DF000001A0\",\"080800D5000001A000003000\""});
        IVivoTelephony modem = new IVivoTelephony.Modem(bands);
        ShadowServiceManager.addBinderService("phone", ITelephony.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {ITelephony.class, IVivoTelephony.class}, (proxy, method, args) ->
                        "vivoTelephonyApi".equals(method.getName()) ? method.invoke(modem, args)
                                // a slot has a card while the modem bridge holds one in it
                                : "hasIccCardUsingSlotIndex".equals(method.getName())
                                ? (Object) FendeVexService.getBridge().isInserted((int) args[0])
                                // its binder, which TelephonyManager.getITelephony links to
                                : "asBinder".equals(method.getName()) ? telephonyDefault(method)
                                : method.invoke(ReflectionHelpers.createNullProxy(ITelephony.class), args)));
        // tethering and the soft AP: started tethering turns the hotspot on and the phone says so, stopped turns it off
        softApState = WifiManager.WIFI_AP_STATE_DISABLED;
        ShadowServiceManager.addBinderService("tethering", ITetheringConnector.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {ITetheringConnector.class}, (proxy, method, args) ->
                        "startTethering".equals(method.getName()) || "stopTethering".equals(method.getName())
                                ? tether("startTethering".equals(method.getName()), (IIntResultListener) args[3])
                                : method.invoke(ReflectionHelpers.createNullProxy(ITetheringConnector.class), args)));
        ShadowServiceManager.addBinderService("wifi", IWifiManager.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[] {IWifiManager.class}, (proxy, method, args) ->
                        "getWifiApEnabledState".equals(method.getName()) ? (Object) softApState
                                : method.invoke(ReflectionHelpers.createNullProxy(IWifiManager.class), args)));
        ShadowServiceManager.addBinderService("vivo_daemon.service", VivoDmServiceProxy.class, new VivoDmServiceProxy(
                () -> ShadowLog.getLogs().stream().map(line -> line.tag + ": " + line.msg).collect(Collectors.joining("\n"))));
        new File("/data/logData").mkdirs();
    }

    private static Object tether(boolean start, IIntResultListener result) throws RemoteException {
        softApState = start ? WifiManager.WIFI_AP_STATE_ENABLED : WifiManager.WIFI_AP_STATE_DISABLED;
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(TetheringManager.ACTION_TETHER_STATE_CHANGED));
        result.onResult(TetheringManager.TETHER_ERROR_NO_ERROR);
        return null;
    }

    private static NetworkStats mobileUsage(NetworkTemplate template) {
        long received = 0;
        long sent = 0;
        for (String subscriber : template.getSubscriberIds()) {
            received += DataUsageMeter.used(subscriber)[0];
            sent += DataUsageMeter.used(subscriber)[1];
        }
        return new NetworkStats(SystemClock.elapsedRealtime(), 1).insertEntry(null, received, 0, sent, 0);
    }

    /** The person brings an app to the foreground: the activity manager tells its process observers. */
    public static void foreground(String packageName) throws RemoteException {
        for (IVivoProcessObserver observer : PROCESS_OBSERVERS) {
            observer.onForegroundActivitiesChanged(1000, 10100, true, packageName, packageName, null);
        }
    }

    /** The phone's activity manager: ActivityManagerNative.getDefault() also takes the maker's process observers. */
    @Implements(value = ActivityManagerNative.class, isInAndroidSdk = false)
    public static class PhoneActivityManager {
        @Implementation
        protected static IActivityManager getDefault() {
            return ACTIVITY_MANAGER;
        }
    }

    /**
     * The phone's telephony over the modem bridge: a card the bridge inserts in a slot becomes that slot's ready
     * SIM and subscription (id slot + 1) and takes mobile data on LTE, as the phone switches data to the soft SIM.
     * Once in, the phone reads the card's records (USIM EF_IMSI, EF_AD's MNC length) on its own thread, then answers
     * the slot's IMSI from them, gives the slot's SIM operator and broadcasts the SIM loaded; the APN list is its
     * telephony provider's carriers table.
     */
    private static void phoneFollowsBridge(Application app) {
        SubscriptionManager subscriptions = app.getSystemService(SubscriptionManager.class);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        SIM_IMSI.clear();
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
                    shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
                    // the phone's telephony (its own process) reads the card's records
                    new Thread(() -> simLoaded(app, slot)).start();
                } else {
                    shadowOf(telephony).setSimState(slot, simStateBefore[slot]);
                    shadowOf(subscriptions).setActiveSubscriptionInfos();
                    ShadowSubscriptionManager.setDefaultDataSubscriptionId(SubscriptionManager.INVALID_SUBSCRIPTION_ID);
                    shadowOf(telephony).setDataNetworkType(TelephonyManager.NETWORK_TYPE_UNKNOWN);
                    simOperator(slot, "");
                    SIM_IMSI.remove(slot);
                }
            }
        });
        ShadowServiceManager.addBinderService("iphonesubinfo", IPhoneSubInfo.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[]{IPhoneSubInfo.class}, (proxy, method, args) ->
                        "getSubscriberIdForSubscriber".equals(method.getName()) ? SIM_IMSI.get((int) args[0] - 1)
                                : telephonyDefault(method)));
        // the subscription service: the phone (slot) of a subscription; otherwise "invalid"/none as with no service
        ShadowServiceManager.addBinderService("isub", ISub.class, (IInterface) Proxy.newProxyInstance(
                Host.class.getClassLoader(), new Class<?>[]{ISub.class}, (proxy, method, args) ->
                        "getPhoneId".equals(method.getName()) || "getSlotIndex".equals(method.getName())
                                ? (Object) (FendeVexService.getBridge().isInserted((int) args[0] - 1) ? (int) args[0] - 1 : -1)
                                : telephonyDefault(method)));
        Robolectric.buildContentProvider(CarriersProvider.class).create("telephony");
    }

    /** The card's records read (IMSI, MNC length): the slot's SIM operator is its MCC + MNC, and the SIM is loaded. */
    private static void simLoaded(Application app, int slot) {
        try {
            String imsi = imsiOfCard(slot);
            byte[] ad = usimFile(slot, 0x6FAD, 4);
            if (imsi == null || ad == null || ad.length < 6) {
                return; // the card left before its records were read
            }
            SIM_IMSI.put(slot, imsi);
            simOperator(slot, imsi.substring(0, 3 + (ad[3] & 0x0F)));
        } catch (InterruptedException e) {
            return;
        }
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED")
                .putExtra("phone", slot).putExtra("slot", slot).putExtra("subscription", slot + 1));
    }

    /** The phone's per-slot SIM operator property (gsm.sim.operator.numeric), which TelephonyManager reads. */
    private static void simOperator(int slot, String numeric) {
        List<String> numerics = new ArrayList<>(TelephonyProperties.icc_operator_numeric());
        while (numerics.size() <= slot) {
            numerics.add("");
        }
        numerics.set(slot, numeric);
        TelephonyProperties.icc_operator_numeric(numerics);
    }

    /**
     * Reads length bytes of an elementary file of the card's USIM application (response with its status word); the
     * modem runs the select-select-read as one, so no other read selects in between.
     */
    private static byte[] usimFile(int slot, int fileId, int length) throws InterruptedException {
        return FendeVexService.getBridge().transmit(slot, 2000, new byte[]{0, (byte) 0xA4, 4, 4, 0x10, (byte) 0xA0, 0, 0,
                0, (byte) 0x87, 0x10, 2, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x89, 6, 0x19, 0, 0, 0},
                new byte[]{0, (byte) 0xA4, 0, 0x0C, 2, (byte) (fileId >> 8), (byte) fileId},
                new byte[]{0, (byte) 0xB0, 0, 0, (byte) length});
    }

    private static Object telephonyDefault(java.lang.reflect.Method method) {
        Class<?> type = method.getReturnType();
        return "asBinder".equals(method.getName()) ? new android.os.Binder() : type == int.class ? (Object) (-1)
                : type == long.class ? (Object) (-1L) : type == boolean.class ? (Object) false : null;
    }

    private static String imsiOfCard(int slot) throws InterruptedException {
        byte[] ef = usimFile(slot, 0x6F07, 9);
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
        for (String[] pref : CONSENT) {
            app.getSharedPreferences(pref[0], 0).edit().putBoolean(pref[1], false).commit();
        }
    }

    /**
     * The same stored state on the phone's storage before the app's process starts, so that App.onCreate sees it;
     * for a test that creates the app lazily (Robolectric keeps the app's data in "com.mobile.iroaming-dataDir"
     * under its temp directory).
     */
    public static void agreedBeforeStart() throws IOException {
        File prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.mobile.iroaming-dataDir")
                .resolve("shared_prefs").toFile();
        prefs.mkdirs();
        for (String[] pref : CONSENT) {
            Files.writeString(new File(prefs, pref[0] + ".xml").toPath(), "<?xml version='1.0' encoding='utf-8'"
                    + " standalone='yes' ?>\n<map>\n    <boolean name=\"" + pref[1] + "\" value=\"false\" />\n</map>\n");
        }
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
