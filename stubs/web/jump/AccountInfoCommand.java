// Stand-in for the union (game-pay) SDK's account command (web.jump.AccountInfoCommand): there is no
// licence server here, so every authentication request is refused.
package web.jump;

import android.util.Log;

import app.callback.AuthenticCallback;
import app.params.AuthenticParams;

public final class AccountInfoCommand {
    private static final String TAG = "AccountInfoCommand";
    /** Result of a refused authentication. */
    public static final int RESULT_REFUSED = -1;
    private static AccountInfoCommand instance;

    private AccountInfoCommand() {
    }

    public static synchronized AccountInfoCommand getInstance() {
        if (instance == null) {
            instance = new AccountInfoCommand();
        }
        return instance;
    }

    public void requestAuthentic(AuthenticParams params, AuthenticCallback callback, String packageName) {
        Log.i(TAG, "requestAuthentic pkg=" + packageName + " -> refused");
        if (callback != null) {
            callback.onResult(RESULT_REFUSED);
        }
    }
}
