// Stand-in for the union (game-pay) SDK's authentication result holder (web.jump.AuthenticManager):
// there is no SDK session on this host, so there is no app id; results are only logged.
package web.jump;

import android.util.Log;

public final class AuthenticManager {
    private static final String TAG = "AuthenticManager";
    private static AuthenticManager instance;
    private String appId;

    private AuthenticManager() {
    }

    public static synchronized AuthenticManager getInstance() {
        if (instance == null) {
            instance = new AuthenticManager();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void onSuccess() {
        Log.i(TAG, "authentic success");
    }

    public void onFailed(int code) {
        Log.i(TAG, "authentic failed " + code);
    }
}
