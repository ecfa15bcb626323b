// Stand-in for the phone maker's hidden framework class android.telephony.FtTelephony (vendor
// telephony calls to the modem). No vendor modem is present here: commonApi answers every
// request without a "result" entry; SIM state and radio state come from the platform's
// TelephonyManager and the airplane-mode setting.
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

    /** The SIM state of the card in slotIndex, as TelephonyManager reports it. */
    public int getSimState(int slotIndex) {
        TelephonyManager tm = context.getSystemService(TelephonyManager.class);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState(slotIndex);
    }

    /** Whether the radio of slotIndex is on: its card is ready and airplane mode is off. */
    public boolean isRadioOn(int slotIndex) {
        boolean airplane = android.provider.Settings.Global.getInt(context.getContentResolver(),
                android.provider.Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        return !airplane && getSimState(slotIndex) == TelephonyManager.SIM_STATE_READY;
    }
}
