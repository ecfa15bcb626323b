/*
 * Collects recovery information about the signed-in account as a Bundle. Depending on
 * AccountUtils.isAccountRecoveryFirstLevel, it either reads key/value rows from the account
 * provider's recovery URI or asks AccountInfoSysAppImpl for phone, email, name and openid
 * directly. Either way the result is never null. Missing or empty values are simply absent keys,
 * and an empty Bundle means nothing was found or reading failed.
 */
package account.sdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.AccountUtils;
import appcore.AppContextHolder;

public final class AccountRecovery {

    /**
     * Both URIs use the same provider authority; only recoveryInfoUri is read in this class.
     */
    public static final Uri recoveryInfoUri = Uri.parse("content://com.evmerel.account.accountinfo/recoveryAccountInfo");
    public static final Uri reinstallRomInfoUri = Uri.parse("content://com.evmerel.account.accountinfo/reinstallRomAccountInfo");

    public static Bundle getRecoveryInfo() {
        AccountLog.info("AccountRecoveryPresenter", "getAccountRecovery");

        if (AccountUtils.isAccountRecoveryFirstLevel()) {
            AccountLog.info("AccountRecoveryPresenter", "isAccountSupportAIDLVerifyPassword");
            return getAccountNewRecovery();
        } else {
            AccountLog.debug("AccountRecoveryPresenter", "getAccountOldRecovery");
            return getAccountOldRecovery();
        }
    }

    private static Bundle getAccountNewRecovery() {
        AccountLog.debug("AccountRecoveryPresenter", "getAccountNewRecovery");
        return readInfo(AppContextHolder.getContext(), recoveryInfoUri);
    }

    /** The key/value rows of an account provider's uri; AccountInfoReader reads through it too. */
    static Bundle readInfo(Context context, Uri uri) {
        Bundle info = new Bundle();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // No projection or selection is given, and the loop below takes column 0 of each row
            // as the key and column 1 as the value.
            cursor = contentResolver.query(uri, null, null, null, null);
            AccountLog.info("AccountRecoveryPresenter", "cursor is null " + (cursor == null));
            if (cursor != null && cursor.moveToFirst()) {
                AccountLog.info("AccountRecoveryPresenter", "cursor has data");
                do {
                    String key = cursor.getString(0);
                    String value = cursor.getString(1);
                    // Rows with an empty key or value are skipped, and a later row with the same
                    // key overwrites an earlier one.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        info.putString(key, value);
                    }
                } while (cursor.moveToNext());
            }

            // Closing here and again in finally is guarded by isClosed, so the cursor is closed
            // once on success and still gets closed if the loop throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, including a null context or a provider error, is logged, and the rows
            // read before it are still returned.
            AccountLog.errorWithThrowable("AccountRecoveryPresenter", "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }

    private static Bundle getAccountOldRecovery() {
        Bundle info = new Bundle();
        // Values are only added when logged in, so a logged-out user yields an empty Bundle.
        if (AccountInfoSysAppImpl.getInstance().isLogin()) {
            AccountLog.debug("AccountRecoveryPresenter", "isLogin true");
            String encryptPhone = AccountInfoSysAppImpl.getInstance().getPhoneNum(true);
            String encryptEmail = AccountInfoSysAppImpl.getInstance().getEmail(true);
            String name = AccountInfoSysAppImpl.getInstance().getUserName(true);
            String openId = AccountInfoSysAppImpl.getInstance().getAccountInfo("openid");
            // Each value is added only when non-empty, under its own key, so callers must check
            // for every key separately.
            if (!TextUtils.isEmpty(encryptPhone)) {
                AccountLog.debug("AccountRecoveryPresenter", "encryptPhone not empty");
                info.putString("encryptPhone", encryptPhone);
            }

            if (!TextUtils.isEmpty(encryptEmail)) {
                AccountLog.debug("AccountRecoveryPresenter", "encryptEmail not empty");
                info.putString("encryptEmail", encryptEmail);
            }

            if (!TextUtils.isEmpty(name)) {
                AccountLog.debug("AccountRecoveryPresenter", "name not empty");
                info.putString("name", name);

            }
            if (!TextUtils.isEmpty(openId)) {
                info.putString("openid", openId);
            }

        }
        return info;
    }

}
