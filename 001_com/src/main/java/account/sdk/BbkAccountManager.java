/*
 * Public entry point of the SDK: one shared instance whose methods hand off to
 * AccountSdkInitHelper, AccountManagerProxy, AccountLoginProxy, the command classes and
 * AccountListenerHolder. Reads go through AccountManagerProxy's cache, and listener calls go to
 * the loginImpl chosen by AccountLoginProxy. The fetch methods start asynchronous work and return
 * a task handle where one exists.
 */
package account.sdk;

import android.app.Activity;
import android.content.Context;

import app.account.AccountUtils;
import account.listener.AccountChangeListener;
import account.command.AccountTask;

import java.util.concurrent.ThreadPoolExecutor;

public class BbkAccountManager {
    private static volatile BbkAccountManager instance;

    private BbkAccountManager() {
    }

    public static BbkAccountManager getInstance() {
        if (instance == null) {
            synchronized (BbkAccountManager.class) {
                if (instance == null) {
                    instance = new BbkAccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback for fetchNickName: result code and a Bundle with nickName, smallAvatar, biggerAvatar.
     */
    public interface NickNameCallback extends AccountInfoCallback2 {
    }

    /**
     * Starts the NickNameReporter command at once and returns it as the AccountTask; results come
     * back through the callback.
     */
    public AccountTask fetchNickName(AccountInfoCallback2 callback, Context context) {
        ThreadPoolExecutor executor = CommandExecutor.EVENTS;
        AccountLog.debug("CommandExecutor", "getNickNameRealTime");
        CommandBase command = new NickNameReporter(callback, context);
        command.start();
        return command;
    }

    public String getOpenId() {
        return AccountManagerProxy.getInstance().getOpenid();
    }

    public String getPhoneNumber(boolean encrypt) {
        return AccountManagerProxy.getInstance().getPhoneNum(encrypt);
    }

    public String getMaskedPhoneNumber() {
        return AccountManagerProxy.getInstance().getMaskedPhone();
    }

    public String getVivoToken() {
        return AccountManagerProxy.getInstance().getVivoToken();
    }

    public void init(Context context) {
        AccountSdkInitHelper.init(context);
    }

    /**
     * Account app version 5100 or later uses IsAccountLoginCommand and returns it. Older versions
     * run AccountInfoTask on the background executor and return null, so callers must allow a null
     * task.
     */
    public AccountTask fetchAccountInfo(LoginStateCallback callback) {
        ThreadPoolExecutor executor = CommandExecutor.EVENTS;
        CommandBase command;
        if (AccountUtils.isAccountVersionAtLeast5100()) {
            command = new IsAccountLoginCommand(callback);
            command.start();
        } else {
            BackgroundExecutor.getExecutor().execute(new AccountInfoTask(callback));
            command = null;
        }
        return command;
    }

    /**
     * Reads the delegate's isLogin directly, with no caching involved.
     */
    public boolean isLoggedIn() {
        return AccountManagerProxy.getInstance().delegate.isLogin();
    }

    public void addAccountListener(AccountsUpdateListener accountsUpdateListener) {
        this.addAccountListenerOpt(accountsUpdateListener, false);
    }

    /**
     * callImmediately is passed through to the registrar; addAccountListener uses false.
     */
    public void addAccountListenerOpt(AccountsUpdateListener listener, boolean callImmediately) {
        AccountLoginProxy.getInstance().loginImpl.registerAccountsUpdateListener(listener, callImmediately);
    }

    /**
     * Holds one listener only: a new registration replaces the previous one, and null is logged
     * and ignored, leaving any earlier listener in place.
     */
    public void registerIdentifierCallback(AccountChangeListener listener) {
        if (listener != null) {
            AccountLog.debug("BBKAccountManager", "register account identifier callback.");
            AccountListenerHolder holder = AccountListenerHolder.getInstance();
            AccountLog.debug("AccountIdentifierHelper", "register account identifier callback.");
            holder.listener = listener;
        } else {
            AccountLog.warn("BBKAccountManager", "register account identifier callback failed! check null.");
        }
    }

    public boolean checkPermission(Activity activity) {
        return VivoAccountLauncher.toVivoAccount2(activity);
    }

    /**
     * Goes to the loginImpl current now, which may differ from the one a listener was added to if
     * selection ran in between.
     */
    public void removeAccountListener(AccountsUpdateListener accountsUpdateListener) {
        AccountLoginProxy.getInstance().loginImpl.unregisterAccountsUpdateListener(accountsUpdateListener);
    }
}
