// Stand-in for the phone maker's hidden framework class android.telephony.FtTelephonyAdapter:
// hands out the FtTelephony instance of a context.
package android.telephony;

import android.content.Context;

public class FtTelephonyAdapter {

    private static FtTelephony instance;

    private FtTelephonyAdapter() {
    }

    public static synchronized FtTelephony getFtTelephony(Context context) {
        if (instance == null) {
            instance = new FtTelephony(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }
}
