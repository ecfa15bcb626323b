/*
 * Keeps one binding to a remote account service and repeats two steps on each connection: pushing
 * the current intent, then registering the callback under this package's name and encrypted
 * account id. bindAccountInfoService and tryBindService build the intent, and bindService performs
 * the bind. Once the connection is up, it posts updateIntent and registerCallback to the main
 * thread. Events from the remote side reach listeners added with addListener, and a disconnect
 * clears isBound and tells each listener.
 */
package account.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import appcore.AppContextHolder;

import com.evmerel.account.aidl.ConnectServiceAIDL;
import com.evmerel.account.aidl.IAccountCallBack;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds to the account app's aidlService and fans its IAccountCallBack events out to every
 * registered AccountEventListener; one shared instance comes from getInstance().
 */
public final class AidlManager {

    /**
     * Lazily created in getInstance and shared by every caller.
     */
    public static AidlManager instance;
    /**
     * Set in onServiceConnected and not cleared on disconnect, so the connectedness checks also
     * read isBound.
     */
    public ConnectServiceAIDL service;
    /**
     * Holds the boolean returned by Context.bindService, where false means the bind request was
     * refused; onServiceDisconnected also sets it false.
     */
    public boolean isBound;
    /**
     * Copy-on-write, so each callback iterates a snapshot and tolerates listeners being added from
     * other threads meanwhile.
     */
    public final CopyOnWriteArrayList listeners;
    public final AccountCallback callback;
    /**
     * The last intent built or passed in; updateIntent sends it again after every connection.
     */
    public Intent intent;
    public final AidlConnection connection;

    public AidlManager() {
        AccountLog.debug("AIDLManager", "AIDLManager Constructor");
        this.listeners = new CopyOnWriteArrayList();
        this.connection = new AidlConnection();
        this.callback = new AccountCallback();
    }

    public final void bindService(Intent intent) {
        AccountLog.debug("AIDLManager", "bindService start");
        this.intent = intent;
        // BIND_AUTO_CREATE starts the service if it is not running. The result only says whether
        // the request was accepted; the binder itself arrives later in AidlConnection.
        this.isBound = AppContextHolder.getContext().bindService(this.intent, this.connection, Context.BIND_AUTO_CREATE);
        AccountLog.debug("AIDLManager", "bindService end mIsBind : " + this.isBound);
    }

    /**
     * Static helper that takes the manager explicitly. It does nothing while service is null, and
     * any remote failure is logged rather than thrown.
     */
    public static void registerCallback(AidlManager manager) {
        try {
            AccountLog.info("AIDLManager", "registerCallback start");
            if (manager.service != null) {
                manager.service.registerCallBack(AppContextHolder.getContext().getPackageName(), AccountInfoSysAppImpl.getInstance().getEncryptedAccountId(), manager.callback);
            }
            AccountLog.info("AIDLManager", "registerCallback end");
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AIDLManager", "", e);
        }
    }

    /**
     * A null intent is ignored entirely. Otherwise the stored intent is replaced even when no
     * service is connected, so it is sent on the next connection.
     */
    public static void updateIntent(AidlManager manager, Intent intent) {
        AccountLog.debug("AIDLManager", "updateIntent");
        if (intent != null) {
            try {
                AccountLog.debug("AIDLManager", "updateIntent start");
                manager.intent = intent;
                if (manager.service != null) {
                    manager.service.updateIntent(intent);
                }
                AccountLog.debug("AIDLManager", "updateIntent end");
            } catch (Exception e) {
                AccountLog.errorWithThrowable("AIDLManager", "", e);
            }
        }
    }

