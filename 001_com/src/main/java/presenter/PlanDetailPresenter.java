/*
 * Shows a combo's plan details in PlanDetailView, either from a JSON asset named after the combo
 * id or from the network. The two public methods only delegate to these paths. Each path works on
 * the io scheduler, registers its subscription with addDisposable, and returns to the main thread
 * before touching the view. The view is null-checked there because it may no longer be available.
 * Only the network path shows loading and error states and writes a cache file.
 */
package presenter;

import contract.BasePresenter;
import mvp.PlanDetailView;

import android.text.TextUtils;

import app.util.FileUtil;
import app.util.GsonUtil;
import app.util.NetworkUtil;

import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.response.PackageDetailsResponse;
import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
public class PlanDetailPresenter extends BasePresenter<PlanDetailView> {

    public PlanDetailPresenter(PlanDetailView view) {
        super(view);
    }

    /**
     * 先从本地缓存读取套餐详情进行展示
     */
    private void loadPlanDetailFromCache(int comboId) {
        // Reads the asset whose name is the decimal combo id; for example, comboId 42 reads asset
        // "42". Empty content or a parse exception produces null instead of data, and parse
        // exceptions are logged rather than thrown.
        Observable.just(true)
                .map(new Function<Boolean, ComboDetailData>() {
                    @Override
                    public ComboDetailData apply(Boolean aBoolean) {
                        String jsonString = FileUtil.readAsset(String.valueOf(comboId));
                        if (TextUtils.isEmpty(jsonString)) {
                            return null;
                        }
                        PackageDetailsResponse response = null;
                        try {
                            response = GsonUtil.fromJson(jsonString, PackageDetailsResponse.class);
                        } catch (Exception e) {
                            VLog.e("PlanDeailPresenter", "loadPlanDetailFromCache jsonString parse Exception: ", e);
                        }
                        if (response != null && response.getData() != null) {
                            return response.getData();
                        }
                        return null;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComboDetailData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ComboDetailData data) {
                        // This path never shows loading or error states, so missing cache data
                        // leaves the view unchanged.
                        if (getView() == null || data == null) {
                            return;
                        }
                        getView().showPlanDetail(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.i("PlanDeailPresenter", "loadPlanDetailFromCache: " + e);
                    }

                    @Override
                    public void onComplete() {
                        VLog.i("PlanDeailPresenter", "loadPlanDetailFromCache: onComplete");
                    }
                });
    }

    private void fetchPlanDetailFromNet(int comboId) {
        // Without a connected network this returns before touching the view, so no loading
        // indicator or error appears.
        boolean isConnectivity = NetworkUtil.hasConnectedNetwork(BaseLib.getContext());
        if (!isConnectivity) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("comboId", String.valueOf(comboId));

        ApiClientHolder.getInstance().getLongTimeoutApi().getComboDetail(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PackageDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // The loading indicator appears when the subscription starts, before the
                        // request runs.
                        if (getView() != null) {
                            getView().showLoading(BaseLib.getContext().getString(R.string.loading), LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(PackageDetailsResponse response) {
                        if (getView() == null) {
                            return;
                        }
                        // showContent ends the loading state before either outcome. A response
                        // without data counts as a load error, and successful data is written to
                        // the cache file keyed by cacheKeyForId(comboId).
                        getView().showContent(LoadingType.NORMAL);
                        if (response != null && response.getData() != null) {
                            getView().showPlanDetail(response.getData());
                            FileUtil.writeCacheFile(FileUtil.cacheKeyForId(comboId), response);
                        } else {
                            getView().showLoadError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This runs once the 3 permitted retries are used up or RetryPredicate
                        // refuses a retry.
                        if (getView() == null) {
                            return;
                        }
                        getView().showLoadError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading and refreshing are separate: loadPlanDetail only reads the asset and never triggers
     * a network request.
     */
    public void loadPlanDetail(int comboId) {
        loadPlanDetailFromCache(comboId);
    }

    public void refreshPlanDetail(int comboId) {
        fetchPlanDetailFromNet(comboId);
    }
}
