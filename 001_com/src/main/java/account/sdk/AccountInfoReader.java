package account.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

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

    /**
     * Never null: an empty Bundle when the provider is missing, the user is logged out or the
     * query fails.
     */
    public Bundle readAccountInfo() {
        Bundle info = new Bundle();
        if (context == null) {
            return info;
        }
        boolean extras = AccountUtils.isDatabaseExtrasSupported();
        Uri uri = extras ? AccountsExtrasUris.extrasUri : AccountInfoUri.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        info.putString(key, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoReader", "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }
}
