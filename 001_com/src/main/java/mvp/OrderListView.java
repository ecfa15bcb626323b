/*
 * Does not extend LoadingView. onOrderListResult reports success with a needDialog flag and a
 * message, apart from the refund result and from locally loaded orders.
 */
package mvp;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import java.util.List;

/**
 * Order list (OrderPresenter).
 */
public interface OrderListView {
    void onOrderListResult(boolean isSuccess, boolean needDialog, String msg);

    void onRefundResult(boolean isSuccess, String msg);

    /**
     * isLoadMore tells whether these orders extend the shown list.
     */
    void onLocalOrdersLoaded(List<OrderDataBean> orders, boolean isLoadMore);

    void onVoiceSmsUsageSynced(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCalls, List<VoicePlanSmsConfigBean> sms);
}
