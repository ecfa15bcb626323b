/*
 * Fetches the price-days data for one combo id and hands it to a PriceDaysView, showing a normal
 * loading indicator for the duration. The request runs on the io scheduler, retries while
 * RetryPredicate allows, and reports on the main thread; the subscription is registered through
 * addDisposable.
 */
package presenter;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.PriceDaysResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import contract.BasePresenter;
import contract.PriceDaysView;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class PriceDaysPresenter extends BasePresenter<PriceDaysView> {

    public PriceDaysPresenter(PriceDaysView view) {
        super(view);
    }
    
    public void loadPriceDays(int comboId) {
        Map<String, String> params = new HashMap<>();
        params.put("comboId", String.valueOf(comboId));
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getPriceDays(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PriceDaysResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading(BaseLib.getContext().getString(R.string.loading), LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(PriceDaysResponse response) {
                        if (getView() != null) {
                            // Only the response's data part reaches the view, and the indicator is
                            // hidden after the view has received it.
                            getView().onPriceDaysLoaded(response.getData());
                            getView().hideLoading(LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            // On error the indicator is hidden, but the view gets no data
                            // callback.
                            getView().hideLoading(LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
