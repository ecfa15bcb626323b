// Stand-in for the union (game-pay) SDK's pay entry (web.jump.PayManager) and its cashier: there is no
// cashier here, so every payment answers unpaid (a non-zero status).
package web.jump;

import android.app.Activity;
import android.util.Log;

import pay.OrderInfo;
import pay.PayResultListener;

public final class PayManager {
    private static final String TAG = "PayManager";
    /** Status of a payment that was not made. */
    public static final int STATUS_UNPAID = -1;
    private static PayManager instance;
    private final Cashier cashier = new Cashier();

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public Cashier getCashier() {
        return cashier;
    }

    public static class Cashier {
        public void openCashier(Activity activity, OrderInfo orderInfo, PayResultListener listener) {
            Log.i(TAG, "openCashier -> unpaid");
            if (listener != null) {
                listener.onPayResult(STATUS_UNPAID, null);
            }
        }
    }
}
