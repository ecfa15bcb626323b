// Stand-in for the union (game-pay) SDK's cashier result listener (pay.PayResultListener); status 0 is paid.
package pay;

import com.vivo.unionsdk.open.OrderResultInfo;

public interface PayResultListener {
    void onPayResult(int status, OrderResultInfo info);
}
