package account.sdk;

/**
 * 返回登录状态的回调
 */

public interface LoginStateCallback {
    void onResult(int code, boolean isLogin, String msg);
}
