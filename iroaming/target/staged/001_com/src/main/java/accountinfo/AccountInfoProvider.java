package accountinfo;

import android.app.Activity;

/**
 * Account data source of the SDK: the system-app, non-system-app and error implementations and
 * the proxy that caches their answers.
 */
public interface AccountInfoProvider {
    String getOpenid();

    boolean isLogin();

    String getVivoToken();

    String getUserName(boolean encrypt);

    String getPhoneNum(boolean encrypt);

    String getToken();

    void login(String pkgName, String fromDetail, String loginJumpPage, Activity activity);
}
