// Stand-in for the maker's union SDK entry point (sdk.SdkInitializer): there is no SDK service on
// this host, so init only records the application context and logs the call.
package sdk;

import android.content.Context;
import android.util.Log;

public final class SdkInitializer {
    private static final String TAG = "SdkInitializer";
    private static Context appContext;

    private SdkInitializer() {
    }

    public static synchronized void init(Context context, String id, boolean initFlag, AppInfo appInfo) {
        if (appContext != null) {
            Log.i(TAG, "sdk already initialised");
            return;
        }
        appContext = context.getApplicationContext();
        Log.i(TAG, "init appId=" + id + ", flag=" + initFlag + ", debug=" + (appInfo != null && appInfo.isDebugMode()));
    }
}
