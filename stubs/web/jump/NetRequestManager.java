// Stand-in for the union (game-pay) SDK's request manager (web.jump.NetRequestManager): there is no order
// server here, so every pay-game order lookup answers with no order (the callers' failure path).
package web.jump;

import android.util.Log;

import callback.OrderInfoCallback;
import order.PayGameOrderRequest;

public final class NetRequestManager {
    private static final String TAG = "NetRequestManager";
    private static NetRequestManager instance;

    private NetRequestManager() {
    }

    public static synchronized NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    public void queryPayGameOrderInfo(PayGameOrderRequest request, OrderInfoCallback callback, String packageName) {
        Log.i(TAG, "queryPayGameOrderInfo appId=" + request.getAppId() + " pkg=" + packageName + " -> no order");
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
