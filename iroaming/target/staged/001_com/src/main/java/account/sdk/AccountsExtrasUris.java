package account.sdk;

import android.net.Uri;

public final class AccountsExtrasUris {
    /**
     * AccountUpdatePresenter observes this URI when the database supports extras.
     */
    public static final Uri accountsUri;
    public static final Uri extrasUri;

    static {
        accountsUri = Uri.parse("content://com.evmerel.account.accounts.extras/accounts");
        extrasUri = Uri.parse("content://com.evmerel.account.accounts.extras/extras");
    }
}
