/*
 * Meets the account-update registration interface with methods that only write an info log, so
 * listeners passed in are never stored or called.
 */
package account.sdk;

import accountinfo.AccountUpdateRegistrar;

public final class AccountLoginErrorListener implements AccountUpdateRegistrar {

	@Override
	public final void registerAccountsUpdateListener(AccountsUpdateListener listener, boolean updateImmediately) {
		AccountLog.info("AccountLoginErrorImp", "registVendorAccountsUpdateListener()");
	}

	@Override
	public final void unregisterAccountsUpdateListener(AccountsUpdateListener listener) {
		AccountLog.info("AccountLoginErrorImp", "unRegistVendorAccountsUpdateListener()");
	}
}
