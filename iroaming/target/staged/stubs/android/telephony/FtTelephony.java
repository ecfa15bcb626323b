// Stand-in for the phone maker's hidden framework class android.telephony.FtTelephony (vendor
// telephony calls to the modem). No vendor modem is present here: commonApi answers every
// request without a "result" entry.
package android.telephony;

import android.content.Context;
import android.util.Log;

public class FtTelephony {

    private static final String TAG = "FtTelephony";

    private final Context context;

    FtTelephony(Context context) {
        this.context = context;
    }

    public FtTelephonyApiParams commonApi(FtTelephonyApiParams params) {
        Log.i(TAG, "commonApi " + params + ": no vendor modem, no result");
        return new FtTelephonyApiParams(params.getApiTag());
    }
}
