// Stand-in for the union (game-pay) SDK's deep-link jump (jump.JumpUtils): the SDK app that serves the
// jump is not on this host, so the jump is only logged.
package jump;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public final class JumpUtils {
    private static final String TAG = "JumpUtils";

    private JumpUtils() {
    }

    public static void openJump(Activity activity, String uri, String packageName, Map<String, String> params) {
        Log.i(TAG, "openJump " + uri + " pkg=" + packageName + " params=" + params + " (no sdk app)");
    }
}
