/*
 * Contract for adding and removing AccountsUpdateListener instances; what updateImmediately
 * triggers is left to each implementation.
 */
package accountinfo;

import account.sdk.AccountsUpdateListener;

/**
 * Registers listeners for account login/logout changes.
 */
public interface AccountUpdateRegistrar {
    void registerAccountsUpdateListener(AccountsUpdateListener listener, boolean updateImmediately);

    void unregisterAccountsUpdateListener(AccountsUpdateListener listener);
}
