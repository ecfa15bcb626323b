package account.sdk;

public interface AccountInfoCallback {
    /**
     * AccountInfoServiceCallback treats the second argument as the openid.
     */
    void onAccountInfoResult(String accountInfo, String qrCode, String message, boolean isLogin);
}
