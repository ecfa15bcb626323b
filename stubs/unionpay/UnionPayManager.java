// Stand-in for the union pay SDK entry (unionpay.UnionPayManager). There is no cashier here: every
// payment answers unpaid (the user left the cashier), on the main thread as the SDK would.
package unionpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.unionsdk.open.OrderResultInfo;

public final class UnionPayManager {
    private static final String TAG = "UnionPayManager";
    /** Result code of a payment the user did not complete. */
    public static final int RESULT_CANCEL = -1;

    private UnionPayManager() {
    }

    public static void pay(Activity activity, final OrderRequest request, final UnionPayCallback callback) {
        Log.i(TAG, "pay " + request + " -> unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(RESULT_CANCEL, new OrderResultInfo(request.getOrderNumber(), ""));
                }
            }
        });
    }
}