    /**
     * The method lock already serialises callers, so the inner check-and-lock repeats the same
     * guard.
     */
    public static synchronized AidlManager getInstance() {
        if (instance == null) {
            synchronized (AidlManager.class) {
                if (instance == null) {
                    instance = new AidlManager();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already present, judged by equals, is not added again, so adding twice still
     * delivers each event once.
     */
    public final void addListener(AccountEventListener listener) {
        AccountLog.debug("AIDLManager", "addListener");
        CopyOnWriteArrayList list = this.listeners;
        if (list != null && !list.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Builds the intent with one more extra than tryBindService, the aidlService value. If a
     * binding already exists it is not rebound. Instead, after 100 ms on the main thread, the new
     * intent is pushed and the callback registered again, the same two steps a fresh connection
     * runs.
     */
    public final void bindAccountInfoService() {
        AccountLog.debug("AIDLManager", "bindService for accountInfo start");
        Intent intent = new Intent("com.evmerel.account.aidlService");
        intent.setPackage("com.evmerel.account");
        intent.putExtra("signKey", AccountInfoSysAppImpl.getInstance().getEncryptedAccountId());
        intent.putExtra("PackageName", AppContextHolder.getContext().getPackageName());
        this.intent = intent;
        this.intent.putExtra("aidlService", "accountinforemote");
        if (this.isBound && this.service != null) {
            AccountLog.debug("AIDLManager", "service is binded already, don't bind again");
            MainThreadHolder.getHandler().postDelayed(new Runnable() {
                public void run() {
                    AidlManager.updateIntent(AidlManager.this, AidlManager.this.intent);
                    AidlManager.registerCallback(AidlManager.this);
                }
            }, 100L);
        } else {
            this.bindService(this.intent);
        }

        AccountLog.debug("AIDLManager", "bindService for accountInfo end");
    }

    /**
     * Binds only when not already connected, and never re-sends the intent or re-registers when it
     * is.
     */
    public final void tryBindService() {
        AccountLog.debug("AIDLManager", "tryBindService for normal");
        boolean isConnected = this.isBound && this.service != null;
        AccountLog.debug("AIDLManager", "isConnected : " + isConnected);
        if (!isConnected) {
            Intent intent = new Intent("com.evmerel.account.aidlService");
            intent.setPackage("com.evmerel.account");
            intent.putExtra("signKey", AccountInfoSysAppImpl.getInstance().getEncryptedAccountId());
            intent.putExtra("PackageName", AppContextHolder.getContext().getPackageName());
            this.intent = intent;
            this.bindService(this.intent);
        }

    }

    /**
     * Receives the binder and the loss of it; Android delivers these ServiceConnection events on
     * the main thread.
     */
    public final class AidlConnection implements ServiceConnection {
        public final void onServiceConnected(ComponentName name, IBinder service) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onServiceConnected start");

            try {
                // If wrapping the binder fails, service keeps its previous value; the posted steps
                // below still run and skip their work when it is null.
                AidlManager.this.service = ConnectServiceAIDL.Stub.asInterface(service);
            } catch (Exception e) {
                AidlManager.this.getClass();
                AccountLog.errorWithThrowable("AIDLManager", "", e);
            }

            // Posted rather than run inline, so the intent push and the callback registration
            // happen after this callback returns, intent first.
            MainThreadHolder.getHandler().post(new Runnable() {
                public void run() {
                    AidlManager.updateIntent(AidlManager.this, AidlManager.this.intent);
                    AidlManager.registerCallback(AidlManager.this);
                }
            });
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onServiceConnected end");
        }

        public final void onServiceDisconnected(ComponentName name) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onServiceDisconnected start !!!");
            AidlManager.this.isBound = false;

            Iterator iterator = AidlManager.this.listeners.iterator();
            while (iterator.hasNext()) {
                AccountEventListener listener = (AccountEventListener) iterator.next();
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onServiceDisconnected end !!!");
        }
    }

    /**
     * Binder stub handed to the remote service in registerCallback. Each method forwards its
     * arguments unchanged to every listener in insertion order, on the binder thread that
     * delivered the call.
     */
    public final class AccountCallback extends IAccountCallBack.Stub {
        AccountCallback() {
        }

        public final void onAccountTrustVerifyResult(int verify, String packageName, String openId, String errorMsg) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountTrustVerifyResult from remote start");
            Iterator iterator = AidlManager.this.listeners.iterator();
            while (iterator.hasNext()) {
                AccountEventListener listener = (AccountEventListener) iterator.next();
                listener.onAccountTrustVerifyResult(verify, packageName, openId, errorMsg);
            }
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountTrustVerifyResult from remote end");
        }

        public final void onAccountInfoResult(String vivoToken, String noSenseVivoToken, String userName, boolean isLogin) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountInfoResult from remote start");
            Iterator iterator = AidlManager.this.listeners.iterator();

            while (iterator.hasNext()) {
                AccountEventListener listener = (AccountEventListener) iterator.next();
                listener.onAccountInfoResult(vivoToken, noSenseVivoToken, userName, isLogin);
            }
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountInfoResult from remote end");
        }

        public final void onAccountVerifyResult(int verify, String vivoToken, String noSenseVivoToken) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountVerifyResult from remote start");
            Iterator iterator = AidlManager.this.listeners.iterator();
            while (iterator.hasNext()) {
                AccountEventListener listener = (AccountEventListener) iterator.next();
                listener.onAccountVerifyResult(verify, vivoToken, noSenseVivoToken);
            }
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountVerifyResult from remote end");
        }

        public final void onAccountsChange(int type, String packageName, String openID) {
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountsChange from remote start");
            Iterator iterator = AidlManager.this.listeners.iterator();

            while (iterator.hasNext()) {
                AccountEventListener listener = (AccountEventListener) iterator.next();
                listener.onAccountsChange(type, packageName, openID);
            }
            AidlManager.this.getClass();
            AccountLog.debug("AIDLManager", "onAccountsChange from remote end");
        }
    }
}
