// Stand-in for the union pay SDK's result callback (unionpay.UnionPayCallback); called members only.
package unionpay;

import com.vivo.unionsdk.open.OrderResultInfo;

public interface UnionPayCallback {
    void onResult(int retCode, OrderResultInfo orderResultInfo);
}
