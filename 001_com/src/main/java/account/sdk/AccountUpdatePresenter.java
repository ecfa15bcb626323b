/*
 * Registry of AccountsUpdateListener objects backed by one content observer, which
 * AccountLoginObserver uses to detect login changes. The first registration registers that
 * observer on the account provider. Later registrations only add listeners, and unregistering
 * removes a listener but leaves the observer in place. lastLoginState is shared with the observer
 * and holds 0 until the first change, then 1 or -1.
 */
package account.sdk;

import android.net.Uri;

import accountinfo.AccountUpdateRegistrar;
import app.account.AccountUtils;
import appcore.AppContextHolder;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 账号更新广播消息登录回调监听管理
 */
public final class AccountUpdatePresenter implements AccountUpdateRegistrar {
    public final AtomicInteger lastLoginState;
    /**
     * Copy-on-write so the observer can iterate while listeners are added or removed on other
     * threads.
     */
    public final CopyOnWriteArrayList<AccountsUpdateListener> listeners;
    public static volatile AccountUpdatePresenter instance;
    private AccountLoginObserver loginObserver;

    public AccountUpdatePresenter() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.lastLoginState = new AtomicInteger(0);
    }

    /**
     * 双锁机制安全的实现单例模式
     *
     * @return 单例对象
     */
    public static AccountUpdatePresenter getInstance() {
        if (instance == null) {
            synchronized (AccountManagerListener.class) {
                if (instance == null) {
                    instance = new AccountUpdatePresenter();
                }
            }
        }
        return instance;
    }


    @Override
    public final void registerAccountsUpdateListener(AccountsUpdateListener listener, boolean isAlwaysNotify) {
        AccountLog.info("AccountProviderLoginPresenter", "registBBKAccountsUpdateListener");
        AccountLog.info("AccountProviderLoginPresenter", "registerDbListener");
        Uri accountChangeUri = AccountInfoUri.CONTENT_URI;
        // The observed URI is fixed by the first registration, because later calls find the
        // observer already set.
        if (AccountUtils.isDatabaseExtrasSupported()) {
            accountChangeUri = AccountsExtrasUris.accountsUri;
        }
        synchronized (this) {
            if (this.loginObserver == null) {
                this.loginObserver = new AccountLoginObserver(this);
                AppContextHolder.getContext().getContentResolver().registerContentObserver(accountChangeUri, false, this.loginObserver);
            }
        }
        // A listener that is already present is not added twice.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final void unregisterAccountsUpdateListener(AccountsUpdateListener listener) {
        AccountLog.info("AccountProviderLoginPresenter", "unRegistBBKAccountsUpdateListener");
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

}
