/*
 * Receives an order's detail or its failure text, one invoice check result, a refund message and
 * synced voice and SMS usage. showMessage carries free text, and loader calls come from
 * LoadingView.
 */
package mvp;

import contract.LoadingView;

import com.mobile.iroaming.bean.OrderDetailData;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.SingleInvoiceCheckResponse;
import java.util.List;

/**
 * Order detail page (OrderDetailPresenter).
 */
public interface BaseOrderView extends LoadingView {
    void showMessage(String msg);

    void onOrderDetailLoaded(OrderDetailData data);

    void onOrderDetailFailed(String msg);

    void onSingleInvoiceChecked(SingleInvoiceCheckResponse.SingleCheckData data);

    void onRefundSuccess(String msg);

    /**
     * The orderId comes with both lists so they are tied to one order.
     */
    void onVoiceSmsUsageSynced(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCalls, List<VoicePlanSmsConfigBean> sms);
}
