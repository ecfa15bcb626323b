/*
 * Runs the client-side Android service that drives a vsim card: it binds a remote bridge service,
 * starts the native COS through CosInvoker together with three socket clients, and passes APDUs,
 * card enable and disable events and USSD requests on to the bridge or to telephony. Almost all
 * work goes through one Handler on SimUtils.getCommonLooper(). Message codes there select the
 * handle methods, so those methods run one at a time, and many public entry points only post or
 * re-post a delayed message. A broadcast receiver reacts to country, service-state, SIM-state,
 * screen and connectivity changes. Several timed polling loops on the handler decide when to
 * notify the companion package, or when to close the active order by setting the close mark in
 * SimPrefs and posting a disable request. Shared state lives in the static vsimStatus slot, the
 * bridge references, the order and Macau counters, and SharedPreferences entries for notify counts
 * and times.
 */
package com.mobile.cos.fendevex.client;

import android.app.IVivoProcessObserver;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.cos.iroaming.CosInvoker;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.apdu.ApduSocket;
import com.mobile.cos.fendevex.client.apdu.CosSocketClient;
import com.mobile.cos.fendevex.client.apdu.LFileState;
import com.mobile.cos.fendevex.client.apdu.SimStateLocks;
import com.mobile.cos.fendevex.client.imsi.ImsiDatabase;
import com.mobile.cos.fendevex.client.imsi.ImsiInfo;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.fendevex.client.util.ApnManager;
import com.mobile.cos.fendevex.client.util.AutoLogHandler;
import com.mobile.cos.fendevex.client.util.CountryCodes;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.ProfileCodec;
import com.mobile.cos.fendevex.client.util.SimUtils;
import com.mobile.cos.fendevex.client.util.SubscriptionHelper;

import fendevex.bridge.BridgeInterface;

import io.vsim.profile.CardProfile;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * The service of the client part that exposes Cos interfaces.
 */
public class CosClientService extends Service {
    private static final String TAG = CosClientService.class.getSimpleName() + "_cos";
    /**
     * Created in onCreate, then released and set to null in onDestroy. onBind returns this one
     * stub to every client, and the bridge connection callback and the receiver call into it, so
     * it has to exist before bindBridge runs.
     */
    public CosClientStub binder;
    /**
     * The three socket clients are built together in onCreate with the shared handler and are torn
     * down together by destroySocket. The delayed step of startSocketConnect and checkSocketStatus
     * count the COS side as up only when all three sockets report connected.
     */
    public CosSocketClient cosSocketClient;
    public ApduSocket simSocketClient;
    public LFileState vsimSocketClient;

    /**
     * Set only in onServiceConnected, and cleared on disconnect, binder death or onDestroy. Every
     * use checks it for null except enableCard, where a missing bridge surfaces as a caught
     * exception that rolls the slot back.
     */
    public BridgeInterface bridge;
    /**
     * Wraps the stub and is registered with the bridge on connect; the same instance is used to
     * unregister on disconnect.
     */
    public BridgeCallback bridgeCallback;

    /**
     * Slot index of the active vsim, or -1 for none. Because it is static, every instance shares
     * it and it outlives a re-created service in the same process. The 1001 APDU path drops data
     * while it is -1.
     */
    private static int vsimStatus = -1;
    private ActionReceiver actionReceiver;
    /**
     * Monitor for the handshake between updateCosCountryCode, which waits on it, and
     * handleUpdateCosCountryCode, which notifies it.
     */
    private Object lock = new Object();
    private final ImsiDatabase imsiManager;
    private ApnManager apnManager;
    /**
     * Country code and scene type of the latest valid-order notice. handleHasValidOrder stores
     * both even when it returns early; handleMccMismatch compares against orderMcc and
     * handleOrderNetworkCheck branches on orderType.
     */
    private String orderMcc;
    private int orderType;
    /**
     * State of the Macau watch: the number of consecutive checks that found no 455 cell, and the
     * elapsedRealtime at which the country-change receiver started the watch.
     */
    private int notHasMacauNetworkCount;
    private long macauCheckTime;
    /**
     * Guards processObserver against double registration. It is set before the reflective call, so
     * a failed registration still reads as registered.
     */
    private boolean processObserverRegistered;
    /**
     * Linked to the bridge binder on connect and unlinked in onDestroy; when the bridge dies it
     * schedules a re-bind one second later.
     */
    private IBinder.DeathRecipient deathRecipient;
    private final ServiceConnection serviceConnection;

    static String getTag() {
        return TAG;
    }

