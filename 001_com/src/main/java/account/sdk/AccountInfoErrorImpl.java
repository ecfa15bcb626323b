/*
 * Fallback account provider that reports no account: every query returns null or false, and login
 * only shows a toast. Its constructor logs the device manufacturer and which of two failure cases
 * applies, decided by the device check in AccountUtils.
 */
package account.sdk;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import app.account.AccountUtils;
import appcore.AppContextHolder;
import accountinfo.AccountInfoProvider;

public final class AccountInfoErrorImpl implements AccountInfoProvider {
    public AccountInfoErrorImpl() {
        AccountLog.error("AccountInfoErrorImp", "AccountInfoErrorImp : Build.MANUFACTURER:" + Build.MANUFACTURER);
        if (AccountUtils.isVivoDevice()) {
            AccountLog.error("AccountInfoErrorImp", "is vivo Phone but account app is not exists");
        } else {
            AccountLog.error("AccountInfoErrorImp", "not not vivo phone, not import accountPassport sdk");
        }
    }

    @Override
    public String getOpenid() {
        AccountLog.info("AccountInfoErrorImp", "getOpenid()...");
        return null;
    }

    @Override
    public boolean isLogin() {
        AccountLog.info("AccountInfoErrorImp", "isLogin()...");
        return false;
    }

    @Override
    public String getVivoToken() {
        AccountLog.info("AccountInfoErrorImp", "getvivoToken()...");
        return null;
    }

    @Override
    public String getUserName(boolean encrypt) {
        AccountLog.info("AccountInfoErrorImp", "getUserName()...");
        return null;
    }

    @Override
    public String getPhoneNum(boolean encrypt) {
        AccountLog.info("AccountInfoErrorImp", "getPhonenum()...");
        return null;
    }

    /**
     * Unlike the other getters, this one returns null without logging.
     */
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity) {
        AccountLog.info("AccountInfoErrorImp", "login()...");
        // Devices that fail the device check are told login is not supported on this phone, while
        // devices that pass are told the account app is broken.
        String toastStr = "暂时不支持在其他手机上登录vivo账号";
        if (AccountUtils.isVivoDevice()) {
            toastStr = "vivo账号应用已经损坏，账号功能失效";
        }
        // Duration 0 equals Toast.LENGTH_SHORT, and the application context is used rather than
        // the given activity.
        Toast.makeText(AppContextHolder.getContext(), toastStr, 0).show();
    }
}
