package account.sdk;

import android.accounts.Account;

public interface AccountsUpdateListener {
    void onAccountsUpdated(Account[] accounts);
}
