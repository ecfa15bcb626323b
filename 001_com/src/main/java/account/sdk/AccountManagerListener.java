/*
 * Connects the SDK's AccountsUpdateListener to Android's AccountManager for the "BBKOnLineService"
 * account type. Each registered listener is wrapped in an OnlineAccountsUpdateListener, added to
 * AccountManager and kept in a concurrent map, so unregister can find and remove the same wrapper.
 * The wrapper remembers whether an online account existed at its last callback. It forwards only
 * changes between none and some, plus the first callback when asked.
 */
package account.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;

import appcore.AppContextHolder;
import accountinfo.AccountUpdateRegistrar;

import java.util.concurrent.ConcurrentHashMap;

public final class AccountManagerListener implements AccountUpdateRegistrar {

	public static volatile AccountManagerListener instance = null;
	/**
	 * Maps each SDK listener to its wrapper; registering the same listener again is ignored
	 * because of the containsKey check.
	 */
	public final ConcurrentHashMap<AccountsUpdateListener, OnAccountsUpdateListener> listeners = new ConcurrentHashMap();
	public final AccountManager accountManager;

	public AccountManagerListener() {
		this.accountManager = AccountManager.get(AppContextHolder.getContext().getApplicationContext());
	}

	@Override
	public final void registerAccountsUpdateListener(AccountsUpdateListener listener, boolean updateImmediately) {
		AccountLog.info("AMLoginPresenter", "registVendorAccountsUpdateListener");
		if ((listener != null) && (!this.listeners.containsKey(listener))) {
			OnlineAccountsUpdateListener accountsUpdateListener = new OnlineAccountsUpdateListener(listener, updateImmediately);
			try {
				AccountLog.debug("AMLoginPresenter", "registVendorAccountsUpdateListener add AccountManager");
				// Passing true makes AccountManager call the wrapper right away with the current
				// accounts, which fills its first state.
				this.accountManager.addOnAccountsUpdatedListener(accountsUpdateListener, null, true, new String[]{"BBKOnLineService"});
			} catch (Exception e) {
				AccountLog.warnWithException("AMLoginPresenter", e);
			}
			// The entry is stored even if adding to AccountManager threw, so the listener still
			// counts as registered.
			this.listeners.put(listener, accountsUpdateListener);
		}
	}

	@Override
	public final void unregisterAccountsUpdateListener(AccountsUpdateListener listener) {
		AccountLog.info("AMLoginPresenter", "unRegistVendorAccountsUpdateListener");
		if ((listener != null) && (this.listeners.containsKey(listener))) {
			try {
				AccountLog.debug("AMLoginPresenter", "unRegistVendorAccountsUpdateListener remove accountmanager");
				this.accountManager.removeOnAccountsUpdatedListener(this.listeners.get(listener));
				// Runs only after removal from AccountManager succeeds; if that call throws, the
				// map keeps the entry.
				this.listeners.remove(listener);
			} catch (Exception e) {
				AccountLog.warnWithException("AMLoginPresenter", e);
			}
		}
	}

	public final class OnlineAccountsUpdateListener implements OnAccountsUpdateListener {

		public final AccountsUpdateListener listener;
		public final boolean notifyInitial;
		/**
		 * Null until the first callback, then an array of zero or one online account.
		 */
		public Account[] lastAccounts;

		public OnlineAccountsUpdateListener(AccountsUpdateListener listener, boolean notifyInitial) {
			this.notifyInitial = notifyInitial;
			this.listener = listener;
		}

		@Override
		public final void onAccountsUpdated(Account[] accounts) {
			AccountLog.info("AMLoginPresenter", "onAccountsUpdated ...");
			Account currentOnLineAccount = null;
			int i = 0;
			// Keeps only the first account of the online type; any others are ignored.
			for (int len = accounts.length; i < len; i++) {
				Account a = accounts[i];
				if ("BBKOnLineService".equals(a.type)) {
					currentOnLineAccount = a;
					AccountLog.debug("AMLoginPresenter", "-------currentLogin Type is account-------");
					break;
				}
			}
			Account[] updatedAccounts = null;
			// The first callback only sets the baseline, and forwards it only when notifyInitial
			// is true.
			if (this.lastAccounts == null) {
				if (currentOnLineAccount != null) {
					this.lastAccounts = new Account[]{currentOnLineAccount};
				} else {
					this.lastAccounts = new Account[0];
				}
				if (this.notifyInitial) {
					updatedAccounts = this.lastAccounts;
				}
			} else if (this.lastAccounts.length == 0) {
				if (currentOnLineAccount != null) {
					updatedAccounts = new Account[]{currentOnLineAccount};
					this.lastAccounts = updatedAccounts;
				}
			} else if (currentOnLineAccount == null) {
				this.lastAccounts = new Account[0];
				updatedAccounts = this.lastAccounts;
			} else {
				this.lastAccounts = new Account[]{currentOnLineAccount};
			}

			if (updatedAccounts == null) {
				return;
			}

			if (this.listener != null) {
				this.listener.onAccountsUpdated(updatedAccounts);
			}
		}
	}
}
