/*
 * Turns content changes on the account provider into login and logout callbacks. On each change it
 * reads the current login state and compares it with the last state kept in the shared
 * AccountUpdatePresenter. Only when the two differ does it store the new state and call every
 * registered listener. Listeners get a one-element array for a login, holding an account named by
 * the masked phone number, or an empty array otherwise.
 */
package account.sdk;

import android.accounts.Account;
import android.database.ContentObserver;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库比对用户账号变更，调用监听回调
 */
public final class AccountLoginObserver extends ContentObserver {
    public final AccountUpdatePresenter presenter;

    public AccountLoginObserver(AccountUpdatePresenter accountUpdatePresenter) {
        // With a null Handler, onChange is called directly on the thread delivering the
        // notification rather than posted to a looper.
        super(null);
        this.presenter = accountUpdatePresenter;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AccountLog.info("AccountProviderLoginPresenter",
                "onAccountsUpdated ...");

        // 判断是否需要回调
        int currentLoginState = 0;
        if (AccountManagerProxy.getInstance().delegate.isLogin()) {
            currentLoginState = 1; // 有账户登陆
        } else {
            currentLoginState = -1; // 没有账户登陆
        }
        AccountLog.debug("AccountProviderLoginPresenter",
                "last login state is: " + this.presenter.lastLoginState.get()
                        + ",current login state is " + currentLoginState);

        // The presenter's state starts at 0, so with that initial value the first change calls
        // back whether the user is logged in or not; later notifications with an unchanged state
        // are swallowed.
        if (this.presenter.lastLoginState.get() == currentLoginState) {
            AccountLog.debug("AccountProviderLoginPresenter", currentLoginState == 1 ? "lastLogin is Login && currentAccount is login,do not call back" : "lastLogin is logoff && currentAccount is null,do not call back");
            return;
        }

        this.presenter.lastLoginState.set(currentLoginState);

        AccountLog.debug("AccountProviderLoginPresenter",
                "mListeners size is: " + this.presenter.listeners.size());
        BbkAccountManager bbkAccountManager = BbkAccountManager.getInstance();
        String username = bbkAccountManager.getMaskedPhoneNumber();
        Account aAccount = null;
        List<Account> accList = new ArrayList<>();
        // The array depends on the masked number, not on the state above: if the state says logged
        // in but the number is empty, listeners still receive an empty array.
        if (!TextUtils.isEmpty(username)) {
            aAccount = new Account(username, "BBKOnLineService");
            AccountLog.debug("AccountProviderLoginPresenter", "login callback");
            accList.add(aAccount);
        } else {
            AccountLog.debug("AccountProviderLoginPresenter", "username is null, logout callback");
        }

        Account[] accountsArr = accList.toArray(new Account[accList.size()]);
        for (AccountsUpdateListener listener : this.presenter.listeners) {
            AccountLog.debug("AccountProviderLoginPresenter",
                    "----------------accountUpdateListener---------");
            listener.onAccountsUpdated(accountsArr);
        }
    }
}
