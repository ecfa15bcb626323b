// Stand-in for the union SDK's login callback (sdk.WebCallback); called members only.
package sdk;

public interface WebCallback {
    void onLoginSuccess(String openId, String token, String userName);

    void onLoginState(int code);

    void onLoginFailed();
}
