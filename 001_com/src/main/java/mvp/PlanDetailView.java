package mvp;

import contract.OrderDetailView;

import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.widget.LoadingType;

/**
 * Plan detail screen (PlanDetailPresenter); it also buys (PurchasePresenter).
 */
public interface PlanDetailView extends OrderDetailView {
    void showContent(LoadingType loadingType);

    void showPlanDetail(ComboDetailData data);

    void showLoadError();
}