    /**
     * Turns each byte into two lowercase hex digits. Masking with 0xFF stops negative bytes from
     * sign-extending, and one-digit results get a leading zero, so -1 gives "ff" and 10 gives
     * "0a". A null array throws; an empty one yields an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        String str = "";
        for (int i = 0; i < bytes.length; i++) {
            String tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            str += tmp;
        }
        return str;
    }

    /**
     * Seeds vsimStatus from whichever slot already holds a vsim, checking slot 0 first; if neither
     * does, the static value is left as it was. The bridge callbacks are built here so that the
     * final serviceConnection exists before onCreate calls bindBridge.
     */
    public CosClientService() {
        if (SimUtils.isSlotVsimEnabled(0)) {
            setVsimStatus(0);
        } else if (SimUtils.isSlotVsimEnabled(1)) {
            setVsimStatus(1);
        }
        imsiManager = new ImsiDatabase(CosApp.a());
        apnManager = new ApnManager(CosApp.a());
        LogUtil.verbose(TAG, "udpate vsim status " + vsimStatus);
        // binderDied is delivered on a binder thread, so the re-bind is posted to the handler. All
        // instance field initializers, including handler, have already run before this constructor
        // body executes, wherever they appear in the class.
        deathRecipient = new IBinder.DeathRecipient() {

            @Override
            public void binderDied() {
                LogUtil.verbose(getTag(), "bridge is dead and restart againnow");
                // bridge is cleared before bindBridge because onServiceConnected accepts a new
                // connection only while bridge is null.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bridge = null;
                        bindBridge();
                    }
                }, 1000);
            }
        };
        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                LogUtil.info(getTag(), "onServiceConnected()");
                try {
                    // A connection that arrives while a bridge is already held is ignored.
                    if (bridge == null) {
                        LogUtil.debug(getTag(), "bridge service connected");
                        bridge = BridgeInterface.Stub.asInterface(service);
                        if (bridge == null) {
                            LogUtil.info(getTag(), "bridgeService is null");
                            return;
                        }
                        // The callback is registered and the death link set before the stub
                        // receives the bridge and before the ready broadcast is sent.
                        bridgeCallback = new BridgeCallback(binder);
                        bridge.registerCallback(bridgeCallback);
                        bridge.asBinder().linkToDeath(deathRecipient, 0);
                        binder.setBridgeService(bridge);

                        sendServiceReadyBroadcast();
                    }
                } catch (RemoteException e) {
                    LogUtil.debug(getTag(), "connection failed ex = " + e);
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                LogUtil.info(getTag(), "onServiceDisconnected()");
                try {
                    // The callback is unregistered with the same instance that was registered on
                    // connect.
                    if (bridge != null) {
                        bridge.unregisterCallback(bridgeCallback);
                        bridge = null;
                    }
                } catch (RemoteException e) {
                    LogUtil.debug(getTag(), "onServiceDisconnected failed ex = " + e);
                }
            }
        };
    }

    /**
     * Every message is handled on the looper from SimUtils.getCommonLooper(), so the handle
     * methods below never run at the same time as each other. The message code picks the handler,
     * and arg1, arg2 and obj carry a slot, a count or text, as each case reads them.
     */
    public Handler handler = new Handler(SimUtils.getCommonLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                // obj carries raw APDU bytes. They go to the bridge on the current vsim slot, and
                // are dropped without notice when there is no bridge or no slot.
                case 1001:
                    byte[] apdu = (byte[]) msg.obj;
                    LogUtil.debug(getTag(), "apdu code: cos -> modem " + bytesToHex(apdu));
                    try {
                        if (bridge != null && getVsimStatus() != -1) {
                            bridge.sendApdu(getVsimStatus(), 0, apdu);
                        }
                    } catch (RemoteException e) {
                        LogUtil.error(getTag(), "RemoteException: exception" + e);
                    }
                    break;
                // removeMessages drops any other queued status posts, so a burst of them leads to
                // a single check.
                case 1:
                    removeMessages(1);
                    checkSocketStatus();
                    break;
                case 1002:
                    handleSendUssd((String) msg.obj);
                    break;
                case 1054:
                    handleCheckUiccApplicationEnable(msg.arg1, (String) msg.obj);
                    break;
                case 1055:
                    handleCheckDataStateEnabled(msg.arg1);
                    break;
                // arg1 of 1 means the disable request skips the 460 country check.
                case 1068:
                    handleDisableOrder(msg.arg1 == 1 ? true : false);
                    break;
                // In this case and the next one, arg2 rather than arg1 carries the polling count.
                case 1050:
                    handleCountryCodeChange(msg.arg2, (String) msg.obj);
                    break;
                case 1053:
                    handleCheckLteRsrp(msg.arg2, (String) msg.obj);
                    break;
                case 1051:
                    handleApnCheck((Integer) msg.obj);
                    break;
                // The whole Message is passed because arg1 holds the attempt count.
                case 2001:
                    handleCheckBackChinaCloseCard(msg);
                    break;
                case 1058:
                    handleAppKeepAlive(msg.arg1, (String) msg.obj);
                    break;
                // The three keep-alive codes share one handler; arg1 is the type and arg2 the tick
                // count.
                case 1065:
                case 1066:
                case 1067:
                    handleAppKeepAliveForType(msg.arg1, msg.arg2, (String) msg.obj);
                    break;
                case 1063:
                    registerProcessObserver();
                    break;
                case 1064:
                    unregisterProcessObserver();
                    break;
                case 1062:
                    handleOrderNetworkCheck((String) msg.obj);
                    break;
                case 1056:
                    handleThroughPortCloseOrder((String) msg.obj);
                    break;
                case 1060:
                    handleHasValidOrder(msg.arg1, (String) msg.obj);
                    break;
                // Arrives ten seconds after notifyOrderStartSwitch set the switch property, and
                // clears it again.
                case 1052:
                    LogUtil.debug(getTag(), "EVENT_ORDER_START_SWITCH.");
                    SimUtils.setSystemProperty("gsm.radio.vivo.vsim.switch", "");
                    break;
                case 1061:
                    handleMccMismatch();
                    break;
                case 1057:
                    handleDisableMacauOrder();
                    break;
                case 1059:
                    handleUpdateCosCountryCode();
                    break;
                default:
                    break;
            }
        }
    };

    // USSD request of the COS (command socket type 0x76), sent on the vsim subscription.
    private void handleSendUssd(String ussd) {
        LogUtil.info(getTag(), "handleSendUssd " + ussd);
        try {
            // The manager is bound to the subscription of the current vsim slot. The response
            // callbacks only log, and they run on the handler's looper because the handler is
            // passed in.
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                    .createForSubscriptionId(SimUtils.getSubIdBySlot(getVsimStatus()));
            telephonyManager.sendUssdRequest(ussd, new TelephonyManager.UssdResponseCallback() {
                @Override
                public void onReceiveUssdResponse(TelephonyManager tm, String request, CharSequence response) {
                    LogUtil.info(getTag(), "ussd response " + response);
                }

                @Override
                public void onReceiveUssdResponseFailed(TelephonyManager tm, String request, int failureCode) {
                    LogUtil.info(getTag(), "ussd failed " + failureCode);
                }
            }, handler);
        } catch (Exception e) {
            LogUtil.error(getTag(), "handleSendUssd error " + e);
        }
    }

    /**
     * Counts COS as active when CosInvoker reports 1 or when any one of the three sockets is
     * connected. Here a single connected socket is enough, unlike the all-three test in
     * checkSocketStatus.
     */
    public boolean hasConnectedSocketOrRunningCos() {
        boolean hasSocketConnected = (cosSocketClient != null && cosSocketClient.socket != null && cosSocketClient.socket.isConnected()) ||
                (simSocketClient != null && simSocketClient.socket != null && simSocketClient.socket.isConnected()) ||
                (vsimSocketClient != null && vsimSocketClient.socket != null && vsimSocketClient.socket.isConnected());

        LogUtil.verbose(getTag(), "hasConnectedSocketOrRunningCos " + CosInvoker.isCosRunning() + " " + hasSocketConnected);
        return CosInvoker.isCosRunning() == 1 || hasSocketConnected;
    }

    /**
     * Assumes all three clients exist, as onCreate creates them. One second later the stub is
     * asked to check and restore the card with the value 9; that runnable is dropped if onDestroy
     * clears the handler first.
     */
    public void destroySocket() {
        LogUtil.verbose(getTag(), "destroySocket");
        cosSocketClient.toDestroy();
        simSocketClient.destroy();
        vsimSocketClient.stop();

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binder.checkAndRestoreCardForPartner(9);
            }
        }, 1000);
    }

    /**
     * Clears vsimStatus first, even when no bridge is bound. A slot of -1 falls back to the int
     * stored under "slot" in the vsim_info preferences, and if that is also -1 nothing is sent.
     * The bridge receives event 0 with an empty payload after bridgeCallback is told the card is
     * off; enableCard sends event 1 instead.
     */
    public void disableCard(int slotId) {
        setVsimStatus(-1);
        try {
            if (bridge != null) {
                if (slotId == -1) {
                    slotId = CosApp.a().getSharedPreferences("vsim_info", CosApp.a().MODE_PRIVATE).getInt("slot", -1);
                }
                LogUtil.info(getTag(), "disableCard slot=" + slotId);
                if (slotId != -1) {
                    bridgeCallback.notifyCardDisabled();
                    bridge.sendEvent(slotId, 0, new byte[0], 0);
                }
            }
        } catch (Exception e) {
            LogUtil.error(getTag(), "disableCard error " + e);
        }
    }

    /**
     * Same steps as disableCard, but vsimStatus stays unchanged. stopCos calls it with the current
     * slot, so a slot of -1 again falls back to the stored one.
     */
    public void disableCardOnSlot(int slotId) {
        try {
            if (bridge != null) {
                if (slotId == -1) {
                    slotId = CosApp.a().getSharedPreferences("vsim_info", CosApp.a().MODE_PRIVATE).getInt("slot", -1);
                }
                LogUtil.info(getTag(), "disableCard slot=" + slotId);
                if (slotId != -1) {
                    bridgeCallback.notifyCardDisabled();
                    bridge.sendEvent(slotId, 0, new byte[0], 0);
                }
            }
        } catch (Exception e) {
            LogUtil.error(getTag(), "disableCardOnSlot error " + e);
        }
    }

    /**
     * Records the slot before sending event 1 to the bridge. Any failure, including a missing
     * bridge, is caught and the slot is reset to -1.
     */
    public void enableCard(int slotId) {
        setVsimStatus(slotId);
        try {
            bridge.sendEvent(slotId, 1, new byte[0], 0);
        } catch (Exception e) {
            LogUtil.error(getTag(), "enableCard error " + e);
            setVsimStatus(-1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub; it is null after onDestroy.
        return binder;
    }

    @Override
    public void onCreate() {
        LogUtil.info(getTag(), "onCreate()");
        super.onCreate();
        // The stub has to exist before bindBridge, because onServiceConnected passes it to
        // BridgeCallback and hands it the bridge.
        binder = new CosClientStub(this, this);
        bindBridge();

        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("vivo.intent.action.USER_COUNTRY_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SERVICE_STATE);
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        filter.addAction("redtea.operator_plan");
        // The receiver is registered through the value of CosApp.a(), and onDestroy unregisters it
        // through the same value.
        CosApp.a().registerReceiver(actionReceiver, filter);

        cosSocketClient = new CosSocketClient(handler, getApplicationContext(), this);
        simSocketClient = new ApduSocket(handler, getApplicationContext(), this);
        vsimSocketClient = new LFileState(handler, getApplicationContext(), this);

        // A close mark left from an earlier run schedules a disable after 60 seconds with the
        // country check kept, so handleDisableOrder closes the card only if the MCC is 460 at that
        // time.
        Boolean bNeedCloseCard = SimPrefs.getInstance().isCloseMark();
        if (bNeedCloseCard) {
            int closeCardTime = 60000;
            disableEnabledOrder(closeCardTime, false);
        }
        // Clears a leftover "1", the value notifyOrderStartSwitch sets and otherwise resets after
        // 10 seconds.
        if ("1".equals(SimUtils.getSystemProperty("gsm.radio.vivo.vsim.switch", ""))) {
            SimUtils.setSystemProperty("gsm.radio.vivo.vsim.switch", "");
        }
        // Reset here so that handleMccMismatch compares against an empty order MCC until
        // handleHasValidOrder stores one.
        processObserverRegistered = false;
        orderMcc = "";
    }

    @Override
    public void onDestroy() {
        LogUtil.info(getTag(), "onDestroy()");
        if (bridge != null) {
            try {
                // Unlinking first stops binderDied from scheduling a re-bind for a service that is
                // going away.
                bridge.asBinder().unlinkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogUtil.debug(getTag(), "unlinkToDeath failed ex = " + e);
            }
        }
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            LogUtil.debug(getTag(), "unbindService failed ex = " + e);
        }
        // Queued messages, delayed re-binds and runnables are removed before the stub is released
        // and set to null.
        handler.removeCallbacksAndMessages(null);
        bridge = null;
        bridgeCallback = null;

        binder.release();
        binder = null;
        CosApp.a().unregisterReceiver(actionReceiver);
        actionReceiver = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.info(getTag(), "onStartCommand()");
        // START_STICKY asks the system to re-create the service after it has been killed.
        return START_STICKY;
    }

    public void setVsimStatus(int vsimStatus) {
        LogUtil.info(getTag(), "setVsimStatus " + vsimStatus);
        // Writes the static field through this, so every instance sees the new slot.
        this.vsimStatus = vsimStatus;
    }

    public int getVsimStatus() {
        LogUtil.verbose(getTag(), "getVsimStatus=" + this.vsimStatus);
        return this.vsimStatus;
    }

    /**
     * Starts COS for a slot and an IMSI. If COS is already running or any socket is connected, it
     * stops everything and calls itself again every 3 seconds with retryTime + 1. Once retryTime
     * reaches 60 (about three minutes of retries when starting from 0), it goes ahead regardless.
     * The start path creates the per-IMSI directory, records the slot, starts native COS, and 2
     * seconds later hands the IMSI values to the socket clients before connecting them.
     */
    public void startSocketConnect(final int slot, final String imsi, final int retryTime, final String slot_imsi) {
        boolean hasSocketConnected = (cosSocketClient != null && cosSocketClient.socket != null && cosSocketClient.socket.isConnected()) ||
                (simSocketClient != null && simSocketClient.socket != null && simSocketClient.socket.isConnected()) ||
                (vsimSocketClient != null && vsimSocketClient.socket != null && vsimSocketClient.socket.isConnected());
        LogUtil.verbose(getTag(), "startSocketConnect1 " + CosInvoker.isCosRunning() + " retryTime=" + retryTime + " hasSocketConnected=" + hasSocketConnected);
        if ((CosInvoker.isCosRunning() == 1 || hasSocketConnected) && retryTime < 60) {
            // stopCos disables the card on the current slot and destroys the sockets;
            // CosInvoker.stopCos then stops the native side.
            stopCos();
            CosInvoker.stopCos();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSocketConnect(slot, imsi, retryTime + 1, slot_imsi);
                }
            }, 3000);
        } else {
            // mkdirs creates the esim directory and a subdirectory named after the IMSI; the
            // boolean result is not checked.
            File espath = new File("/data/data/com.mobile.cos.iroaming/esim/");
            if (!espath.exists()) {
                espath.mkdirs();
            }

            File slotpath = new File("/data/data/com.mobile.cos.iroaming/esim/" + imsi + "/");
            if (!slotpath.exists()) {
                slotpath.mkdirs();
            }

            LogUtil.verbose(getTag(), "startSocketConnect");
            // The slot is recorded before the native start, so APDUs that arrive through message
            // 1001 go to this slot.
            setVsimStatus(slot);
            int ret = CosInvoker.startCos();
            LogUtil.verbose(getTag(), "start cos native " + ret);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.verbose(getTag(), "create thread now~~ ");
                    vsimSocketClient.setImsi(imsi);
                    vsimSocketClient.setSlotImsi(slot_imsi);
                    cosSocketClient.setImsi(imsi);
                    cosSocketClient.setStartOrderId(slot_imsi);

                    // All three sockets must be connected to skip the threads; if any one is down,
                    // all three clients are started on new threads.
                    boolean socketConnected = cosSocketClient != null && cosSocketClient.socket != null && cosSocketClient.socket.isConnected()
                            && simSocketClient != null && simSocketClient.socket != null && simSocketClient.socket.isConnected()
                            && vsimSocketClient != null && vsimSocketClient.socket != null && vsimSocketClient.socket.isConnected();

                    if (socketConnected) {
                        onSocketConnected();
                    } else {
                        new Thread(cosSocketClient).start();
                        new Thread(simSocketClient).start();
                        new Thread(vsimSocketClient).start();
                    }
                }
            }, 2000);
        }
    }

    public void stopCos() {
        disableCardOnSlot(getVsimStatus());
        destroySocket();
    }

    // Calls onSocketConnected() once all three sockets are connected.
    public void checkSocketStatus() {
        // Reads the sockets directly, without null checks on the clients, so it relies on onCreate
        // having built them.
        boolean vsimConnected = vsimSocketClient.socket != null && vsimSocketClient.socket.isConnected();
        boolean simConnected = simSocketClient.socket != null && simSocketClient.socket.isConnected();
        boolean cosConnected = cosSocketClient.socket != null && cosSocketClient.socket.isConnected();
        LogUtil.verbose(getTag(), "connect status : " + vsimConnected + " " + simConnected + " " + cosConnected);
        if (vsimConnected && simConnected && cosConnected) {
            onSocketConnected();
        }
    }

    public void onSocketConnected() {
        LogUtil.verbose(getTag(), "onSocketConnected");
        notifyCosSocketConnected();
    }

    private void notifyCosSocketConnected() {
        // Once all sockets are up, only vsimSocketClient is destroyed here; the other two clients
        // are left as they are.
        vsimSocketClient.destroy();
    }

    public void hasOrderEnabled() {
        LogUtil.info(getTag(), "hasOrderEnabled.");
        // Posts 1064, which unregisters the foreground-app observer.
        handler.sendMessage(handler.obtainMessage(1064));
    }

    /**
     * Restarts both country polls for the target MCC. The 30-second 1050 poll starts only when the
     * target equals the current MCC or is 454 or 455. The 1053 signal check is always restarted at
     * once, and it keeps repeating only while a 1050 message is pending. An empty target still
     * triggers one signal check, which cannot match anything.
     */
    public void notifyCountryCodeChange(String to) {
        LogUtil.info(getTag(), "notifyCountryCodeChange: " + to);
        if (handler.hasMessages(1050)) {
            handler.removeMessages(1050);
        }
        if (!TextUtils.isEmpty(to)) {
            if (TextUtils.equals(to, CountryCodes.getVivoMcc()) || isSupportCheckPointRec(to)) {
                handler.sendMessageDelayed(handler.obtainMessage(1050, 0, 0, to), 30000);
            }
        }
        if (handler.hasMessages(1053)) {
            handler.removeMessages(1053);
        }
        handler.sendMessage(handler.obtainMessage(1053, 0, 0, to));
    }

    /**
     * Cancels the slow country poll before telling the companion package that the country change
     * is confirmed.
     */
    private void notifyIroamingAppResult() {
        if (handler.hasMessages(1050)) {
            handler.removeMessages(1050);
        }
        LogUtil.info(getTag(), "notifyIroamingAppResult");
        Intent intent = new Intent("com.vivo.iroaming.country_code_change");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        CosApp.a().sendBroadcast(intent);
    }

    /**
     * Returns true only for an in-service state whose numeric operator has at least three digits,
     * where those first three digits are in the same country as the target. For example, operator
     * "45403" with target "454" gives true. Any exception counts as false.
     */
    private boolean isRegisteredForMcc(ServiceState serviceState, String to) {
        boolean bRet = false;
        try {
            if (null != serviceState) {
                if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
                    String plmnString = serviceState.getOperatorNumeric();
                    LogUtil.debug(TAG, "isDefaultDataCardRegistered operator = " + plmnString + " mcc = " + to);
                    if (isNumeric(plmnString) && isNumeric(to) && plmnString.length() >= 3) {
                        if (isSameCountryMcc(plmnString.substring(0, 3), to)) {
                            bRet = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "isRegisteredForMcc e = " + e.toString());
        }
        LogUtil.debug(TAG, "isRegisteredForMcc bRet = " + bRet + " mcc = " + to);
        return bRet;
    }

    /**
     * arg2 counts 30-second polls, and the current MCC is re-checked on every poll. The broadcast
     * fires once the count reaches 3 for 454 or 455, and 30 for other codes. The first message
     * carries 0 and arrives after 30 s, so 454 is broadcast at 90 s and other codes at 900 s. The
     * broadcast also stops the signal-check loop. If the target no longer qualifies, the poll ends
     * without a broadcast.
     */
    private void handleCountryCodeChange(int count, String to) {
        if (TextUtils.equals(to, CountryCodes.getVivoMcc()) || isSupportCheckPointRec(to)) {
            count += 1;
            if (count >= (isSupportCheckPointRec(to) ? 3 : 30)) {
                LogUtil.info(getTag(), "sendBroadcastCountryCodeChange");
                Intent intent = new Intent("com.vivo.iroaming.country_code_change");
                intent.setPackage("com.mobile.iroaming");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                CosApp.a().sendBroadcast(intent);
                if (handler.hasMessages(1053)) {
                    handler.removeMessages(1053);
                }
            } else {
                handler.sendMessageDelayed(handler.obtainMessage(1050,
                        0, count, to), 30000);
            }
        } else {
            LogUtil.info(getTag(), "CheckCountryCodeChange fail");
        }
    }

    /**
     * Null or empty input is false; otherwise every character must be a digit 0 to 9, so "310"
     * passes and "+31" or "31a" do not.
     */
    private boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;

        return str.matches("\\d+");
    }

    /**
     * True only for the exact strings 454 and 455, which get the short 3-poll threshold and start
     * the 30-second poll even when they differ from the current MCC.
     */
    private boolean isSupportCheckPointRec(String to) {
        boolean bRet = ("454".equals(to) || "455".equals(to)) ? true : false;
        LogUtil.info(getTag(), "isSupportCheckPointRec bRet = " + bRet);
        return bRet;
    }

    /**
     * Equal strings, including two nulls, match at once. Otherwise both strings must be all
     * digits, and the result is whether CountryCodes returns the same ISO value for both numbers;
     * two null lookups also count as equal. Non-numeric input or any exception gives false.
     */
    private boolean isSameCountryMcc(String mcc1, String mcc2) {
        boolean bRet = true;
        if (!TextUtils.equals(mcc1, mcc2)) {
            try {
                if (isNumeric(mcc1) && isNumeric(mcc2)) {
                    int digit1 = Integer.parseInt(mcc1);
                    String iso1 = CountryCodes.getCountryIsoByMcc(digit1);
                    int digit2 = Integer.parseInt(mcc2);
                    String iso2 = CountryCodes.getCountryIsoByMcc(digit2);
                    LogUtil.debug(TAG, "isSameCountryMcc digit1 = " + digit1 + " digit2 = " + digit2 + " iso1 = " + iso1 + " iso2 " + iso2);
                    if (!TextUtils.equals(iso1, iso2)) {
                        bRet = false;
                    }
                } else {
                    bRet = false;
                }
            } catch (Exception e) {
                bRet = false;
                LogUtil.debug(TAG, "isSameCountryMcc e = " + e.toString());
            }
        }

        return bRet;
    }

    /**
     * Decides whether the target country's network is usable while the current one is not. A
     * default data subscription already registered in the target country ends the check at once
     * with a notify. Otherwise, each LTE or NR cell from the target country with RSRP of at least
     * -110 dBm marks the target area as good. Any registered cell with RSRP above -115, RSRQ above
     * -18 and SINR above 0 marks the current network as good.
     */
    private void handleCheckLteRsrp(int count, String to) {
        LogUtil.debug(getTag(), "onHandleCheckLteRsrp count = " + count + " mcc = " + to);
        boolean isRoamingInService = false;
        boolean isDefaultCardRegistered = false;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            final int defaultDataSubscriptionId = SimUtils.getDefaultDataSubId();
            LogUtil.debug(getTag(), "onHandleCheckLteRsrp defaultDataSubscriptionId = " + defaultDataSubscriptionId);
            if (SubscriptionManager.isValidSubscriptionId(defaultDataSubscriptionId)) {
                ServiceState serviceState = SimUtils.getServiceState(getApplicationContext(), defaultDataSubscriptionId);
                if (serviceState != null) {
                    boolean bRegisteredForMcc = isRegisteredForMcc(serviceState, to);
                    if (bRegisteredForMcc) {
                        if (handler.hasMessages(1050)) {
                            handler.removeMessages(1050);
                        }
                        notifyIroamingAppResult();
                        return;
                    }
                }
            }

            List<android.telephony.CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            if (cellInfos == null) {
                cellInfos = Collections.emptyList();
            }
            // A good cell from the target country skips the registered-cell quality test through
            // continue, so a registered cell of the target country never counts as a good current
            // network.
            for (android.telephony.CellInfo info : cellInfos) {
                if (info instanceof android.telephony.CellInfoLte) {
                    android.telephony.CellInfoLte cellInfoLte = (android.telephony.CellInfoLte) info;
                    android.telephony.CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
                    android.telephony.CellSignalStrengthLte cellSignalStrength = cellInfoLte.getCellSignalStrength();
                    if (cellIdentity != null && cellSignalStrength != null) {
                        String mcc = cellIdentity.getMccString();
                        if (isSameCountryMcc(to, mcc)) {
                            int rsrp = cellSignalStrength.getRsrp();
                            if (rsrp >= -110) {
                                isRoamingInService = true;
                                continue;
                            }
                        }
                    }
                    if (info.isRegistered()) {
                        if (cellSignalStrength != null) {
                            int rsrp = cellSignalStrength.getRsrp();
                            int rsrq = cellSignalStrength.getRsrq();
                            int sinr = cellSignalStrength.getRssnr();
                            LogUtil.debug(getTag(), "lte cellInfo rsrp : " + rsrp + " rsrq = " + rsrq + " sinr = " + sinr);
                            if (rsrp > -115 && rsrq > -18 && sinr > 0) {
                                isDefaultCardRegistered = true;
                            }
                        }
                    }
                } else if (info instanceof android.telephony.CellInfoNr) {
                    android.telephony.CellInfoNr cellInfoNr = (android.telephony.CellInfoNr) info;
                    // NR cells use the SS-based RSRP, RSRQ and SINR in place of the LTE values,
                    // with the same thresholds.
                    android.telephony.CellIdentityNr cellIdentity = (android.telephony.CellIdentityNr) cellInfoNr.getCellIdentity();
                    android.telephony.CellSignalStrengthNr cellSignalStrength = (android.telephony.CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                    if (cellIdentity != null && cellSignalStrength != null) {
                        String mcc = cellIdentity.getMccString();
                        if (isSameCountryMcc(to, mcc)) {
                            int rsrp = cellSignalStrength.getSsRsrp();
                            if (rsrp >= -110) {
                                isRoamingInService = true;
                                continue;
                            }
                        }
                    }
                    if (info.isRegistered()) {
                        if (cellSignalStrength != null) {
                            int rsrp = cellSignalStrength.getSsRsrp();
                            int rsrq = cellSignalStrength.getSsRsrq();
                            int sinr = cellSignalStrength.getSsSinr();
                            LogUtil.debug(getTag(), "nr cellInfo rsrp : " + rsrp + " rsrq = " + rsrq + " sinr = " + sinr);
                            if (rsrp > -115 && rsrq > -18 && sinr > 0) {
                                isDefaultCardRegistered = true;
                            }
                        }
                    }
                }
            }

            LogUtil.debug(getTag(), "onHandleCheckLteRsrp roamingAreaGoodSignal : " + isRoamingInService + " registeredNetworkGoodSignal = " + isDefaultCardRegistered);
            // A notify needs a good target area and no good registered cell. For example, a target
            // cell at -105 dBm while the registered home cell has SINR -2 gives a notify.
            if (isRoamingInService && !isDefaultCardRegistered) {
                notifyIroamingAppResult();
                if (handler.hasMessages(1050)) {
                    handler.removeMessages(1050);
                }
                return;
            }
        }

        // The check repeats every 3 seconds only while the 30-second country poll is still
        // pending. It therefore ends when that poll broadcasts or stops, or at once if the poll
        // was never started. arg2 counts the attempts but does not limit them.
        if (handler.hasMessages(1050)) {
            count = count + 1;
            handler.sendMessageDelayed(handler.obtainMessage(1053,
                    0, count, to), 3 * 1000);
        }
    }

    /**
     * Debounced: a new call replaces any pending check, which runs 10 seconds later with the slot
     * in arg1. Keep-alive type 11 cancels it.
     */
    public void checkDataStateEnabled(int slotId) {
        LogUtil.info(getTag(), "checkDataStateEnabled slotId = " + slotId);
        if (handler.hasMessages(1055)) {
            handler.removeMessages(1055);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1055,
                slotId, 0), 10 * 1000);
    }

    private void handleCheckDataStateEnabled(int slotId) {
        //将vsim的数据业务设为开，十秒后检查是否已被设为开。
        int subId = SimUtils.getSubIdBySlot(slotId);
        LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled slotId = " + slotId + " subId = " + subId);
        // Skips a slot that has no valid subscription or no longer holds a vsim.
        if (!SubscriptionManager.isValidSubscriptionId(subId)) {
            LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled subid invalid.");
            return;
        }

        if (false == SimUtils.isSlotVsimEnabled(slotId)) {
            LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled not vsim.");
            return;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
            telephonyManager = telephonyManager.createForSubscriptionId(subId);
            // Data roaming is read from the per-subscription global setting, DATA_ROAMING with the
            // subscription id appended. A missing value reads as -1 and is treated like off.
            int result = Settings.Global.getInt(CosApp.a().getContentResolver(),
                    Settings.Global.DATA_ROAMING + subId, -1);
            LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled result = " + result);
            if (result != 1) {
                LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled subId start.");
                // setDataRoamingEnabled and setDataEnabled are called by reflection with
                // setAccessible. Any failure, such as a missing method or a permission error,
                // lands in the catch below and skips the remaining steps.
                Method methodSetDataRoamingEnabled = TelephonyManager.class.getDeclaredMethod("setDataRoamingEnabled", boolean.class);
                methodSetDataRoamingEnabled.setAccessible(true);
                methodSetDataRoamingEnabled.invoke(telephonyManager, true);
                LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled subId end.");
            }

            boolean dataEnabled = telephonyManager.isDataEnabled();
            LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled dataEnabled = " + dataEnabled);
            if (!dataEnabled) {
                LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled set data enable start.");
                Method methodSetDataEnabled = TelephonyManager.class.getDeclaredMethod("setDataEnabled", boolean.class);
                methodSetDataEnabled.setAccessible(true);
                methodSetDataEnabled.invoke(telephonyManager, true);
                LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled set data enable end.");
            }

            int defaultDataSubscriptionId = SimUtils.getDefaultDataSubId();
            LogUtil.debug(getTag(), "onHandleCheckDataStateEnabled defaultDataSubscriptionId = " + defaultDataSubscriptionId);
            // As the last step, the vsim subscription becomes the default data subscription if it
            // is not one already.
            if (defaultDataSubscriptionId != subId) {
                SimUtils.setDefaultDataSubId(this, subId);
            }
        } catch (Exception e) {
            LogUtil.error(getTag(), "onHandleCheckDataStateEnabled e = " + e.toString());
        }
    }

    /**
     * Debounced like checkDataStateEnabled, but with a 5-second delay and the ICCID in obj.
     */
    public void checkUiccApplicationsEnabled(int slotId, String iccId) {
        LogUtil.info(getTag(), "checkUiccApplicationsEnabled: " + slotId);
        if (handler.hasMessages(1054)) {
            handler.removeMessages(1054);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1054,
                slotId, 0, iccId), 5 * 1000);
    }

    private void handleCheckUiccApplicationEnable(int slotId, String iccId) {
        // 把虚拟卡设为enabled。
        LogUtil.debug(getTag(), "onHandleCheckUiccApplicationEnable slotId = " + slotId);
        if (false == SimUtils.isSlotVsimEnabled(slotId)) {
            LogUtil.debug(getTag(), "onHandleCheckUiccApplicationEnable not vsim.");
            return;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE);
            Method methodGetSimStateGemini = TelephonyManager.class.getMethod("getSimState", int.class);
            int state = (int) methodGetSimStateGemini.invoke(telephonyManager, slotId);
            LogUtil.debug(getTag(), "onHandleCheckUiccApplicationEnable simState = " + state);
            // A slot whose SIM state is already READY needs nothing more. getSimState(int) is
            // looked up by reflection and called with the slot index.
            if (state == TelephonyManager.SIM_STATE_READY) {
                return;
            }

            SubscriptionManager subscriptionManager = (SubscriptionManager)
                    getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // The available subscription list is fetched by reflection; any reflection failure
            // ends in the catch.
            Method methodGetActiveSubscriptionInfoList = SubscriptionManager.class.getDeclaredMethod("getAvailableSubscriptionInfoList");
            methodGetActiveSubscriptionInfoList.setAccessible(true);
            List<SubscriptionInfo> subList =
                    (List<SubscriptionInfo>) methodGetActiveSubscriptionInfoList.invoke(subscriptionManager);
            LogUtil.debug(getTag(), "onHandleCheckUiccApplicationEnable iccid = " + iccId);
            for (SubscriptionInfo subInfo : subList) {
                // ICCIDs are compared after trimIccId removes trailing F padding, so "1234F"
                // matches "1234"; an empty iccId never matches. Every matching subscription whose
                // UICC applications are off is switched on.
                if (!TextUtils.isEmpty(iccId) && trimIccId(iccId).equals(trimIccId(subInfo.getIccId()))) {
                    Method methodAreUiccApplicationsEnabled = SubscriptionInfo.class.getDeclaredMethod("areUiccApplicationsEnabled");
                    methodAreUiccApplicationsEnabled.setAccessible(true);
                    boolean enabled = (boolean) methodAreUiccApplicationsEnabled.invoke(subInfo);
                    LogUtil.debug(getTag(), "onHandleCheckUiccApplicationEnable subInfo = " + subInfo.toString()
                            + " enabled = " + enabled);
                    if (!enabled) {
                        Method methodSetUiccApplicationsEnabled = SubscriptionManager.class.getDeclaredMethod("setUiccApplicationsEnabled", int.class, boolean.class);
                        methodSetUiccApplicationsEnabled.setAccessible(true);
                        methodSetUiccApplicationsEnabled.invoke(subscriptionManager, subInfo.getSubscriptionId(), true);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.error(getTag(), "onHandleCheckUiccApplicationEnable e = " + e.toString());
        }
    }

    /**
     * Posts the update to the handler, then blocks the caller on lock for up to 2 seconds. It
     * returns either after handleUpdateCosCountryCode notifies or when the wait times out, and the
     * caller is not told which.
     */
    public void updateCosCountryCode() {
        LogUtil.info(getTag(), "updateCosCountryCode.");
        handler.sendMessage(handler.obtainMessage(1059));

        synchronized (lock) {
            LogUtil.info(getTag(), "updateCosCountryCode begin.");
            try {
                lock.wait(2000);
            } catch (Exception e) {
                LogUtil.info(getTag(), "updateCosCountryCode e = " + e.toString());
            }
            LogUtil.info(getTag(), "updateCosCountryCode end.");
        }
    }

    /**
     * Writes into the cos code system property the MCC of the first cell, in getAllCellInfo order,
     * whose country code is not 460. GSM, WCDMA and LTE codes of -1 are skipped, and NR codes must
     * be exactly three characters. If no cell qualifies, a non-empty property is cleared. Waiters
     * on lock are woken in every case, even when no TelephonyManager is available.
     */
    public void handleUpdateCosCountryCode() {
        LogUtil.info(getTag(), "onHandleUpdateCosCountryCode.");
        boolean bRet = false;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            List<android.telephony.CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            if (null != cellInfos) {
                for (android.telephony.CellInfo cellInfo : cellInfos) {
                    android.telephony.CellIdentity cellIdentity = cellInfo.getCellIdentity();
                    if (cellIdentity instanceof android.telephony.CellIdentityGsm) {
                        int mcc = ((android.telephony.CellIdentityGsm) cellIdentity).getMcc();
                        LogUtil.debug(getTag(), "updateCountryCode mcc : " + mcc);
                        if (mcc != 460 && mcc != -1) {
                            SimUtils.setSystemProperty("gsm.radio.vivo.cos.code", String.valueOf(mcc));
                            bRet = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityWcdma) {
                        int mcc = ((android.telephony.CellIdentityWcdma) cellIdentity).getMcc();
                        LogUtil.debug(getTag(), "updateCountryCode wcdma : " + mcc);
                        if (mcc != 460 && mcc != -1) {
                            SimUtils.setSystemProperty("gsm.radio.vivo.cos.code", String.valueOf(mcc));
                            bRet = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityLte) {
                        int mcc = ((android.telephony.CellIdentityLte) cellIdentity).getMcc();
                        LogUtil.debug(getTag(), "updateCountryCode lte : " + mcc);
                        if (mcc != 460 && mcc != -1) {
                            SimUtils.setSystemProperty("gsm.radio.vivo.cos.code", String.valueOf(mcc));
                            bRet = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityNr) {
                        String mccCode = ((android.telephony.CellIdentityNr) cellIdentity).getMccString();
                        LogUtil.debug(getTag(), "updateCountryCode nr : " + mccCode);
                        if (!TextUtils.isEmpty(mccCode) && !"460".equals(mccCode) && mccCode.length() == 3) {
                            SimUtils.setSystemProperty("gsm.radio.vivo.cos.code", mccCode);
                            bRet = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!bRet) {
            if (!TextUtils.isEmpty(SimUtils.getSystemProperty("gsm.radio.vivo.cos.code", ""))) {
                SimUtils.setSystemProperty("gsm.radio.vivo.cos.code", "");
            }
        }

        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Runs when a listed app comes to the foreground. It returns if a notify time is stored and
     * less than 8,640,000 ms (144 minutes) have passed since then. Scene types 0 and 2 show the
     * order notice at once; type 1 shows it only when neither mobile nor Wi-Fi is connected. Each
     * notice also unregisters the observer, so at most one notice follows each registration.
     */
    public void handleOrderNetworkCheck(String to) {
        long nowTime = System.currentTimeMillis();
        long lastTime = getNotifyTime();
        if (lastTime != 0) {
            if ((nowTime - lastTime) < 8640000L) return;
        }

        switch (orderType) {
            case 0:
            case 2:
                notifyAppShowAvailableOrder();
                handler.sendMessage(handler.obtainMessage(1064));
                break;
            case 1:
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (null != manager) {
                    NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    boolean isMobileConnected = (mobileInfo != null) ? mobileInfo.isConnected() : false;
                    boolean isWifiConnected = (wifiInfo != null) ? wifiInfo.isConnected() : false;
                    if (!isMobileConnected && !isWifiConnected) {
                        notifyAppShowAvailableOrder();
                        handler.sendMessage(handler.obtainMessage(1064));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the order's MCC and type first, so they update even on an early return. It stops when
     * the order MCC differs from the current one, when a card is already ready, or when this MCC
     * has been counted twice. Types 0 and 1 register the foreground observer. Type 2 also records
     * the time and increments the per-MCC count, and registers only while the new count is below
     * 2.
     */
    public void handleHasValidOrder(int type, String mcc) {
        String currentMcc = CountryCodes.getVivoMcc();
        LogUtil.info(getTag(), "onHandleHasValidOrder type = " + type + " mcc = " + mcc + " currentMcc = " + currentMcc);
        orderMcc = mcc;
        orderType = type;
        if (!TextUtils.equals(mcc, currentMcc)) {
            LogUtil.info(getTag(), "onHandleHasValidOrder not same mcc.");
            return;
        }

        boolean hasValidCard = binder.isCardReady();
        if (hasValidCard) {
            LogUtil.info(getTag(), "onHandleHasValidOrder has valid card.");
            return;
        }

        int notifyCount = getMccNotifyCount(mcc);
        if (notifyCount >= 2) {
            LogUtil.info(getTag(), "onHandleHasValidOrder has valid card.");
            return;
        }

        switch (type) {
            case 0:
            case 1:
                handler.sendMessage(handler.obtainMessage(1063));
                break;
            case 2:
                // For type 2, a new MCC goes from 0 to 1 and registers; the next call goes from 1
                // to 2 and does not; later calls stop at the count check. The re-read sees the new
                // count at once, because SharedPreferences apply updates memory before it writes
                // to disk.
                saveNotifyTime(System.currentTimeMillis());
                addMccNotifyCount(mcc);
                int count = getMccNotifyCount(mcc);
                if (count < 2) {
                    handler.sendMessage(handler.obtainMessage(1063));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Types 0, 1 and 2 each restart their own 20-second keep-alive loop with the tick count reset
     * to 0. Types 10, 11 and 12 stop the loops for 0, 1 and 2, and type 11 also cancels a pending
     * data-state check. Any other type does nothing.
     */
    private void handleAppKeepAlive(int type, String orderId) {
        LogUtil.debug(getTag(), "onHandleAppKeepAlive type = " + type + " orderId = " + orderId);
        if (type == 0) {
            if (handler.hasMessages(1065)) {
                handler.removeMessages(1065);
            }
            handler.sendMessageDelayed(handler.obtainMessage(
                    1065, type, 0, orderId), 20 * 1000);
        } else if (type == 1) {
            if (handler.hasMessages(1066)) {
                handler.removeMessages(1066);
            }
            handler.sendMessageDelayed(handler.obtainMessage(
                    1066, type, 0, orderId), 20 * 1000);
        } else if (type == 2) {
            if (handler.hasMessages(1067)) {
                handler.removeMessages(1067);
            }
            handler.sendMessageDelayed(handler.obtainMessage(
                    1067, type, 0, orderId), 20 * 1000);
        } else if (type == 10) {
            if (handler.hasMessages(1065)) {
                handler.removeMessages(1065);
            }
        } else if (type == 11) {
            if (handler.hasMessages(1055)) {
                LogUtil.info(getTag(), "appKeepAlive remove EVENT_CHECK_DATA_STATE_ENABLED.");
                handler.removeMessages(1055);
            }

            if (handler.hasMessages(1066)) {
                handler.removeMessages(1066);
            }
        } else if (type == 12) {
            if (handler.hasMessages(1067)) {
                handler.removeMessages(1067);
            }
        }
    }

    public void appKeepAlive(int type, String orderId) {
        LogUtil.info(getTag(), "appKeepAlive type: " + type + " orderId = " + orderId);
        // Only posts the request; the type is handled on the handler thread.
        handler.sendMessage(handler.obtainMessage(1058, type, 0, orderId));
    }

    /**
     * Each tick re-posts itself 20 seconds later with count + 1, then broadcasts the keep-alive
     * with the type as a string and the order id. A tick whose count is above 45 stops without
     * broadcasting. A loop started at count 0 therefore sends 46 broadcasts, the last one about
     * 920 seconds after the start request.
     */
    private void handleAppKeepAliveForType(int type, int count, String orderId) {
        LogUtil.debug(getTag(), "onHandleAppKeepAliveForType type = " + type + " count = " + count + " orderId = " + orderId);
        if (count > 45) return;
        count += 1;
        if (type == 0) {
            handler.sendMessageDelayed(handler.obtainMessage(
                    1065, type, count, orderId), 20 * 1000);
        } else if (type == 1) {
            handler.sendMessageDelayed(handler.obtainMessage(
                    1066, type, count, orderId), 20 * 1000);
        } else if (type == 2) {
            handler.sendMessageDelayed(handler.obtainMessage(
                    1067, type, count, orderId), 20 * 1000);
        }

        Intent it = new Intent("com.vivo.iroaming.keep_alive");
        it.setPackage("com.mobile.iroaming");
        it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        it.putExtra("type", String.valueOf(type));
        it.putExtra("orderId", orderId);
        sendBroadcast(new Intent(it));
    }

    public void notifyThroughPort(String from, String to) {
        LogUtil.info(getTag(), "notifyThroughPort from: " + from + " to: " + to);
        // Both codes must be non-empty; only the destination is passed on, and a newer call
        // replaces any pending one.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return;
        if (handler.hasMessages(1056)) {
            handler.removeMessages(1056);
        }
        handler.sendMessage(handler.obtainMessage(1056, 0, 0, to));
    }

    /**
     * Closes the stored order when the destination MCC differs from the order's MCC, for example
     * order "454" with destination "460". With no stored order id or order MCC, nothing happens.
     * The local orderMcc read from SimPrefs hides the field of the same name.
     */
    private void handleThroughPortCloseOrder(String mcc) {
        LogUtil.debug(getTag(), "onHandleThroughPortClosOrder mcc = " + mcc);
        String orderId = SimPrefs.getInstance().getOrderId();
        if (!TextUtils.isEmpty(orderId)) {
            String orderMcc = SimPrefs.getInstance().getOrderMcc(orderId);
            LogUtil.info(getTag(), "onHandleThroughPortClosOrder orderMcc: " + orderMcc + " orderId: " + orderId);
            if (!TextUtils.isEmpty(orderMcc) && !orderMcc.equals(mcc)) {
                SimPrefs.getInstance().setCloseMark(true);
                disableEnabledOrder(1, true);
            }
        }
    }

    /**
     * Keeps at most one pending 1068 disable request, replacing any earlier one with the new delay
     * in milliseconds. A mccCheck of true travels as arg1 1, which handleDisableOrder reads as
     * skipping the 460 check.
     */
    private void disableEnabledOrder(int delayTime, boolean mccCheck) {
        LogUtil.debug(TAG, "disableEnabledOrder time = " + delayTime + " needIgnoreMcc = " + mccCheck);
        if (handler.hasMessages(1068)) {
            handler.removeMessages(1068);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1068,
                mccCheck ? 1 : 0, 0), delayTime);
    }

    /**
     * Closes the card only when a real order id exists (not "-1"), the current MCC is 460 or the
     * check is skipped, the close mark is set and the stub still exists; the slot comes from
     * SimPrefs. A return of 0 from the stub's disableCard triggers the MCC_CHANGE broadcast, which
     * carries the stored vsim IMSI. Exceptions are only logged.
     */
    private void handleDisableOrder(boolean needIgnoreMcc) {
        int slotId = -1;

        LogUtil.debug(getTag(), "onHandleDisableOrder needIgnoreMcc = " + needIgnoreMcc);
        String orderId = SimPrefs.getInstance().getOrderId();
        if ("-1".equals(orderId)) {
            LogUtil.debug(getTag(), "onHandleDisableOrder not valid order.");
            return;
        }

        try {
            String mcc = CountryCodes.getVivoMcc();
            if (TextUtils.equals(mcc, "460") || needIgnoreMcc) {
                orderId = SimPrefs.getInstance().getOrderId();
                Boolean bNeedCloseCard = SimPrefs.getInstance().isCloseMark();
                String vSimIMSI = SimPrefs.getInstance().getImsi();
                if (!"-1".equals(orderId) && bNeedCloseCard && binder != null) {
                    LogUtil.debug(getTag(), "mcc in china,close card");
                    slotId = SimPrefs.getInstance().getSlot();
                    int ret = binder.disableCard(slotId);
                    if (0 == ret) {
                        Intent intent = new Intent("vivo.intent.action.MCC_CHANGE");
                        intent.setPackage("com.mobile.iroaming");
                        intent.putExtra("imsi", vSimIMSI);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        CosApp.a().sendBroadcast(intent);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.debug(getTag(), "exception = " + e.toString());
        }
    }

    /**
     * Sets the switch property to "1" and schedules its reset 10 seconds later; a repeated call
     * pushes the reset back by replacing the pending message.
     */
    public void notifyOrderStartSwitch() {
        LogUtil.info(getTag(), "notifyOrderStartSwitch.");
        if (handler.hasMessages(1052)) {
            handler.removeMessages(1052);
        }

        handler.sendMessageDelayed(handler.obtainMessage(1052), 10000);
        SimUtils.setSystemProperty("gsm.radio.vivo.vsim.switch", "1");
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread rather than on the
     * service handler. Its work either posts messages or touches shared fields and SimPrefs
     * directly. For every action, isCardReady is read from the stub before the action is examined.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean hasValidCard = binder.isCardReady();
            int regState;
            // On a country change, the MCC mismatch check is posted. With a ready card, the stored
            // order's MCC is then compared with the new MCC to decide whether to close the order.
            if ("vivo.intent.action.USER_COUNTRY_CHANGE".equals(action)) {
                String newMcc = CountryCodes.getVivoMcc();
                handler.sendMessage(handler.obtainMessage(1061));
                LogUtil.debug(getTag(), "mcc changed ,newMcc = " + newMcc);
                if (hasValidCard) {
                    boolean bNotChineseOrder = false;
                    boolean bChineseOrder = false;
                    String orderId = SimPrefs.getInstance().getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        String orderMcc = SimPrefs.getInstance().getOrderMcc(orderId);
                        LogUtil.debug(getTag(), "orderMcc = " + orderMcc);
                        if (!TextUtils.isEmpty(orderMcc)) {
                            // Both flags are set only when the order MCC is non-empty.
                            // bChineseOrder is set when the string contains 460, 454 or 455
                            // anywhere, and bNotChineseOrder when it contains none of them. With
                            // no order MCC, both stay false and no immediate close happens.
                            bNotChineseOrder = orderMcc.contains("460")
                                    || orderMcc.contains("454")
                                    || orderMcc.contains("455");
                            if (!bNotChineseOrder) {
                                LogUtil.debug(getTag(), "not chinese order");
                                bNotChineseOrder = true;
                            } else {
                                bNotChineseOrder = false;
                            }
                            bChineseOrder = orderMcc.contains("460")
                                    || orderMcc.contains("454")
                                    || orderMcc.contains("455");
                            if (bChineseOrder) {
                                LogUtil.debug(getTag(), "chinese order");
                                bChineseOrder = true;
                            } else {
                                bChineseOrder = false;
                            }
                        }
                    }

                    // Leaving 460 cancels any running Macau watch.
                    if (!TextUtils.equals(newMcc, "460")) {
                        if (handler.hasMessages(1057)) {
                            LogUtil.debug(getTag(), "remove message disable macau order.");
                            handler.removeMessages(1057);
                        }
                    }

                    // Immediate close cases: an order for 460, 454 or 455 while the new MCC is
                    // outside those codes, or any other order while inside them. For example, an
                    // order of "454" with new MCC "310" is marked and disabled at once, with the
                    // MCC check skipped.
                    if (!TextUtils.equals(newMcc, "460") &&
                            !TextUtils.equals(newMcc, "454") &&
                            !TextUtils.equals(newMcc, "455") &&
                            bChineseOrder) {
                        LogUtil.debug(getTag(), "china order and not in china disable order.");
                        SimPrefs.getInstance().setCloseMark(true);
                        disableEnabledOrder(1, true);
                    } else if ((TextUtils.equals(newMcc, "460") ||
                            TextUtils.equals(newMcc, "454") ||
                            TextUtils.equals(newMcc, "455")) &&
                            bNotChineseOrder) {
                        LogUtil.debug(getTag(), "not china order and in china disable order.");
                        SimPrefs.getInstance().setCloseMark(true);
                        disableEnabledOrder(1, true);
                    } else {
                        // Otherwise, arriving in 460 closes the order after one minute, with the
                        // 460 check kept, unless the last MCC was 455. In that case a Macau watch
                        // starts 10 seconds out instead, unless one is already pending, with its
                        // miss counter and start time reset. For an order of "454", moving from
                        // 454 to 460 closes after a minute, while moving from 455 to 460 starts
                        // the watch.
                        if (TextUtils.equals(newMcc, "460")) {
                            String lastMcc = SimPrefs.getInstance().getLastMcc();
                            if (!TextUtils.equals(lastMcc, "455")) {
                                LogUtil.debug(getTag(), "enter china mainland disable order.");
                                SimPrefs.getInstance().setCloseMark(true);
                                disableEnabledOrder(1 * 60 * 1000, false);
                            } else {
                                if (!handler.hasMessages(1057)) {
                                    notHasMacauNetworkCount = 0;
                                    macauCheckTime = SystemClock.elapsedRealtime();
                                    LogUtil.debug(getTag(), "start message disable macau order.");
                                    handler.sendMessageDelayed(handler.obtainMessage(
                                            1057), 10 * 1000);
                                }
                            }
                        }
                    }
                }

                // The new MCC is stored as the last MCC even without a ready card, so the next
                // change compares against it.
                SimPrefs.getInstance().setLastMcc(newMcc);
            } else if ("redtea.operator_plan".equals(action)) {
                // Card action 100 stores a true result and 102 a false one. Other values, or a
                // failed read that leaves 0, keep the old result. Log collection is stopped in
                // every case.
                int card_action = 0;
                try {
                    LogUtil.info("AutoLogUtil", "onReceive redtea.operator_plan " + intent.getIntExtra("card_action", 0));
                    card_action = intent.getIntExtra("card_action", 0);
                } catch (Exception e) {
                    LogUtil.error(getTag(), "getIntExtra card_action error " + e.getMessage());
                }
                if (card_action == 100) {
                    SimPrefs.getInstance().setResult(true);
                } else if (card_action == 102) {
                    SimPrefs.getInstance().setResult(false);
                }
                AutoLogHandler.getInstance(CosClientService.this.getApplicationContext()).stopLog(AutoLogHandler.LOG_TAGS);
            }

            else if (Intent.ACTION_SERVICE_STATE.equals(action)) {
                // Only broadcasts for the slot stored in SimPrefs matter. State 0
                // (STATE_IN_SERVICE) cancels the back-to-China check and marks the COS socket
                // client ready; any other state starts that check and marks the client not ready.
                // A null service state from either query returns early.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) CosClientService.this.getSystemService(TELEPHONY_SERVICE);
                    ServiceState serviceState = telephonyManager.getServiceState();
                    if (serviceState == null) {
                        return;
                    }
                    int slot = intent.getIntExtra("slot", -1);
                    ServiceState slotServiceState = SimUtils.getServiceState(CosApp.a(), SimUtils.getSubIdBySlot(slot));
                    if (null == slotServiceState) {
                        return;
                    }

                    regState = slotServiceState.getState();
                    LogUtil.debug(getTag(), "onReceive slot = " + slot + ", regState = " + regState
                            + " vsim slot " + SimPrefs.getInstance().getSlot());
                    if (slot == SimPrefs.getInstance().getSlot()) {
                        if (regState == 0) {
                            cancelCheckForBackChinaAndCloseCard();
                            cosSocketClient.ready = true;
                            cosSocketClient.onInService();
                            LogUtil.debug(getTag(), "onReceive slot = " + slot + ", isRegister = true");
                        } else {
                            startCheckForBackChinaAndCloseCard();
                            cosSocketClient.ready = false;
                        }
                    }
                } catch (Exception e2) {
                    LogUtil.verbose(getTag(), "sim state error " + e2.toString());
                }

            } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
                String iccState = "";
                int phoneId = -1;
                try {
                    iccState = intent.getStringExtra("ss");
                    phoneId = intent.getIntExtra("phone", -1);
                } catch (Exception e) {
                    LogUtil.error(getTag(), "getStringExtra ss or phone error: " + e.getMessage());
                }
                LogUtil.verbose(getTag(), "sim state " + iccState + " phoneid " + phoneId);
                // ABSENT wakes every thread waiting on the matching slot lock and counts down that
                // slot's latch; phone ids other than 0 and 1 are ignored.
                if ("ABSENT".equals(iccState)) {
                    if (phoneId == 0) {
                        synchronized (SimStateLocks.slot0Lock) {
                            SimStateLocks.slot0Lock.notifyAll();
                        }
                        SimUtils.slot0AbsentLatch.countDown();
                    } else if (phoneId == 1) {
                        synchronized (SimStateLocks.slot1Lock) {
                            SimStateLocks.slot1Lock.notifyAll();
                        }
                        SimUtils.slot1AbsentLatch.countDown();
                    }
                } else if ("LOADED".equals(iccState)) {
                    // When the loaded card's IMSI equals the stored vsim IMSI, the slot's
                    // subscription id is stored, and the current card's APN is set for that
                    // subscription with its SIM operator numeric.
                    LogUtil.debug(getTag(), "card load!");
                    String currentImsi = SimUtils.getSubscriberId(CosApp.a(), phoneId);
                    String vSimImsi = SimPrefs.getInstance().getImsi();
                    if (!currentImsi.isEmpty() && currentImsi.equals(vSimImsi)) {

                        final ApnManager apnSetter = new ApnManager(CosApp.a());
                        SubscriptionHelper subscriptionHelper = new SubscriptionHelper(CosApp.a());
                        int subId = subscriptionHelper.getSubIdForSlot(phoneId);
                        SimPrefs.getInstance().setSubIdValue(subId);

                        if (SimPrefs.getInstance().getCurrentCard().getCard() != null) {
                            String apnName = SimPrefs.getInstance().getCurrentCard().getCard().getApn();
                            String numeric = subscriptionHelper.getSimOperator(subId);
                            LogUtil.info(TAG, String.format("setApn(subId: %d,apn:%s,numeric:%s)", subId, apnName, numeric));
                            apnSetter.setApn(subId, apnName, numeric);
                        }
                    }
                }
            } else {
                // Screen and connectivity actions. With a ready card, screen off stops the stub's
                // timed task, screen on starts it, and a connectivity change updates its network
                // state. Without a ready card, any of these actions stops the task.
                LogUtil.debug(getTag(), "ScreenActionReceiver ,hascard = " + hasValidCard);
                if (binder == null || hasValidCard) {
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        if (binder != null) {
                            LogUtil.debug(getTag(), "ScreenActionReceiver ,screen off");
                            binder.stopTimeTask();
                        }
                    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                        if (binder != null) {
                            LogUtil.debug(getTag(), "ScreenActionReceiver ,screen on");
                            binder.startTimeTask();
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        if (binder != null) {
                            LogUtil.debug(getTag(), "connectivity change");
                            binder.updateNetworkState();
                        }
                    }
                } else {
                    binder.stopTimeTask();
                }
            }
        }

        /**
         * Starts the back-to-China poll at count 0 with a 10-second delay, but only if none is
         * pending, so repeated out-of-service broadcasts do not push it back.
         */
        private void startCheckForBackChinaAndCloseCard() {
            LogUtil.verbose(getTag(), "startCheckForBackChinaAndCloseCard1");

            Message msg = handler.obtainMessage(2001);
            msg.arg1 = 0;

            if (!handler.hasMessages(2001)) {
                LogUtil.verbose(getTag(), "startCheckForBackChinaAndCloseCard2");
                handler.sendMessageDelayed(msg, 10 * 1000);
            }
        }

        private void cancelCheckForBackChinaAndCloseCard() {
            LogUtil.verbose(getTag(), "cancleCheckForBackChinaAndCloseCard");
            // Called when the vsim slot reports in service, which ends the poll.
            handler.removeMessages(2001);
        }
    }

    /**
     * Last step of the back-to-China poll. With a ready card and MCC 460, the order is marked for
     * closing and the disable is posted with the MCC check skipped. The last MCC is updated either
     * way.
     */
    private void autoCloseCardForHk2China() {
        boolean hasValidCard = binder.isCardReady();
        String newMccCode = CountryCodes.getVivoMcc();
        LogUtil.debug(getTag(), "autoCloseCardForHk2China  ,newMcc = " + newMccCode);

        if (hasValidCard && TextUtils.equals(newMccCode, "460")) {
            SimPrefs.getInstance().setCloseMark(true);
            disableEnabledOrder(1, true);
        }
        SimPrefs.getInstance().setLastMcc(newMccCode);
    }

    private void handleCheckBackChinaCloseCard(Message msg) {
        boolean orderResult = SimPrefs.getInstance().getResult();
        boolean inService = isVsimInService();
        String newMccCode = CountryCodes.getVivoMcc();
        String orderId = SimPrefs.getInstance().getOrderId();
        boolean isHkOrder = false;

        // isHkOrder is set when the order MCC contains 454 and does not contain 460.
        String orderMccCode = SimPrefs.getInstance().getOrderMcc(orderId);
        if (!TextUtils.isEmpty(orderMccCode) && !orderMccCode.contains("460")
                && orderMccCode.contains("454")) {
            isHkOrder = true;
        }

        LogUtil.info(getTag(), "onHandleCheckForBackChinaCloseCard count=" + msg.arg1
                + " isVsimInservice= " + inService
                + " orderId=" + orderId
                + " orderMcc=" + orderMccCode
                + " isHkOrder=" + isHkOrder
                + " isOrderEnabled=" + orderResult
                + " newMcc=" + newMccCode);

        // The poll re-posts every 10 seconds while the order is of that kind, the stored result is
        // true, the MCC is 460, the vsim is out of service and some slot holds a vsim; any failed
        // condition ends it without notice. The message with count 13 arrives 140 seconds after
        // the start and closes the card through autoCloseCardForHk2China.
        if (msg.arg1 > 12) {
            autoCloseCardForHk2China();
        } else if (isHkOrder
                && orderResult
                && "460".equals(newMccCode)
                && !inService && (SimUtils.isSlotVsimEnabled(0) || SimUtils.isSlotVsimEnabled(1))) {
            Message message = handler.obtainMessage(2001);
            message.arg1 = msg.arg1 + 1;
            handler.sendMessageDelayed(message, 10 * 1000);
        }
    }

    /**
     * Slot 0 wins when both slots hold a vsim. No vsim slot, a null service state or any other
     * exception gives false.
     */
    private boolean isVsimInService() {
        int slotId = -1;
        boolean inService = false;
        if (SimUtils.isSlotVsimEnabled(0)) {
            slotId = 0;
        } else if (SimUtils.isSlotVsimEnabled(1)) {
            slotId = 1;
        }
        LogUtil.info(getTag(), "isVsimInService slot=" + slotId);

        if (slotId != -1) {
            try {
                ServiceState serviceState = SimUtils.getServiceState(CosApp.a(), SimUtils.getSubIdBySlot(slotId));
                int serviceStateValue = serviceState.getState();
                LogUtil.info(getTag(), "isVsimInService state=" + serviceStateValue);
                inService = serviceStateValue == 0;
            } catch (Exception e) {
                inService = false;
                LogUtil.error(getTag(), "isVsimInService error " + e.toString());
            }
        }

        return inService;
    }

    /**
     * Sent once for each new bridge connection, after the bridge has been handed to the stub.
     */
    private void sendServiceReadyBroadcast() {
        LogUtil.info(getTag(), "sendBoardCastClientServiceReady");
        Intent intent = new Intent("com.vivo.iroaming.serviceReady");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setPackage("com.mobile.iroaming");
        CosApp.a().sendBroadcast(intent);
    }

    /**
     * Restarts the APN check loop: obj carries the retry count, starting at 0, and the first run
     * comes after 5 seconds.
     */
    public void checkApn() {
        LogUtil.info(getTag(), "checkApn");
        if (handler.hasMessages(1051)) {
            handler.removeMessages(1051);
        }
        handler.sendMessageDelayed(handler.obtainMessage(1051, 0), 5 * 1000);
    }

    /**
     * Runs six times at 5-second steps: counts 0 to 5 do the work and re-post, and the message
     * with count 6 stops the loop. Every run saves the APN again whenever the vsim slot's live
     * IMSI matches the stored one, even after an earlier run has already succeeded.
     */
    private void handleApnCheck(final int retryTimes) {
        final int timesTemp = retryTimes + 1;//重试的次数
        if (timesTemp <= 6) {
            final String imsi;
            final String currentVslotImsi;
            if (SimUtils.isSlotVsimEnabled(0)) {
                imsi = SimPrefs.getInstance().getImsi();
                currentVslotImsi = SimUtils.getSubscriberId(CosApp.a(), 0);
            } else if (SimUtils.isSlotVsimEnabled(1)) {
                imsi = SimPrefs.getInstance().getImsi();
                currentVslotImsi = SimUtils.getSubscriberId(CosApp.a(), 1);
            } else {
                imsi = "";
                currentVslotImsi = "";
            }

            if (!TextUtils.isEmpty(imsi) && imsi.equals(currentVslotImsi)) {
                try {
                    //save vslot apn
                    ImsiInfo info = imsiManager.findImsi(imsi);
                    if (info != null) {
                        String apnName = info.getApn();
                        // The stored profile string is decoded by ProfileCodec and parsed as a
                        // CardProfile. The PLMN of its first home PLMN entry becomes the APN's
                        // numeric; a missing entry or bad data is caught and logged.
                        CardProfile profile = CardProfile.parseFrom(ProfileCodec.decodeProfile(info.getProfileStr(), 1));
                        String numeric = profile.getUsimProfile().getHplmn(0).getPlmn();
                        apnManager.saveApn(apnName, numeric, imsi);
                        LogUtil.debug(TAG, "checkApn: " + apnName + ",numric = " + numeric);
                    }
                } catch (Exception e) {
                    LogUtil.error(getTag(), "Unable to parse from profile file in assets" + e.getMessage());
                }
            }
            handler.sendMessageDelayed(handler.obtainMessage(1051, timesTemp), 5 * 1000);
        }
    }

    /**
     * Registers processObserver by reflection through ActivityManagerNative.getDefault, passing 1
     * as the second argument. The flag is set before the attempt, so a failed registration is not
     * retried until unregisterProcessObserver has run.
     */
    private void registerProcessObserver() {
        if (processObserverRegistered) {
            LogUtil.debug(getTag(), "registerProcessObserver already registered.");
            return;
        }
        LogUtil.debug(getTag(), "registerProcessObserver.");
        processObserverRegistered = true;
        try {
            Class<?> clazzActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = clazzActivityManagerNative.getMethod("getDefault");
            Object gDefault = methodGetDefault.invoke(null, null);
            if (null != gDefault) {
                Method methodRegisterProcessObserver = gDefault.getClass().getMethod("registerVivoProcessObserver",
                        IVivoProcessObserver.class, int.class);
                methodRegisterProcessObserver.invoke(gDefault, processObserver, 1);
            }
        } catch (Exception e) {
            LogUtil.debug(getTag(), "registerProcessObserver e =" + e.toString());
        }
    }

    /**
     * Mirror of registerProcessObserver; the flag is cleared before the reflective call.
     */
    private void unregisterProcessObserver() {
        if (!processObserverRegistered) {
            LogUtil.debug(getTag(), "unRegisterProcessObserver already unRegister.");
            return;
        }
        LogUtil.debug(getTag(), "unRegisterProcessObserver.");
        processObserverRegistered = false;
        try {
            Class<?> clazzActivityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method methodGetDefault = clazzActivityManagerNative.getMethod("getDefault");
            Object gDefault = methodGetDefault.invoke(null, null);
            if (null != gDefault) {
                Method methodUnRegisterProcessObserver = gDefault.getClass().getMethod("unregisterVivoProcessObserver",
                        IVivoProcessObserver.class);
                methodUnRegisterProcessObserver.invoke(gDefault, processObserver);
            }
        } catch (Exception e) {
            LogUtil.debug(getTag(), "unregisterProcessObserver e =" + e.toString());
        }
    }

    /**
     * Only foreground changes for apps that SimUtils.isListedApp accepts lead to action: the
     * package name is posted as 1062, so handleOrderNetworkCheck runs on the handler. The other
     * callbacks do nothing.
     */
    IVivoProcessObserver processObserver = new IVivoProcessObserver.Stub() {
        @Override
        public void onForegroundActivitiesChanged(int p,
                                                  int uid, boolean fore, String packageName, String process, ComponentName componentName) {
            LogUtil.debug(getTag(), "pid: " + p + ", uid: " + uid + ", foreground: " + fore + " packageName = " + packageName);
            if (fore) {
                if (SimUtils.isListedApp(packageName)) {
                    LogUtil.debug(getTag(), "app : " + packageName + " foreground.");
                    handler.sendMessage(handler.obtainMessage(1062, packageName));
                }
            }
        }

        @Override
        public void onForegroundServicesChanged(int p, int uid, int serviceTypes, String process, String packageName) {

        }

        @Override
        public void onProcessDied(int pid, int uid, String process, String packageName) {

        }

        @Override
        public void onProcessCreated(int pid, int uid, String process, String packageName) {

        }
    };

    private void notifyAppShowAvailableOrder() {
        LogUtil.info(getTag(), "notifyAppShowAvailableOrder");
        Intent it = new Intent("com.vivo.iroaming.notify_user_has_order");
        it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        it.setPackage("com.mobile.iroaming");
        CosApp.a().sendBroadcast(it);
    }

    /**
     * Maps the scene strings "0", "1" and "2" to types 0 to 2; anything else, including null, is
     * dropped. The value passed as orderId travels as obj and reaches handleHasValidOrder as its
     * mcc argument.
     */
    public void notifyHasValidOrder(String test, String orderId) {
        LogUtil.info(getTag(), "notifyHasValidOrder scene = " + test + " code = " + orderId);
        int sceneType = -1;
        if ("0".equals(test)) {
            sceneType = 0;
        } else if ("1".equals(test)) {
            sceneType = 1;
        } else if ("2".equals(test)) {
            sceneType = 2;
        }

        if (sceneType != -1) {
            handler.sendMessage(handler.obtainMessage(1060,
                    sceneType, 0, orderId));
        }
    }

    /**
     * Strips trailing F or f padding, so "1234Ff" becomes "1234". An all-F 20-character ICCID in a
     * single case is kept whole rather than trimmed to nothing, and null becomes an empty string.
     */
    private String trimIccId(String iccId) {
        if ("ffffffffffffffffffff".equals(iccId) || "FFFFFFFFFFFFFFFFFFFF".equals(iccId)) {
            return iccId;
        }
        if (iccId != null)
            return iccId.replaceAll("(?i)f*$", "");
        else
            return "";
    }

    private int getMccNotifyCount(String mcc) {
        // Notify counts live in the cos_notify_info preferences, one int per MCC key, alongside
        // the notifyTime long.
        SharedPreferences pre = getSharedPreferences("cos_notify_info", MODE_PRIVATE);
        int count = pre.getInt(mcc, 0);
        LogUtil.info(TAG, "getMccNotifyCount order = " + mcc + " count = " + count);
        return count;
    }

    private void addMccNotifyCount(String mcc) {
        SharedPreferences pre = getSharedPreferences("cos_notify_info", MODE_PRIVATE);
        // Read, increment and write back with apply; the in-memory value changes at once, so an
        // immediate getMccNotifyCount sees the new count.
        int count = pre.getInt(mcc, 0);
        count = count + 1;
        LogUtil.info(TAG, "addMccNotifyCount order = " + mcc + " count = " + count);
        pre.edit().putInt(mcc, count).apply();
    }

    private void saveNotifyTime(long time) {
        LogUtil.info(TAG, "saveNotifyTime notifyTime = " + time);
        SharedPreferences pre = getSharedPreferences("cos_notify_info", MODE_PRIVATE);
        pre.edit().putLong("notifyTime", time).apply();
    }

    /**
     * The stored time gates handleOrderNetworkCheck; 0 means it was never saved.
     */
    private long getNotifyTime() {
        long time = 0;
        SharedPreferences pre = getSharedPreferences("cos_notify_info", MODE_PRIVATE);
        time = pre.getLong("notifyTime", 0);
        LogUtil.info(TAG, "getNotifyTime time = " + time);
        return time;
    }

    /**
     * Unregisters the foreground observer once the current MCC differs from the MCC of the last
     * valid-order notice, which stays empty until a notice arrives.
     */
    public void handleMccMismatch() {
        String mcc = CountryCodes.getVivoMcc();
        if (!TextUtils.equals(mcc, orderMcc)) {
            handler.sendMessage(handler.obtainMessage(1064));
        }
    }

    /**
     * Each run looks for any cell that reports MCC 455 (for NR, a code starting with 455) while
     * the device is in 460 with a ready card. Outside 460 or without a card, the watch simply
     * ends. A hit resets the miss count and checks again in 10 seconds, and this continues for as
     * long as hits keep coming.
     */
    private void handleDisableMacauOrder() {
        if (!TextUtils.equals(CountryCodes.getVivoMcc(), "460")) {
            LogUtil.debug(TAG, "onHandleDisableMacauOrder mcc not in ch.");
            return;
        }

        if (!binder.isCardReady()) {
            LogUtil.debug(TAG, "onHandleDisableMacauOrder not has card.");
            return;
        }

        boolean bHasMacauNetwork = false;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (null != telephonyManager) {
            List<android.telephony.CellInfo> cellInfos = telephonyManager.getAllCellInfo();
            if (null != cellInfos) {
                for (android.telephony.CellInfo cellInfo : cellInfos) {
                    android.telephony.CellIdentity cellIdentity = cellInfo.getCellIdentity();
                    if (cellIdentity instanceof android.telephony.CellIdentityGsm) {
                        int mcc = ((android.telephony.CellIdentityGsm) cellIdentity).getMcc();
                        LogUtil.debug(TAG, "onHandleDisableMacauOrder gsm : " + mcc);
                        if (mcc == 455) {
                            bHasMacauNetwork = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityWcdma) {
                        int mcc = ((android.telephony.CellIdentityWcdma) cellIdentity).getMcc();
                        LogUtil.debug(TAG, "onHandleDisableMacauOrder wcdma : " + mcc);
                        if (mcc == 455) {
                            bHasMacauNetwork = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityLte) {
                        int mcc = ((android.telephony.CellIdentityLte) cellIdentity).getMcc();
                        LogUtil.debug(TAG, "onHandleDisableMacauOrder lte : " + mcc);
                        if (mcc == 455) {
                            bHasMacauNetwork = true;
                            break;
                        }
                    }

                    if (cellIdentity instanceof android.telephony.CellIdentityNr) {
                        String mccString = ((android.telephony.CellIdentityNr) cellIdentity).getMccString();
                        LogUtil.debug(TAG, "onHandleDisableMacauOrder nr : " + mccString);
                        if (!TextUtils.isEmpty(mccString)) {
                            if (mccString.startsWith("455")) {
                                bHasMacauNetwork = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        LogUtil.debug(TAG, "onHandleDisableMacauOrder bHasMacauNetwork = " + bHasMacauNetwork
                + " mNotHasMacauNetworkCount = " + notHasMacauNetworkCount);
        if (bHasMacauNetwork) {
            notHasMacauNetworkCount = 0;
            handler.sendMessageDelayed(handler.obtainMessage(1057),
                    10 * 1000);
        } else {
            // Two misses in a row close the order: the watch starts, misses at 10 s, misses again
            // at 20 s, and the order closes. A single miss more than 2 minutes after the watch
            // started also closes it; otherwise the check repeats in 10 seconds.
            notHasMacauNetworkCount += 1;
            if (notHasMacauNetworkCount >= 2) {
                SimPrefs.getInstance().setCloseMark(true);
                disableEnabledOrder(1, true);
            } else {
                if ((SystemClock.elapsedRealtime() - macauCheckTime) <= 2 * 60 * 1000) {
                    handler.sendMessageDelayed(handler.obtainMessage(1057),
                            10 * 1000);
                } else {
                    SimPrefs.getInstance().setCloseMark(true);
                    disableEnabledOrder(1, true);
                }
            }
        }
    }

    /**
     * Unbinds first, ignoring the error when nothing is bound, so a re-bind after binder death
     * does not leave two connections. It then binds the fixed bridge component with
     * BIND_AUTO_CREATE; the bind result is not checked.
     */
    private void bindBridge() {
        LogUtil.verbose(getTag(), "bindBridge now");
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {

        }
        final Intent it = new Intent();
        it.setComponent(new ComponentName("com.android.vendors.bridge.fendevex", "com.android.vendors.bridge.fendevex.FendeVexService"));
        bindService(it, serviceConnection, BIND_AUTO_CREATE);
    }
}
