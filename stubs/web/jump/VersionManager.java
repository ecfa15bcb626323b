// Stand-in for the union (game-pay) SDK's version/feature manager (web.jump.VersionManager): no SDK
// service is installed on this host, so no feature is supported; errors are logged.
package web.jump;

import android.util.Log;

public final class VersionManager {
    private static final String TAG = "VersionManager";
    private static VersionManager instance;

    private VersionManager() {
    }

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public boolean isSupported(String feature) {
        Log.i(TAG, "isSupported " + feature + " -> false (no sdk service)");
        return false;
    }

    public void reportError(int code) {
        Log.w(TAG, "error " + code);
    }
}
