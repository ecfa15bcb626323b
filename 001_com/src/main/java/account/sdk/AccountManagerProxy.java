/*
 * Routes account queries to one AccountInfoProvider chosen at construction and puts a read-through
 * cache in front of several of them. Each cached getter asks AccountInfoCache whether its key is
 * fresh and returns the cached value if so. Otherwise it calls the delegate and stores the answer
 * only when it is non-empty, so a null or empty reply is returned but fetched again next time.
 * isLogin, getUserName and login always go straight to the delegate.
 */
package account.sdk;

import android.app.Activity;
import android.text.TextUtils;

import accountinfo.AccountInfoProvider;
import app.account.AccountUtils;
import appcore.DelegateProvider;

public final class AccountManagerProxy implements AccountInfoProvider {

    public static volatile AccountManagerProxy instance;
    /**
     * Set only by selectDelegate; after it runs this is never null.
     */
    public AccountInfoProvider delegate;

    public AccountManagerProxy() {
        selectDelegate();
    }

    public static AccountManagerProxy getInstance() {
        if (instance == null) {
            synchronized (AccountManagerProxy.class) {
                if (instance == null) {
                    instance = new AccountManagerProxy();
                }
            }
        }
        return instance;
    }

    public final String getOpenid() {
        if (AccountInfoCache.getInstance().isFresh("openid")) {
            return AccountInfoCache.getInstance().getCachedValue("openid");
        } else {
            String id = this.delegate.getOpenid();
            if (!TextUtils.isEmpty(id)) {
                AccountInfoCache.getInstance().putCache("openid", id);
            }
            return id;
        }
    }

    public final boolean isLogin() {
        return this.delegate.isLogin();
    }


    /**
     * Prefers the cached or fresh result of getToken. Only when that is empty does it consult the
     * separate authtoken entry and the delegate's getVivoToken. If both are empty, the empty
     * getToken result is returned.
     */
    public final String getVivoToken() {
        AccountLog.debug("AccountManagerProxy", "getvivoToken");
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            if (AccountInfoCache.getInstance().isFresh("authtoken")) {
                return AccountInfoCache.getInstance().getCachedValue("authtoken");
            } else {
                String vivoToken = this.delegate.getVivoToken();
                if (!TextUtils.isEmpty(vivoToken)) {
                    AccountInfoCache.getInstance().putCache("authtoken", vivoToken);
                    return vivoToken;
                }
            }
        }
        return token;
    }

    public final String getUserName(boolean fullname) {
        return this.delegate.getUserName(fullname);
    }

    /**
     * Plain and encrypted numbers are cached under separate keys, so asking for one form never
     * returns the other.
     */
    public final String getPhoneNum(boolean encrypt) {
        String phoneNum;
        if (!encrypt) {
            if (AccountInfoCache.getInstance().isFresh("phonenum")) {
                return AccountInfoCache.getInstance().getCachedValue("phonenum");
            } else {
                phoneNum = this.delegate.getPhoneNum(false);
                if (!TextUtils.isEmpty(phoneNum)) {
                    AccountInfoCache.getInstance().putCache("phonenum", phoneNum);
                }
                return phoneNum;
            }
        } else {
            if (AccountInfoCache.getInstance().isFresh("encryptPhone")) {
                return AccountInfoCache.getInstance().getCachedValue("encryptPhone");
            } else {
                phoneNum = this.delegate.getPhoneNum(true);
                if (!TextUtils.isEmpty(phoneNum)) {
                    AccountInfoCache.getInstance().putCache("encryptPhone", phoneNum);
                }
                return phoneNum;
            }
        }
    }

    @Override
    public final String getToken() {
        AccountLog.debug("AccountManagerProxy", "getvivoTokenNew");
        if (AccountInfoCache.getInstance().isFresh("vivotoken")) {
            return AccountInfoCache.getInstance().getCachedValue("vivotoken");
        } else {
            // A freshly fetched token is stored under the vivotoken key, which getVivoToken also
            // reads through this method.
            String token = this.delegate.getToken();
            if (!TextUtils.isEmpty(token)) {
                AccountInfoCache.getInstance().putCache("vivotoken", token);
            }
            return token;
        }
    }

    public final void login(String packageName, String appName, String type, Activity activity) {
        this.delegate.login(packageName, appName, type, activity);
    }

    /**
     * Mirrors AccountLoginProxy.selectLoginImpl. A negative account version code, or no usable
     * provider, leaves AccountInfoErrorImpl in place, and AccountSdkInitHelper.init treats that as
     * the signal to select again.
     */
    public final void selectDelegate() {
        if (AccountUtils.isVivoDevice()) {
            int accountVersionCode = AccountUtils.getAccountVersionCode();
            if (accountVersionCode < 0) {
                this.delegate = new AccountInfoErrorImpl();
                return;
            }

            // debugMode holds the AccountUtils.isSystemSign result stored during init, so before
            // init runs this branch reads whatever AccountConfig held then.
            if (AccountConfig.getInstance().debugMode) {
                AccountLog.info("AccountManagerProxy", "this is system app");
                this.delegate = AccountInfoSysAppImpl.getInstance();
            } else {
                AccountLog.info("AccountManagerProxy", "this is non-system app");
                this.delegate = AccountInfoNonSysAppImpl.getInstance();
            }
        } else if (DelegateProvider.getInstance().hasDelegate()) {
            this.delegate = DelegateProvider.getInstance().getInfoProvider();
        }

        if (this.delegate == null) {
            this.delegate = new AccountInfoErrorImpl();
        }
    }

    /**
     * Returns the delegate's getUserName(false); nothing here is cached.
     */
    public final String getMaskedPhone() {
        return this.delegate.getUserName(false);
    }
}
