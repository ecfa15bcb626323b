/*
 * Binds to an external service by explicit package and class name and exposes its SIM-card and
 * IMSI operations as methods that return result codes. getInstance creates the single instance and
 * can bind at once. The connection callback stores the service proxy, notifies registered
 * listeners and then releases a latch. Every call except ban reads the current proxy and returns
 * at once; ban refuses the main thread and waits on the latch for up to three seconds. On
 * disconnection the proxy is dropped, the latch is replaced, listeners are cleared and a rebind
 * starts.
 */
package com.torleren.masterbase.sim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.virtual.fendevex.IFendeVexService;
import com.torleren.virtual.fendevex.IFendeVexServiceCallback;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide wrapper around the bound IFendeVexService. While unbound, every call returns
 * SERVICE_NULL or IMSI_NONE without waiting; only ban waits for the connection. Exceptions from
 * remote calls are logged and returned as UNEXPECTED_EXCEPTION, never thrown.
 */
public class FendeVexConsole {

    private static final String LOG_TAG = "FendeVexConsole";

    /**
     * Starts at count 1 and is used only as the first value of serviceReady; once it is counted
     * down, every later await passes at once.
     */
    private static final CountDownLatch SERVICE_NOT_READY = new CountDownLatch(1);

    /**
     * Points to the latch that ban waits on. onServiceConnected counts it down, and
     * onServiceDisconnected swaps in a new one of count 1, so waiters block again until the next
     * connection.
     */
    private static CountDownLatch serviceReady = SERVICE_NOT_READY;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile FendeVexConsole fendeVexConsole;

    /**
     * Null whenever unbound; each public method checks it, which is how they return SERVICE_NULL
     * or IMSI_NONE without blocking.
     */
    private IFendeVexService fendeVexService;
    /**
     * Emptied on each disconnection, so listeners must be registered again to hear about a
     * reconnection.
     */
    private List<FendeVexListener> mListeners = new ArrayList<FendeVexListener>();

    private Context context;

