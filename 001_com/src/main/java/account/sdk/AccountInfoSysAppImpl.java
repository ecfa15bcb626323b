/*
 * Account provider that reads everything from the system AccountManager. The first account of type
 * BBKOnLineService stands for the logged-in user, and its user-data entries hold the profile
 * fields. All getters use getAccount and getAccountInfo, which return null when there is no
 * account or any exception occurs. The class also writes the stored token back as the auth token
 * and builds an encoded account id. It starts login either through the account app's launcher
 * action or through AccountManager.addAccount, depending on the installed account app version.
 */
package account.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.account.AccountUtils;
import appcore.AppContextHolder;
import com.vivo.md5.Wave;
import java.net.URLDecoder;
import java.util.ArrayList;
import accountinfo.AccountInfoProvider;

public final class AccountInfoSysAppImpl implements AccountInfoProvider {
    public static volatile AccountInfoSysAppImpl instance;
    /**
     * The application context is captured once at construction and used for token reads and
     * writes.
     */
    public final Context context;

    public AccountInfoSysAppImpl() {
        context = AppContextHolder.getContext();
    }

    public static AccountInfoSysAppImpl getInstance() {
        if (instance == null) {
            synchronized (AccountInfoSysAppImpl.class) {
                if (instance == null) {
                    instance = new AccountInfoSysAppImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first account is used when several exist, and an empty array or any exception gives
     * null.
     */
    public static Account getAccount() {
        try {
            Account[] accounts = AccountManager.get(AppContextHolder.getContext()).getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                return accounts[0];
            }
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public boolean isLogin() {
        boolean isLoginSuccess = getAccount() != null;
        AccountLog.debug("AccountInfoSysAppImpl", "account isLogin : " + String.valueOf(isLoginSuccess));
        return isLoginSuccess;
    }

    @Override
    public String getVivoToken() {
        // The stored token is returned directly only when the account app passes the version-24
        // check; otherwise the AccountManager auth token is preferred.
        String vivoToken = getAccountInfo("vivotoken");
        if (!TextUtils.isEmpty(vivoToken) && AccountUtils.isAccountVersionAtLeast24()) {
            return vivoToken;
        }
        String authToken = null;
        try {
            Account account = getAccount();
            if (account != null) {
                authToken = AccountManager.get(context).peekAuthToken(account, "BBKOnLineServiceAuthToken");
            }
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
        }
        // With no auth token, the camel-case user-data token is read and written back as the auth
        // token so a later peekAuthToken can find it. That value is returned even if it is empty.
        if (TextUtils.isEmpty(authToken)) {
            vivoToken = getAccountInfo("vivoToken");
            saveVivoToken(vivoToken);
            return vivoToken;
        }
        return authToken;
    }

    @Override
    public String getUserName(boolean encrypt) {
        AccountLog.debug("AccountInfoSysAppImpl", " ------ getUserName ------ ");
        String acName = null;
        // The account's name serves as the plain user name and is null when no account exists.
        Account account = getAccount();
        if (account != null) {
            acName = account.name;
        }
        if (!encrypt) {
            return acName;
        }
        String tempAccountNameType = getAccountInfo("accountNameType");
        AccountLog.debug("AccountInfoSysAppImpl", "account name type is " + tempAccountNameType);
        // This follows the same name-type rules as the non-system provider, but masks the account
        // name. An unknown or missing type returns the plain account name instead of null.
        if (AccountUtils.isNonEmpty(tempAccountNameType)) {
            if (tempAccountNameType.equals("phonenum")) {
                String casPhone = getAccountInfo("encryptPhone");
                return TextUtils.isEmpty(casPhone) ? AccountMaskUtils.maskPhone(acName) : casPhone;
            } else if (tempAccountNameType.equals("email")) {
                String casEmail = getAccountInfo("encryptEmail");
                return TextUtils.isEmpty(casEmail) ? AccountMaskUtils.maskEmail(acName) : casEmail;
            }
        }
        return acName;
    }

    @Override
    public String getPhoneNum(boolean encrypt) {
        String tempPhone = getAccountInfo("phonenum");
        if (!encrypt) {
            return tempPhone;
        }
        // An empty encrypted value falls back to masking the plain number, which may itself be
        // null.
        String cas = getAccountInfo("encryptPhone");
        return TextUtils.isEmpty(cas) ? AccountMaskUtils.maskPhone(tempPhone) : cas;
    }

    @Override
    public String getToken() {
        return getAccountInfo("vivotoken");
    }

    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        startLogin(pkgName, fromDetail, loginJumpPage, "", activity);
    }

    /**
     * This does nothing when there is no account, and errors are logged rather than rethrown.
     */
    public void saveVivoToken(String vivoToken) {
        try {
            Account account = getAccount();
            if (account == null) {
                return;
            }
            AccountManager.get(context).setAuthToken(account, "BBKOnLineServiceAuthToken", vivoToken);
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
        }
    }

    public String getAccountInfo(String key) {
        try {
            Account account = getAccount();
            AccountManager accountManager = AccountManager.get(AppContextHolder.getContext());
            // AccountManager.getUserData returns null for unset keys, so callers see the same null
            // as for a missing account.
            if (account == null) {
                return null;
            }
            
            AccountLog.debug("AccountInfoSysAppImpl", "getAccountInfo key: " + key);
            return accountManager.getUserData(account, key);
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
        }
        return null;
    }

    /**
     * This makes the same encrypted-or-masked choice as getPhoneNum, using the email keys instead.
     */
    public String getEmail(boolean encrypt) {
        String tempEmail = getAccountInfo("email");
        if (!encrypt) {
            return tempEmail;
        }
        String cas = getAccountInfo("encryptEmail");
        return TextUtils.isEmpty(cas) ? AccountMaskUtils.maskEmail(tempEmail) : cas;
    }

    public String getEncryptedAccountId() {

        // The list always holds this app's package name first and the plain user name second, and
        // both are passed to Wave.a.
        ArrayList idAndPkgList = new ArrayList();
        idAndPkgList.add(context.getPackageName());
        // The value "-1" is returned when there is no user name or when Wave.a or the URL decoding
        // throws.
        String temp = "-1";
        String userName = getUserName(false);
        if (AccountUtils.isNonEmpty(userName)) {
            idAndPkgList.add(userName);

            try {
                // The result of Wave.a is URL-decoded as UTF-8 before it is returned.
                temp = URLDecoder.decode(Wave.a(context, idAndPkgList), "utf-8");
            } catch (Exception e) {
                AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
            }
        }
        return temp;
    }

    public void startLogin(String pkgName, String fromDetail, String loginJumpPage, String fromRpk, Activity activity) {
        AccountLog.debug("AccountInfoSysAppImpl", "Account not exist. Do login");
        // Without an activity nothing can be launched, so the call ends after logging.
        if (activity == null) {
            AccountLog.info("AccountInfoSysAppImpl", "login(), activity is null !!!");
            return;
        }
        // The package report and the optional service binding happen before either login path,
        // even if the launch later fails.
        PackageReportManager.getInstance(activity).reportIfNeeded();

        // Binding is attempted only when at least one account change listener is registered.
        if (AccountChangeManager.getInstance().listeners.size() > 0) {
            AccountLog.debug("AccountInfoSysAppImpl", "account change listener size > 0");
            AidlManager.getInstance().tryBindService();
        }

        AccountLog.debug("AccountInfoSysAppImpl", "------start login-------");
        // Newer account apps are opened through their launcher action, while older ones get either
        // the account main screen or addAccount.
        if (AccountUtils.isAccountVersionAtLeast5300()) {
            try {
                AccountLog.debug("AccountInfoSysAppImpl", "------start login by launcherActivity-------");
                Intent intent = new Intent("com.evmerel.account.ACCOUNT_MAIN_LAUNCHER");
                intent.setPackage("com.evmerel.account");
                // A missing pkgName defaults to the activity's package and a missing fromDetail to
                // the activity's class name. The addAccount path below instead defaults fromDetail
                // to the package name.
                intent.putExtra("loginpkgName", TextUtils.isEmpty(pkgName) ? activity.getPackageName() : pkgName);
                intent.putExtra("fromDetail", TextUtils.isEmpty(fromDetail) ? activity.getClass().getName() : fromDetail);
                intent.putExtra("loginJumpPage", loginJumpPage);
                // fromcontext carries the activity's toString(), which identifies the calling
                // instance.
                intent.putExtra("fromcontext", activity.toString());
                if (!TextUtils.isEmpty(fromRpk)) {
                    intent.putExtra("fromRpk", fromRpk);
                }
                AccountUtils.startSplitActivity(activity, intent);
            } catch (Exception e) {
                AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
            }
        } else {
            // On older account apps, a user who is already logged in is sent to the account main
            // screen instead of a login flow.
            if (isLogin()) {
                try {
                    activity.startActivity(new Intent("com.evmerel.account.ACCOUNT_MAIN_SCREEN"));
                } catch (Exception e) {
                    AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
                }
            } else {
                AccountLog.debug("AccountInfoSysAppImpl", "------start login by addAccount-------");
                AccountLog.debug("AccountInfoSysAppImpl", "loginFromAddAccount()");
                try {
                    if (TextUtils.isEmpty(pkgName)) {
                        pkgName = activity.getPackageName();
                    }
                    if (TextUtils.isEmpty(fromDetail)) {
                        fromDetail = pkgName;
                    }
                    AccountLog.info("AccountInfoSysAppImpl", "login pkgName : " + pkgName + "\tfromDetail : " + fromDetail + "\tactivity : " + activity.toString());
                    AccountManager accountManager = AccountManager.get(activity);
                    Bundle options = new Bundle();
                    options.putString("loginpkgName", pkgName);
                    options.putString("fromDetail", fromDetail);
                    options.putString("fromcontext", activity.toString());
                    options.putString("loginJumpPage", loginJumpPage);
                    // With a null callback and handler the result is not observed here, and
                    // passing the activity lets AccountManager start the authenticator's login
                    // screen from it.
                    accountManager.addAccount("BBKOnLineService", null, null, options, activity, null, null);
                } catch (Exception e) {
                    AccountLog.errorWithThrowable("AccountInfoSysAppImpl", "", e);
                }
            }
        }
    }
}
