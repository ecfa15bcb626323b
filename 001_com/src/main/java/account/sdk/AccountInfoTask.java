/*
 * Runnable that checks login state through the non-system provider on whichever thread runs it. It
 * then delivers the answer to LoginStateCallback on the main-thread handler, always with code 200
 * and a message that reflects the result.
 */
package account.sdk;

/**
 * 查询登录状态的任务
 */

public final class AccountInfoTask implements Runnable {
    public final LoginStateCallback callback;

    public AccountInfoTask(LoginStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no callback, the login check is skipped entirely and nothing is posted.
        if (callback != null) {
            boolean isLogin = AccountInfoNonSysAppImpl.getInstance().isLogin();
            MainThreadHolder.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoginStateCallback callback_ = AccountInfoTask.this.callback;
                    if (callback_ != null) {
                        callback_.onResult(200, isLogin, isLogin ? "success" : "account is null");
                    }
                }
            });
        }
    }
}
