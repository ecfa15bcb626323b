package payment;

import com.vivo.ic.VLog;

/**
 * Takes the outcome of each payment step and records it in the log. The pay state itself is
 * kept by OrderPurchaseCheckUtils, which the pay callbacks update.
 */
public class PayResultNotifier {
    private static final String TAG = "PayResultNotifier";

    public void onPaySucceeded(String orderNumber) {
        VLog.i(TAG, "pay result success: " + orderNumber);
    }

    public void onPayFailed(String orderNumber) {
        VLog.i(TAG, "pay result failed: " + orderNumber);
    }
}
