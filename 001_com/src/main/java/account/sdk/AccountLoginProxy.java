/*
 * Chooses which AccountUpdateRegistrar handles account-change listener registration and exposes it
 * through the shared instance's loginImpl field. The choice follows AccountUtils.isVivoDevice(),
 * the account version code and AccountConfig.debugMode. It falls back to AccountLoginErrorListener
 * when nothing else applies, so loginImpl is never left null after selection.
 */
package account.sdk;

import accountinfo.AccountUpdateRegistrar;
import app.account.AccountUtils;
import appcore.DelegateProvider;

public final class AccountLoginProxy {

    public static volatile AccountLoginProxy instance;
    public AccountUpdateRegistrar loginImpl;

    public AccountLoginProxy() {
        selectLoginImpl();
    }

    public static AccountLoginProxy getInstance() {
        if (instance == null) {
            synchronized (AccountLoginProxy.class) {
                if (instance == null) {
                    instance = new AccountLoginProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called again to re-pick. AccountSdkInitHelper.init does so when the first pick was
     * the error listener, since the config read here may not have been filled yet.
     */
    public final void selectLoginImpl() {
        if (!AccountUtils.isVivoDevice()) {
            if (DelegateProvider.getInstance().hasDelegate()) {
                AccountLog.info("AccountLoginProxy", "not VivoPhone import SDK");
                loginImpl = DelegateProvider.getInstance().getUpdateRegistrar();
            }
        } else {
            AccountLog.info("AccountLoginProxy", "isVivoPhone");
            int accountVersionCode = AccountUtils.getAccountVersionCode();
            // A negative version code returns at once with the error listener and skips the null
            // check below.
            if (accountVersionCode < 0) {
                loginImpl = new AccountLoginErrorListener();
                return;
            }

            if (AccountConfig.getInstance().debugMode) {
                AccountLog.info("AccountLoginProxy", "current is system app");
                if (AccountManagerListener.instance == null) {
                    synchronized (AccountManagerListener.class) {
                        if (AccountManagerListener.instance == null) {
                            AccountManagerListener.instance = new AccountManagerListener();
                        }
                    }
                }
                loginImpl = AccountManagerListener.instance;
            } else {
                AccountLog.info("AccountLoginProxy", "current is not system app");
                loginImpl = AccountUpdatePresenter.getInstance();
            }
        }

        if (loginImpl == null) {
            loginImpl = new AccountLoginErrorListener();
        }
    }
}
