package contract;

import com.mobile.iroaming.bean.PurchaseDataBean;

/**
 * A screen that buys a plan through PurchasePresenter.
 */
public interface PurchaseView extends LoadingView {
    void onErrorCode(int errorCode);

    void onPurchaseData(PurchaseDataBean data);

    void onPurchaseFailed(String msg, int errorCode);
}
