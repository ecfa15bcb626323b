/*
 * Loads the list of hot locations off the main thread and hands it to the attached view. start
 * triggers a single-item Observable whose map step runs on the io scheduler. That step tries a
 * cached JSON list first and then the bundled hot.json asset. The result is switched to the main
 * thread before showHotLocations is called. The subscription is passed to the base presenter
 * through addDisposable.
 */
package presenter;

import mvp.AccountListenerHub;
import mvp.AppPackageInfo;

import android.text.TextUtils;

import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.response.HotLoactionsResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.util.CacheUtil;
import app.util.FileUtil;
import app.util.GsonUtil;
import app.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
public class HotLocationPresenter extends AppPackageInfo<AccountListenerHub> {

    public HotLocationPresenter(AccountListenerHub accountListenerHub) {
        super(accountListenerHub);
    }

    @Override
    public void start() {
        loadHotLocations();
    }

    /**
     * Every return in the map step gives a non-null list: a non-empty cached list, the asset's
     * area list or an empty ArrayList. The view therefore always gets a list unless an exception
     * escapes.
     */
    private void loadHotLocations() {
        Observable
                .just(true)
                .map(new Function<Boolean, List<HotLocationDataBean>>() {
                    @Override
                    public List<HotLocationDataBean> apply(Boolean value) {
                        // Prefer the cached list when online, otherwise fall back to the bundled asset
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            // A cache value that is blank, or that parses to null or an empty
                            // list, drops through to the asset just as being offline does.
                            String cacheHotJson = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("hot_locations");
                            if (!TextUtils.isEmpty(cacheHotJson)) {
                                List<HotLocationDataBean> cacheList = GsonUtil.parseHotLocationList(cacheHotJson);
                                if (cacheList != null && !cacheList.isEmpty()) {
                                    return cacheList;
                                }
                            }
                        }
                        String jsonString = FileUtil.readAsset("hot.json");
                        if (TextUtils.isEmpty(jsonString)) {
                            return new ArrayList<>();
                        }
                        // A parse failure is logged and leaves the response null, so the checks
                        // below turn it into an empty list rather than an error.
                        HotLoactionsResponse hotLoactionsResponse = null;
                        try {
                            hotLoactionsResponse = GsonUtil.fromJson(jsonString, HotLoactionsResponse.class);
                        } catch (Exception e) {
                            VLog.e("SearchLocationPresenter", "loadHotDateCache jsonString parse Exception: ", e);
                        }
                        if (hotLoactionsResponse != null && hotLoactionsResponse.getData() != null &&
                                hotLoactionsResponse.getData().getAreaList() != null) {
                            return hotLoactionsResponse.getData().getAreaList();
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HotLocationDataBean>>() {
                    @Override
                    public void onComplete() {
                        // do nothing
                    }

                    // Exceptions from the cache read or its parse are not caught in map and end
                    // here, so the view simply gets no update.
                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onNext(List<HotLocationDataBean> result) {
                        // The view may have detached while the io work ran; the null check skips
                        // the update then.
                        if (getView() != null) {
                            getView().showHotLocations(result);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }
                });
    }

}
