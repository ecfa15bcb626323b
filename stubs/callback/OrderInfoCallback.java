// Stand-in for the union (game-pay) SDK's order lookup callback (callback.OrderInfoCallback); called members only.
package callback;

import pay.OrderInfo;

public interface OrderInfoCallback {
    void onResult(OrderInfo orderInfo);
}
