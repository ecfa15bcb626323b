/*
 * Lazy singleton that registers itself with AidlManager when built, and passes account-info
 * results to its listener field on the main thread. The other event callbacks are empty.
 */
package account.sdk;

public final class OpenidAidl implements AccountEventListener {
    public AccountInfoCallback listener;

    public static volatile OpenidAidl instance;

    /**
     * Double-checked locking on a volatile field ensures only one instance is built, so
     * AidlManager gets this listener once.
     */
    public static OpenidAidl getInstance() {
        if (instance == null) {
            synchronized (OpenidAidl.class) {
                if (instance == null)
                    instance = new OpenidAidl();
            }
        }
        return instance;
    }

    public OpenidAidl() {
        AidlManager.getInstance().addListener(this);
    }
    
    @Override
    public final void onAccountsChange(int type, String uid, String account) {
    }

    @Override
    public final void onServiceDisconnected() {
    }

    @Override
    public final void onAccountInfoResult(String openid, String authrization, String userName, boolean mInMainThread) {
        AccountLog.debug("GetOpenidAidl", "onAccountInfoResult mInMainThread: " + true);
        MainThreadHolder.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                AccountLog.debug("GetOpenidAidl", "onAccountInfoResult, listener : " + (listener != null));
                // The listener is read when the posted task runs, not when the result arrives; if
                // it was cleared in between, the result is dropped.
                AccountInfoCallback callback = listener;
                if (callback != null) {
                    callback.onAccountInfoResult(openid, authrization, userName, mInMainThread);
                }
            }
        });
    }

    @Override
    public final void onAccountVerifyResult(int resultCode, String openid, String yhtoken) {
    }

    @Override
    public final void onAccountTrustVerifyResult(int resultCode, String usertype, String openid, String yhtoken) {
    }
}
