/*
 * Builds the continent list shown by AllLocationView and keeps its data cached.
 * requestLocalLocations reads continents and locations from CacheUtil, falling back to bundled
 * assets, on an io thread and hands the result to onContinentsLoaded on the main thread.
 * requestContinents fetches continents, caches them, then chains into the area fetch, which caches
 * locations and finally reruns the local load, so the view only hears back after both requests
 * succeed. The CacheUtil keys "continent_list" and "all_locations" are the state shared between
 * the network writers and buildContinentList, and every subscription is handed to addDisposable.
 */
package presenter;

import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ContinentBean;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.response.ContinentListResponse;
import com.mobile.iroaming.bean.response.LocationResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import contract.AllLocationView;
import contract.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiClientHolder;
import api.RetryPredicate;

import app.util.CacheUtil;
import app.util.FileUtil;
import app.util.GsonUtil;

public class AllLocationPresenter extends BasePresenter<AllLocationView> {
    private static final String TAG = "AllLocationPresenter";

    public AllLocationPresenter(AllLocationView view) {
        super(view);
    }

    public void requestLocalLocations() {
        loadLocalLocations();
    }

    public void requestContinents() {
        loadContinentsFromNet();
    }

    /**
     * Network half of requestContinents: retries the continent request up to 3 times while
     * RetryPredicate accepts the error, caches a good response on the io thread, then on the main
     * thread starts loadLocationsFromNet. Nothing reaches the view from here; if the request fails
     * for good, onError only logs and the location fetch never starts.
     */
    private void loadContinentsFromNet() {
        ApiClientHolder.getInstance().getLongTimeoutApi().getContinentList(new HashMap<>()).subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate()).observeOn(Schedulers.io()).doOnNext(data -> {
            if (data != null && data.success()) {
                if (data.getData() != null) {
                    // The whole response, not just getData(), is stored, because
                    // buildContinentList parses this value with the same parseContinentList call
                    // it uses for the bundled asset.
                    CacheUtil.getInstance(BaseLib.getContext()).saveValue("continent_list", GsonUtil.toJson(data));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContinentListResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AllLocationPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(ContinentListResponse data) {
                if (data != null && data.success()) {
                    if (data.getData() != null) {
                        FileUtil.writeCacheFile(FileUtil.cacheKeyForName("continent_area.json"), data);
                        // The second request starts only after a usable continent response; the
                        // view is refreshed later, when the location fetch reloads the local data.
                        reloadNetLocations(AllLocationPresenter.this);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                VLog.e(TAG, "loadContinentLocationFromNet fail :" + e.getMessage());
            }

            @Override
            public void onComplete() {
                VLog.i(TAG, "loadContinentLocationFromNet onComplete");
            }
        });
    }

    private void loadLocalLocations() {
        // Observable.just(TRUE) only serves as a trigger so that buildContinentList runs on an io
        // thread; its list is delivered on the main thread, and getView() is checked because the
        // view may be gone by then.
        Observable.just(Boolean.TRUE).map(AllLocationPresenter::buildContinentList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContinentBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                AllLocationPresenter.this.addDisposable(d);
            }
            @Override
            public void onNext(List<ContinentBean> items) {
                VLog.e(TAG, "initLocalLocationDataList success");
                if (getView() != null) {
                    getView().onContinentsLoaded(items);
                }
            }
            @Override
            public void onError(Throwable e) {
                VLog.e(TAG, "initLocalLocationDataList fail :" + e.getMessage());
            }
            @Override
            public void onComplete() {
                VLog.i(TAG, "loadAllLocationFromCache onComplete");
            }
        });
    }

    /**
     * Returns the cached or bundled continents plus, as the last entry, one extra continent titled
     * by R.string.area_multi that holds every location whose type is not LOCATION_TYPE_SINGLE.
     * Example: 5 continents and locations [A single, B, C] give 6 entries, the last with areas [B,
     * C]; with no non-single locations the list stays at 5; if cache and asset both yield nothing,
     * the result is empty.
     */
    private static List<ContinentBean> buildContinentList(Boolean ignored) {
        List<ContinentBean> continents = new ArrayList<>();
        String continentJson = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("continent_list");
        // A null or empty cached value falls back to the continent_area.json asset, so both
        // sources must hold the same full-response shape.
        ContinentListResponse continentResp = GsonUtil.parseContinentList(TextUtils.isEmpty(continentJson) ? FileUtil.readAsset("continent_area.json") : continentJson);
        if (continentResp != null && continentResp.getData() != null && !continentResp.getData().isEmpty()) {
            continents.addAll(continentResp.getData());
        }

        List<LocationBean> locations = new ArrayList<>();
        // Unlike the continent key, "all_locations" holds only the location list, so it is parsed
        // with parseLocationList, while the asset is a full LocationResponse parsed with fromJson.
        String locationJson = CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("all_locations");
        if (TextUtils.isEmpty(locationJson)) {
            LocationResponse response = GsonUtil.fromJson(FileUtil.readAsset("all_area.json"), LocationResponse.class);
            if (response != null && response.getData() != null && response.getData() != null) {
                List<LocationBean> locationList = response.getData();
                if (locationList != null && !locationList.isEmpty()) {
                    locations.addAll(locationList);
                }
            }
        } else {
            List<LocationBean> list = GsonUtil.parseLocationList(locationJson);
            if (list != null && !list.isEmpty()) {
                locations.addAll(list);
            }
        }

        List<LocationBean> continentLocations = new ArrayList<>();
        if (!locations.isEmpty()) {
            for (LocationBean location : locations) {
                if (location.getLocationType() == LocationBean.LOCATION_TYPE_SINGLE) {
                    continue;
                }
                continentLocations.add(location);
            }
        }

        if (!continentLocations.isEmpty()) {
            ContinentBean multiAreaContinent = new ContinentBean();
            multiAreaContinent.setContinent(BaseLib.getContext().getString(R.string.area_multi));
            multiAreaContinent.setAreaList(continentLocations);
            continents.add(multiAreaContinent);
        }

        return continents;
    }

    /**
     * Static bridges that let the anonymous observers call the private load methods of the given
     * presenter.
     */
    static void reloadNetLocations(AllLocationPresenter presenter) {
        presenter.loadLocationsFromNet();
    }

    static void reloadLocalLocations(AllLocationPresenter presenter) {
        presenter.loadLocalLocations();
    }

    /**
     * Fetches all areas with the same retry rule. doOnNext stores only getData() as JSON under
     * "all_locations" on the io thread; because it runs before the main-thread onNext, the reload
     * triggered there already reads the new list. Failures only log and leave the existing cache
     * in place.
     */
    private void loadLocationsFromNet() {
        ApiClientHolder.getInstance().getLongTimeoutApi().getAreaDetail(new HashMap<>()).subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate()).observeOn(Schedulers.io()).doOnNext(data -> {
            if (data != null && data.success()) {
                if (data.getData() != null) {
                    CacheUtil.getInstance(BaseLib.getContext()).saveValue("all_locations", GsonUtil.toJson(data.getData()));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LocationResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AllLocationPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(LocationResponse data) {
                if (data != null && data.success()) {
                    if (data.getData() != null) {
                        FileUtil.writeCacheFile(FileUtil.cacheKeyForName("all_area.json"), data);
                        reloadLocalLocations(AllLocationPresenter.this);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                VLog.e(TAG, "getAllAreas fail: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                VLog.i(TAG, "loadMultiLocationFromNet onComplete");
            }
        });
    }
}
