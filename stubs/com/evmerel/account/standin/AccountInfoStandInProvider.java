/*
 * Stand-in for the account app's content providers (authorities com.evmerel.account.accountinfo
 * and com.evmerel.account.accounts.extras) that the account SDK reads. It serves the data of the
 * signed-in account the host's android AccountManager holds (account type "BBKOnLineService"):
 * one (key, value) row per user-data entry. No account, no rows. Account changes are announced
 * on the observed URIs.
 */
package com.evmerel.account.standin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class AccountInfoStandInProvider extends ContentProvider {
    private static final String TAG = "AccountInfoStandIn";

    public static final String ACCOUNT_TYPE = "BBKOnLineService";
    public static final Uri ACCOUNT_INFO_URI = Uri.parse("content://com.evmerel.account.accountinfo/accountinfo");
    public static final Uri ACCOUNTS_URI = Uri.parse("content://com.evmerel.account.accounts.extras/accounts");

    /**
     * The user-data keys the SDK asks for.
     */
    static final String[] KEYS = {"openid", "vivotoken", "vivoToken", "authtoken", "phonenum", "email",
            "userName", "name", "accountNameType", "encryptPhone", "encryptPhonenum", "encryptEmail",
            "nickName", "smallAvatar", "biggerAvatar"};

    @Override
    public boolean onCreate() {
        final AccountManager accountManager = AccountManager.get(getContext());
        OnAccountsUpdateListener listener = new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                getContext().getContentResolver().notifyChange(ACCOUNT_INFO_URI, null);
                getContext().getContentResolver().notifyChange(ACCOUNTS_URI, null);
            }
        };
        try {
            accountManager.addOnAccountsUpdatedListener(listener, new Handler(Looper.getMainLooper()), false,
                    new String[]{ACCOUNT_TYPE});
        } catch (Exception e) {
            Log.w(TAG, "addOnAccountsUpdatedListener failed", e);
        }
        return true;
    }

    static Account findAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        AccountManager accountManager = AccountManager.get(getContext());
        Account account = findAccount(accountManager);
        if (account == null) {
            Log.d(TAG, "query " + uri + ": no account");
            return cursor;
        }
        for (String key : KEYS) {
            String value = accountManager.getUserData(account, key);
            if (TextUtils.isEmpty(value) && ("name".equals(key) || "userName".equals(key))) {
                value = account.name;
            }
            if (!TextUtils.isEmpty(value)) {
                cursor.addRow(new Object[]{key, value});
            }
        }
        Log.d(TAG, "query " + uri + ": " + cursor.getCount() + " rows");
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
