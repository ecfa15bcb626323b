/*
 * Account provider that answers queries from the data AccountInfoReader returns, reading it afresh
 * on every lookup. For newer account apps, it checks login through AccountManager accounts of type
 * BBKOnLineService. Every getter goes through getAccountInfo and adds key fallbacks, plus masking
 * when encrypt is true. Login is handed to AccountInfoSysAppImpl.startLogin.
 */
package account.sdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.account.AccountUtils;
import appcore.AppContextHolder;
import accountinfo.AccountInfoProvider;

public final class AccountInfoNonSysAppImpl implements AccountInfoProvider {

    public static volatile AccountInfoNonSysAppImpl instance;

    public AccountInfoNonSysAppImpl() {
    }

    public static AccountInfoNonSysAppImpl getInstance() {
        if (instance == null) {
            synchronized (AccountInfoNonSysAppImpl.class) {
                if (instance == null) {
                    instance = new AccountInfoNonSysAppImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getOpenid() {
        return getAccountInfo("openid");
    }

    @Override
    public boolean isLogin() {
        boolean isLogin = false;
        // Account apps below version code 6070300 are checked by whether the stored data holds an
        // openid, and newer ones by whether any account of the service type exists.
        if (AccountUtils.getAccountVersionCode() < 6070300) {
            return new AccountInfoReader(AppContextHolder.getContext()).readAccountInfo().containsKey("openid");
        }
        try {
            Account[] accounts = AccountManager.get(AppContextHolder.getContext()).getAccountsByType("BBKOnLineService");
            if (accounts.length > 0) {
                isLogin = true;
            }
        } catch (Exception e) {
            AccountLog.errorWithThrowable("AccountInfoNonSysAppImpl", "", e);
        }

        return isLogin;
    }

    @Override
    public String getVivoToken() {
        // The lower-case key is tried first, falling back to the camel-case spelling when it is
        // missing or empty.
        String temp = getAccountInfo("vivotoken");
        if (TextUtils.isEmpty(temp)) {
            temp = getAccountInfo("vivoToken");
        }
        return temp;
    }

    @Override
    public String getUserName(boolean encrypt) {
        AccountLog.debug("AccountInfoNonSysAppImpl", " ------ getUserName ------ ");
        // The plain-name order is phone number, then email, then a name key that depends on
        // whether the account database supports extras.
        if (!encrypt) {
            String tempPhone = getAccountInfo("phonenum");
            if (!TextUtils.isEmpty(tempPhone)) {
                return tempPhone;
            }
            String tempEmail = getAccountInfo("email");
            if (!TextUtils.isEmpty(tempEmail)) {
                return tempEmail;
            }
            return getAccountInfo(AccountUtils.isDatabaseExtrasSupported() ? "userName" : "name");
        }
        // The encrypted path picks the field named by accountNameType and prefers a stored
        // encrypted value over a locally masked one. An unrecognised type returns null, and unlike
        // the plain path, no name field is ever used.
        String tempAccountNameType = getAccountInfo("accountNameType");
        AccountLog.debug("AccountInfoNonSysAppImpl", "account name type is " + tempAccountNameType);
        if (AccountUtils.isNonEmpty(tempAccountNameType)) {
            if (tempAccountNameType.equals("phonenum")) {
                String casPhone = getAccountInfo("encryptPhone");
                return TextUtils.isEmpty(casPhone) ? AccountMaskUtils.maskPhone(getAccountInfo("phonenum")) : casPhone;
            } else if (tempAccountNameType.equals("email")) {
                String casEmail = getAccountInfo("encryptEmail");
                return TextUtils.isEmpty(casEmail) ? AccountMaskUtils.maskEmail(getAccountInfo("email")) : casEmail;
            }
        } else {
            // With no name type, the first non-empty of phone and email is masked, and the result
            // is null if both are empty.
            String phone = getAccountInfo("phonenum");
            if (!TextUtils.isEmpty(phone)) {
                return AccountMaskUtils.maskPhone(phone);
            }
            String email = getAccountInfo("email");
            if (!TextUtils.isEmpty(email)) {
                return AccountMaskUtils.maskEmail(email);
            }
        }

        return null;
    }

    @Override
    public String getPhoneNum(boolean encrypt) {
        AccountLog.debug("AccountInfoNonSysAppImpl", " ------ getPhonenum ------ ");
        String tempPhone = getAccountInfo("phonenum");
        if (!encrypt) {
            return tempPhone;
        }
        // The encrypted phone key differs between database layouts, and an empty result falls back
        // to masking the plain number.
        String cas = getAccountInfo(AccountUtils.isDatabaseExtrasSupported() ? "encryptPhonenum" : "encryptPhone");
        return TextUtils.isEmpty(cas) ? AccountMaskUtils.maskPhone(tempPhone) : cas;
    }

    @Override
    public String getToken() {
        // This reads only the lower-case token key, without the camel-case fallback that
        // getVivoToken uses.
        return getAccountInfo("vivotoken");
    }

    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        // An empty fromRpk means startLogin adds no fromRpk extra to the login intent.
        AccountInfoSysAppImpl.getInstance().startLogin(pkgName, fromDetail, loginJumpPage, "", activity);
    }

    public String getAccountInfo(String key) {
        BaseBundle bundle;
        AccountLog.info("AccountInfoNonSysAppImpl", "getAccountInfo key: " + key);
        // A new reader is built and read on each call, so one getUserName call can read the data
        // up to three times, and nothing is cached here.
        bundle = new AccountInfoReader(AppContextHolder.getContext()).readAccountInfo();
        // Absent keys give null, and Bundle.getString also gives null for a key holding a
        // non-string value.
        if (!bundle.containsKey(key)) {
            return null;
        }
        return bundle.getString(key);
    }
}
