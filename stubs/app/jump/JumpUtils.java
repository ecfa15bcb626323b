// Stand-in for the union (game-pay) SDK's deep-link jump (app.jump.JumpUtils): the SDK app that serves
// the jump is not on this host, so the jump is only logged.
package app.jump;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public final class JumpUtils {
    private static final String TAG = "JumpUtils";

    private JumpUtils() {
    }

    public static void jump(Activity activity, String url, String packageName, Map<String, String> params) {
        Log.i(TAG, "jump " + url + " pkg=" + packageName + " (no sdk app)");
    }
}