    private ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.i(LOG_TAG, "onServiceConnected");
                    // Stored before listeners run so that they can already make calls through the
                    // proxy.
                    fendeVexService = IFendeVexService.Stub.asInterface(service);
                    syncFendeVexState();
                    // Counted down last, so a thread released in ban finds the proxy set and the
                    // listeners already notified.
                    serviceReady.countDown();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    LogUtil.i(LOG_TAG, "onServiceDisconnected");
                    // Clearing the proxy first makes concurrent calls fall back to SERVICE_NULL
                    // rather than reach the lost binder.
                    fendeVexService = null;
                    // A fresh latch makes later ban calls wait for the reconnection instead of
                    // passing through the latch that is already open.
                    serviceReady = new CountDownLatch(1);
                    clearListener();
                    // Rebinding retries the connection; its result is only logged inside
                    // bindService.
                    bindService();
                }
            };

    /**
     * context is kept for the life of the instance and used for every bind and stop.
     */
    private FendeVexConsole(@NonNull Context context, boolean autoBindService) {
        this.context = context;
        if (autoBindService) {
            bindService();
        }
    }

    /**
     * Only the first call's context and autoBindService take effect; later calls return the
     * existing instance and ignore both. For example, passing true after a first call with false
     * does not bind.
     */
    public static FendeVexConsole getInstance(@NonNull Context context, boolean autoBindService) {
        if (fendeVexConsole == null) {
            synchronized (FendeVexConsole.class) {
                if (fendeVexConsole == null) {
                    fendeVexConsole = new FendeVexConsole(context, autoBindService);
                }
            }
        }
        return fendeVexConsole;
    }

    /**
     * Listeners are appended without a duplicate check, so one added twice is called twice per
     * connection. One added after the connection is not called until a later connection.
     */
    public void setListener(@NonNull final FendeVexListener listener) {
        mListeners.add(listener);
    }

    /**
     * Runs from onServiceConnected; null entries are skipped.
     */
    private void syncFendeVexState() {
        for (FendeVexListener listener : mListeners) {
            if (listener != null) {
                listener.onServiceConnected();
            }
        }
    }

    public void clearListener() {
        mListeners.clear();
    }

    /**
     * BIND_AUTO_CREATE starts the target service if it is not running. Returns false when the
     * system refuses the bind or bindService throws; the exception is logged, not rethrown.
     */
    public boolean bindService() {
        boolean bindServiceSuccess = false;

        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(FendeVexConstant.VCOS_PACKAGE_NAME,
                    FendeVexConstant.FENDEVEX_SERVICE_NAME));
            bindServiceSuccess = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            LogUtil.i(LOG_TAG, String.format("Bind fendeVexService result: %b", bindServiceSuccess));
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Bind fendeVexService catch exception:", e);
        }
        return bindServiceSuccess;
    }

    /**
     * With no proxy held, no stop is attempted and true is returned. Otherwise the result is
     * Context.stopService's, which is true only if a matching running service was stopped.
     */
    public boolean stopService() {
        boolean stopSuccess = true;
        if (fendeVexService != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(FendeVexConstant.VCOS_PACKAGE_NAME,
                    FendeVexConstant.FENDEVEX_SERVICE_NAME));
            stopSuccess = context.stopService(intent);
        }
        LogUtil.i(LOG_TAG, String.format("Stop fendeVexService result: %b", stopSuccess));
        return stopSuccess;
    }

    private void unbindService() {
        context.unbindService(serviceConnection);
    }

    /**
     * True only between onServiceConnected and onServiceDisconnected, while a proxy is held.
     */
    public boolean isServiceBound() {
        return fendeVexService != null;
    }


    /**
     * Returns the service's value unchanged, SERVICE_NULL (-4) when unbound, or
     * UNEXPECTED_EXCEPTION (-3) when the remote call throws.
     */
    public int getSupportedSlots() {
        int slot = ResultCode.SERVICE_NULL;
        if (fendeVexService != null) {
            try {
                slot = fendeVexService.getSupportedSlots();
            } catch (Exception e) {
                slot = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(slot), e);
            }
        }
        return slot;
    }

    /**
     * Follows the same pattern as getSupportedSlots: the remote count, or a negative ResultCode
     * from this class.
     */
    public int getAvailableSecureEnvironments() {
        int result;
        if (fendeVexService != null) {
            try {
                result = fendeVexService.getAvailableSecureEnvironments();
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    @Nullable
    public byte[] getRsaPublicKey(int secureElement) {
        // The returned length is treated as the number of key bytes written into this 512-byte
        // buffer, and the copy trims to it. For example, a result of 270 yields a 270-byte array.
        byte[] publicKey = new byte[512];
        if (fendeVexService != null) {
            int result;
            try {
                result = fendeVexService.getRsaPublicKey(secureElement, publicKey);
                // A result of zero or below, an exception and an unbound service all return null,
                // so callers cannot tell them apart.
                if (result > 0) {
                    return Arrays.copyOf(publicKey, result);
                } else {
                    LogUtil.e(LOG_TAG, "getRsaPublicKey encountered error");
                }
            } catch (Exception e) {
                // This code only builds the log message; the method still returns null.
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        }
        return null;
    }


    public int findImsi(@NonNull String imsi) {
        int result;
        // Validation runs before the bound check, so a bad IMSI gives PARAMS_INVALID (-100) even
        // while unbound.
        if (!ValidationUtil.isValidImsi(imsi)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.findImsi(imsi);
                LogUtil.i(LOG_TAG, String.format("findImsi %s result %d", imsi, result));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public int addImsi(@NonNull String imsi,
                       @NonNull String encryptedKi, @NonNull String encryptedOpc,
                       String iccid, String encryptedAcc, String spn,
                       String apn, int apnType, String carrierNumber,
                       List<String> carrierPriorityLists, String packageNumber,
                       List<String> packageLists, List<String> packageTestLists, int algoType,
                       int elementType, boolean isPilot, long expirationTime) {
        int result;
        // Only imsi, encryptedKi and encryptedOpc are checked, and TextUtils.isEmpty rejects both
        // null and empty strings. Every other argument, including null lists, goes to the service
        // as given.
        if (!ValidationUtil.isValidImsi(imsi)
                || TextUtils.isEmpty(encryptedKi)
                || TextUtils.isEmpty(encryptedOpc)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.addImsi(imsi, encryptedKi, encryptedOpc, iccid,
                        encryptedAcc, spn, apn, apnType, carrierNumber, carrierPriorityLists,
                        packageNumber, packageLists, packageTestLists, algoType, elementType,
                        isPilot, expirationTime);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public int upsertImsiTrafficStats(@NonNull ImsiTrafficStats profile) {
        int result;
        // The profile is passed on with no local checks.
        if (fendeVexService != null) {
            try {
                result = fendeVexService.upsertImsiTrafficStats(profile);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public int removeImsiTrafficStats(@NonNull String packageNumber) {
        int result;
        // packageNumber must pass the same check as an IMSI to reach the service.
        if (!ValidationUtil.isValidImsi(packageNumber)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.removeImsiTrafficStats(packageNumber);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public int findImsiTrafficStats(@NonNull String imsi, @NonNull ImsiTrafficStats[] profile) {
        int result;
        if (!ValidationUtil.isValidImsi(imsi)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                // The caller's array is handed to the service, and its return code comes back
                // unchanged.
                result = fendeVexService.findImsiTrafficStats(imsi, profile);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    /**
     * timeInMillis is not range-checked here; only the IMSI is validated.
     */
    public int updateImsiExpirationTime(@NonNull String imsi, long timeInMillis) {
        int result;
        if (!ValidationUtil.isValidImsi(imsi)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.updateImsiExpirationTime(imsi, timeInMillis);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public int removeImsi(@NonNull String imsi) {
        int result;
        if (!ValidationUtil.isValidImsi(imsi)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.removeImsi(imsi);
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public String selectPilotImsi() {
        String imsi = FendeVexConstant.IMSI_NONE;
        if (fendeVexService != null) {
            try {
                // The one-element array is a holder that the service fills with the chosen IMSI.
                String[] params = new String[1];
                int result = fendeVexService.selectPilotImsi(params);
                // params[0] is read only on SUCCESS (0). Failure, an exception or no binding all
                // return IMSI_NONE, so callers compare the result with that constant.
                if (result == ResultCode.SUCCESS) {
                    imsi = params[0];
                    LogUtil.i(LOG_TAG, String.format("selectPilotImsi return imsi %s", imsi));
                } else {
                    LogUtil.w(LOG_TAG, "selectPilotImsi failure");
                }
            } catch (Exception e) {
                int result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        }
        return imsi;
    }

    public String selectPilotImsiByMcc(@NonNull String mcc) {
        String imsi = FendeVexConstant.IMSI_NONE;
        if (fendeVexService != null) {
            try {
                String[] params = new String[1];
                // Uses the same holder pattern as selectPilotImsi; mcc is not validated here.
                int result = fendeVexService.selectPilotImsiByMcc(params, mcc);
                if (result == ResultCode.SUCCESS) {
                    imsi = params[0];
                    LogUtil.i(LOG_TAG,
                            String.format("selectPilotImsiByMcc return imsi %s mcc %s", imsi, mcc));
                } else {
                    LogUtil.w(LOG_TAG, "selectPilotImsiByMcc failure");
                }
            } catch (Exception e) {
                int result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        }
        return imsi;
    }

    public int clearPilotImsi() {
        int result;
        if (fendeVexService != null) {
            try {
                result = fendeVexService.clearPilotImsi();
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }


    public String lookupCard(int slot) {
        String imsi = FendeVexConstant.IMSI_NONE;
        // An invalid slot returns IMSI_NONE without calling the service, so unlike the int methods
        // it gives no PARAMS_INVALID signal.
        if (!ValidationUtil.isValidSlot(slot)) {
            // Do nothing.
        } else if (fendeVexService != null) {
            try {
                String[] params = new String[1];
                int result = fendeVexService.lookupCard(slot, params);
                // IMSI_FOUND (0) and IMSI_NOT_FOUND (1) share values with SUCCESS and FAILURE. Any
                // other code, such as a negative service error, is only logged, and IMSI_NONE is
                // returned.
                if (result == ResultCode.IMSI_FOUND) {
                    imsi = params[0];
                    LogUtil.i(LOG_TAG, String.format("lookupCard slot %d found imsi %s", slot, imsi));
                } else if (result == ResultCode.IMSI_NOT_FOUND) {
                    LogUtil.i(LOG_TAG,
                            String.format("lookupCard slot %d not found any imsi", slot));
                } else {
                    LogUtil.i(LOG_TAG, String.format("lookupCard result %d", result));
                }
            } catch (Exception e) {
                int result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        }
        return imsi;
    }

    public int enableCard(int slot, @NonNull String imsi) {
        int result;
        // Both the slot and the IMSI must be valid; if either fails, PARAMS_INVALID is returned
        // without touching the service.
        if (!ValidationUtil.isValidSlot(slot) || !ValidationUtil.isValidImsi(imsi)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.enableCard(slot, imsi);
                LogUtil.i(LOG_TAG, String.format("enableCard slot %d imsi %s", slot, imsi));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    public int disableCard(int slot) {
        int result;
        if (!ValidationUtil.isValidSlot(slot)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.disableCard(slot);
                LogUtil.i(LOG_TAG, String.format("disableCard slot %d", slot));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    public int updatePilotImsis(@NonNull String imsis) {
        int result;
        // Only emptiness is checked; the contents and format of the string are left to the
        // service.
        if (TextUtils.isEmpty(imsis)) {
            result = ResultCode.PARAMS_INVALID;
        } else if (fendeVexService != null) {
            try {
                result = fendeVexService.updatePilotImsis(imsis);
                LogUtil.i(LOG_TAG, String.format("updatePilotImsis"));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    /**
     * Passes the service's value through. A result of -3 or -4 may come from this class rather
     * than from the service.
     */
    public int getPilotRemainTimes() {
        int result;
        if (fendeVexService != null) {
            try {
                result = fendeVexService.getPilotRemainTimes();
                LogUtil.i(LOG_TAG, String.format("getPilotRemainTimes: %d", result));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    public int resetPilotRemainTimes() {
        int result;
        if (fendeVexService != null) {
            try {
                result = fendeVexService.resetPilotRemainTimes();
                LogUtil.i(LOG_TAG, String.format("resetPilotRemainTimes: %d", result));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    /**
     * imsi is not validated here, unlike in the other IMSI methods.
     */
    public int setNotificationLimit(String imsi, long lastUpdateTime, long previousQuota) {
        int result;
        if (fendeVexService != null) {
            try {
                result = fendeVexService.setNotificationLimit(imsi, lastUpdateTime, previousQuota);
                LogUtil.i(LOG_TAG, String.format("setNotificationLimit: %d", result));
            } catch (Exception e) {
                result = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(result), e);
            }
        } else {
            result = ResultCode.SERVICE_NULL;
        }
        return result;
    }

    public int cancelNotificationLimit(String imsi) {
        // Delegates with zero for both values, so the unbound and failure cases return the same
        // codes as setNotificationLimit.
        return setNotificationLimit(imsi, 0, 0);
    }

    public int ban(int critical) {
        // Fails fast on the main thread, because the wait below can block for up to three seconds.
        checkThread();
        int ret = ResultCode.SERVICE_NULL;
        // The result stays SERVICE_NULL if the latch times out, or if the proxy is gone once the
        // latch opens.
        boolean serviceBound = waitServiceReady();
        if (serviceBound) {
            try {
                ret = fendeVexService.ban(critical);
                LogUtil.i(LOG_TAG, String.format("ban: %s", ret));
            } catch (Exception e) {
                ret = ResultCode.UNEXPECTED_EXCEPTION;
                LogUtil.e(LOG_TAG, ResultCode.toMsg(ret), e);
            }
        }
        return ret;
    }

    private boolean waitServiceReady() {
        try {
            // await returns false on timeout, and isServiceBound covers a disconnect after the
            // latch opened. When already connected this returns true at once; when never connected
            // it returns false after three seconds.
            return serviceReady.await(3, TimeUnit.SECONDS) && isServiceBound();
        } catch (InterruptedException e) {
            // Interruption is logged and treated as not ready.
            LogUtil.e(LOG_TAG, "isServiceBound error: ", e);
            return false;
        }
    }

    private void checkThread() {
        Looper mainLooper = Looper.getMainLooper();
        Thread currentThread = Thread.currentThread();
        // Compares against the main looper's thread only, so any other thread passes.
        boolean isUiThread = currentThread == mainLooper.getThread();
        if (isUiThread) {
            throw new AndroidRuntimeException("Can't call this method on main thread.");
        }
    }

    class FendeVexServiceCallback extends IFendeVexServiceCallback.Stub {
        @Override
        public void onServiceReady() throws RemoteException {
        }
    }

    /**
     * Called from the ServiceConnection callback, which Android runs on the main thread, after the
     * proxy has been stored.
     */
    public interface FendeVexListener {
        void onServiceConnected();
    }
}
