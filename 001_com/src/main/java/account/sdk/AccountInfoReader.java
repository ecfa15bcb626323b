package account.sdk;

import android.content.Context;
import android.os.Bundle;

import app.account.AccountUtils;

/**
 * Reads the account data the account app publishes in its provider, one key/value row each
 * (column 0 the key, column 1 the value). The extras provider is used when the account database
 * supports extras.
 */
public final class AccountInfoReader {
    public final Context context;

    public AccountInfoReader(Context context) {
        this.context = context;
    }

    /** Never null: empty when the provider is missing or the user is logged out. */
    public Bundle readAccountInfo() {
        if (context == null) {
            return new Bundle();
        }
        boolean extras = AccountUtils.isDatabaseExtrasSupported();
        return AccountRecovery.readInfo(context, extras ? AccountsExtrasUris.extrasUri : AccountInfoUri.CONTENT_URI);
    }
}
