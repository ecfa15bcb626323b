package account.sdk;

/**
 * Account Service 监听处理
 */
public interface AccountEventListener {
    /**
     * AccountChangeManager forwards only this event and onServiceDisconnected to its listeners.
     */
    void onAccountsChange(int stat, String msg, String fromcontext);

    void onAccountInfoResult(String accountInfo, String qrCode, String message, boolean isLogin);

    void onAccountVerifyResult(int errorCode, String errorMsg, String ticket);

    void onAccountTrustVerifyResult(int errorCode, String errorMsg, String ticket, String txn);

    void onServiceDisconnected();
}
