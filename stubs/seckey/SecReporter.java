// Stand-in for the error reporter of the phone maker's slim key SDK (seckey.SecReporter; no registry serves it): the
// phone's SDK sends each attempt's outcome to the maker's statistics service; here it goes to android.util.Log.
package seckey;

import android.content.Context;
import android.util.Log;

public final class SecReporter {
    private static final String TAG = "SecReporter";

    private SecReporter() {
    }

    public static void report(Context context, int cipherMode, int errorCount, int actionType, int code) {
        Log.i(TAG, context.getPackageName() + " mode " + cipherMode + " " + actionName(actionType)
                + " attempt " + errorCount + " code " + code);
    }

    /** the action types the slim cipher reports: 21312 encrypt, 21313 decrypt */
    public static String actionName(int actionType) {
        switch (actionType) {
            case 21312:
                return "aesRandomKeyEncrypt";
            case 21313:
                return "aesRandomKeyDecrypt";
            default:
                return String.valueOf(actionType);
        }
    }
}
