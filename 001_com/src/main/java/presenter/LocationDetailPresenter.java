/*
 * Builds a destination's detail screen, showing cached or bundled data first and then refreshing
 * it from the network. loadLocationDetail reads the cache on the io scheduler. A cache hit is
 * rendered and then refreshed from the network with no loading UI, and a cache miss goes to the
 * network with the caller's showLoading. Network data comes from getComboList, or from
 * getComboListV2 when the retcode is 99999999. Either way it is rendered by handleComboListData
 * and written back to the cache, and the V2 path also caches each combo's detail in the
 * background. Rendering flattens the combos into type headers, each followed by its combos, after
 * the destination bean.
 */
package presenter;

import android.text.TextUtils;

import api.ApiClientHolder;
import api.RetryPredicate;

import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.LocationDetailDataBean;
import com.mobile.iroaming.bean.response.LocationDetailResponse;
import com.mobile.iroaming.bean.response.PackageDetailsResponse;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contract.BasePresenter;
import mvp.LocationDetailView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.AppExecutors;
import app.util.CollectionUtil;
import app.util.FileUtil;
import app.util.GsonUtil;
import app.util.NetworkUtil;

public class LocationDetailPresenter extends BasePresenter<LocationDetailView> {

    private static final String TAG = "LocationDetailPresenter";

    public LocationDetailPresenter(LocationDetailView view) {
        super(view);
    }

    /**
     * Starts with the cache read; the network request is chained from that read's observer and is
     * never called directly here.
     */
    public void loadLocationDetail(int areaId, final boolean showLoading) {
        // 先读缓存后读接口
        loadLocationDetailFromCache(areaId, showLoading);
    }

    /**
     * Skips the cache and goes straight to the network, so the view keeps its current content
     * until fresh data or an error arrives.
     */
    public void refreshLocationDetail(int areaId, final boolean showLoading) {
        requestLocationDetail(areaId, showLoading);
    }

    /**
     * 从 cache 读取目的地详情内容（名称和 logoUrl 也一同获取），读取后再从接口读取最新的
     *
     * @param areaId      areaId
     */
    private void loadLocationDetailFromCache(final int areaId, final boolean showLoading) {
        // The cache name decides where the JSON comes from: if it is empty, the asset named by the
        // decimal areaId is read (areaId 12 reads asset "12"); otherwise the cache file under
        // cacheKeyForName(cacheName) is read.
        String cacheName = FileUtil.getLocationDetailFile(areaId);
        // In RxJava 2, a null returned from map is delivered as a NullPointerException through
        // onError, not as onNext. So each "return null" below ends in requestLocationDetail with
        // the caller's showLoading, and the loading page stays up until the network answers.
        io.reactivex.Observable.just(cacheName).map(new io.reactivex.functions.Function<String, LocationDetailDataBean>() {
            @Override
            public LocationDetailDataBean apply(String cacheName) {
                String jsonString;
                if (TextUtils.isEmpty(cacheName)) {
                    // 没有 cache，从 Assets 获取
                    jsonString = FileUtil.readAsset(String.valueOf(areaId));
                } else {
                    jsonString = FileUtil.readCacheFile(FileUtil.cacheKeyForName(cacheName));
                    // The cache name is known but the file is empty or unreadable. When online,
                    // the code gives up on local data so the network can fill it; when offline, it
                    // tries readAssetOrCache as a last local source.
                    if(TextUtils.isEmpty(jsonString)){
                        VLog.e(TAG, "loadLocationDetailFromCache cache is null: " + areaId);
                        boolean isOnline = NetworkUtil.isOnline(BaseLib.getContext());
                        if(isOnline){
                            return null;  // 网络在线时交给接口获取
                        }else{
                            // 如果网络离线，则尝试去Assets取
                            jsonString = FileUtil.readAssetOrCache(cacheName, false);
                        }

                    }
                }
                if (TextUtils.isEmpty(jsonString)) {
                    VLog.e(TAG, "loadLocationDetailFromCache jsonString is null: " + areaId);
                    return null;
                }
                // A parse failure, or a response without data, is treated the same as a cache
                // miss.
                LocationDetailResponse locationDetailResponse;
                try {
                    locationDetailResponse = GsonUtil.fromJson(jsonString, LocationDetailResponse.class);
                } catch (Exception e) {
                    VLog.e(TAG, "loadLocationDetailFromCache jsonString parse Exception: ", e);
                    return null;
                }
                if (locationDetailResponse == null || locationDetailResponse.getData() == null) {
                    return null;
                }
                return locationDetailResponse.getData();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationDetailDataBean>() {
                    // The loader is shown only when showLoading is true; on a cache hit,
                    // handleComboListData's onComplete later hides it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        VLog.i(TAG, "loadLocationDetailFromCache onSubscribe");
                        addDisposable(d);
                        if (getView() != null && showLoading) {
                            getView().showLoading("", LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(LocationDetailDataBean locationDetailDataBean) {
                        VLog.i(TAG, "loadLocationDetailFromCache onNext");
                        if(locationDetailDataBean == null) {
                            VLog.i(TAG, "loadLocationDetailFromCache onNext: locationDetailDataBean is null");
                            return;
                        }
                        // 处理数据
                        handleComboListData(locationDetailDataBean, showLoading);
                    }

                    // Every cache miss lands here (see the map above), so the network request
                    // keeps the caller's showLoading and can show the error page if it fails too.
                    @Override
                    public void onError(Throwable e) {
                        VLog.i(TAG, "loadLocationDetailFromCache onError: " + e);
                        // 从网络获取
                        requestLocationDetail(areaId, showLoading);
                    }

                    // Called only after a successful onNext. The follow-up network refresh passes
                    // showLoading false, so a failure there only stops the refresh indicator and
                    // the cached content stays visible.
                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "loadLocationDetailFromCache onComplete");
                        requestLocationDetail(areaId, false);
                    }
                });
    }

    /**
     * 从网络接口读取最新的目的地以及详情
     *
     * @param areaId 目的地 Id
     */
    private void requestLocationDetail(final int areaId, final boolean showLoading) {
        // Offline handling matches loadInvoiceList's: the error page only when showLoading is
        // true, otherwise just finishRefresh.
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            if (getView() != null) {
                if (showLoading) {
                    getView().showErrorView();
                }
                else{
                    getView().finishRefresh();
                }
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("areaId", String.valueOf(areaId));
        // retry(3L, …) resubscribes at most three more times, and only when RetryPredicate accepts
        // the error.
        ApiClientHolder.getInstance().getLongTimeoutApi().
                getComboList(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null && showLoading) {
                            getView().showLoading("", LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(LocationDetailResponse locationDetailResponse) {
                        // A missing body or missing data counts as failure. Only retcode 99999999
                        // moves to the V2 request, which keeps the same showLoading; any other
                        // code shows the error page or stops the refresh.
                        if (locationDetailResponse == null || locationDetailResponse.getData() == null) {
                            if(locationDetailResponse != null){
                                VLog.i(TAG, "loadLocDetailFromNet: onNext res code: " + locationDetailResponse.getRetcode() + ", res msg: " + locationDetailResponse.getMessage());
                            }
                            VLog.i(TAG, "loadLocDetailFromNet: onNext response is null");
                            if(locationDetailResponse != null && locationDetailResponse.getRetcode() == 99999999){
                                requestLocationDetailWithPrefetch(areaId, showLoading);  // 退而求其次用prefetch接口
                            }else {
                                if (getView() != null) {
                                    if (showLoading) {
                                        getView().showErrorView();
                                    }
                                    else {
                                        getView().finishRefresh();
                                    }
                                }
                            }
                            return;
                        }
                        // Rendering happens before the cache write, so the screen updates even if
                        // writing the file fails.
                        VLog.i(TAG, "loadLocDetailFromNet: onNext response " + locationDetailResponse.toString());
                        // 处理数据
                        handleComboListData(locationDetailResponse.getData(), showLoading);
                        // 更新缓存
                        String cacheName = FileUtil.getLocationDetailFile(areaId);
                        // The write key matches what the cache read uses: the cache-name key when
                        // a name exists, otherwise a key built from areaId.
                        if (TextUtils.isEmpty(cacheName)) {
                            FileUtil.writeCacheFile(FileUtil.cacheKeyForId(areaId), locationDetailResponse);
                        } else {
                            FileUtil.writeCacheFile(FileUtil.cacheKeyForName(cacheName), locationDetailResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "loadLocDetailFromNet: onError: " + e);
                        // 显示错误页面
                        if (getView() != null) {
                            if (showLoading) {
                                getView().showErrorView();
                            } else {
                                getView().finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "loadLocDetailFromNet: onComplete");
                    }
                });
    }

    /**
     * 从网络接口读取最新的目的地以及详情（使用prefetch接口）
     *
     * @param areaId 目的地 Id
     */
    private void requestLocationDetailWithPrefetch(final int areaId, final boolean showLoading) {
        // The same flow as requestLocationDetail against getComboListV2, except that it has no
        // further fallback: any empty result ends in the error page or finishRefresh.
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            if (getView() != null) {
                if (showLoading) {
                    getView().showErrorView();
                }
                else{
                    getView().finishRefresh();
                }
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("areaId", String.valueOf(areaId));
        ApiClientHolder.getInstance().getLongTimeoutApi().
                getComboListV2(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LocationDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null && showLoading) {
                            getView().showLoading("", LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(LocationDetailResponse locationDetailResponse) {
                        if (locationDetailResponse == null || locationDetailResponse.getData() == null) {
                            if(locationDetailResponse != null){
                                VLog.i(TAG, "loadLocDetailFromNet: onNext res code: " + locationDetailResponse.getRetcode() + ", res msg: " + locationDetailResponse.getMessage());
                            }
                            VLog.i(TAG, "loadLocDetailFromNet: onNext response is null");
                            if (getView() != null) {
                                if (showLoading) {
                                    getView().showErrorView();
                                }
                                else {
                                    getView().finishRefresh();
                                }
                            }
                            return;
                        }
                        // After rendering, each combo's detail is fetched into the cache in the
                        // background, and then this response is cached under the same key rule as
                        // requestLocationDetail.
                        VLog.i(TAG, "loadLocDetailFromNet: onNext response " + locationDetailResponse.toString());
                        // 处理数据
                        handleComboListData(locationDetailResponse.getData(), showLoading);
                        // 预下载相关的comboDetail并缓存
                        prefetchComboDetails(locationDetailResponse);
                        // 更新缓存
                        String cacheName = FileUtil.getLocationDetailFile(areaId);
                        if (TextUtils.isEmpty(cacheName)) {
                            FileUtil.writeCacheFile(FileUtil.cacheKeyForId(areaId), locationDetailResponse);
                        } else {
                            FileUtil.writeCacheFile(FileUtil.cacheKeyForName(cacheName), locationDetailResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "loadLocDetailFromNet: onError: " + e);
                        // 显示错误页面
                        if (getView() != null) {
                            if (showLoading) {
                                getView().showErrorView();
                            }
                            else{
                                getView().finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "loadLocDetailFromNet: onComplete");
                    }
                });
    }

    /**
     * 逐个从网络接口读取comboDetail然后缓存本地
     */
    private void prefetchComboDetails(LocationDetailResponse locationDetailResponse) {
        // Returns quietly on a null response, null data or an empty combo list, so prefetching
        // never affects the screen.
        if(locationDetailResponse == null){
            return;
        }
        LocationDetailDataBean locationDetailDataBean = locationDetailResponse.getData();
        if(locationDetailDataBean == null){
            return;
        }
        final List<ComboDetailData> combos = locationDetailDataBean.getComboList();
        if(CollectionUtil.isNotEmpty(combos)){
            // The loop runs through AppExecutors.execute because it blocks on Thread.sleep.
            // cacheComboDetail only subscribes and returns, so the one-second pause spaces out
            // request starts, not completions. For example, five combos start their requests about
            // one second apart.
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    for(ComboDetailData combo : combos){
                        if(combo == null){
                            continue;
                        }
                        cacheComboDetail(combo.getComboId());
                        // An interrupt is only printed; the loop goes on to the next combo.
                        try {  // 控制请求频率
                            Thread.sleep(1000);
                         } catch (InterruptedException e) {
                            e.printStackTrace();
                         }
                    }
                }
            });
        }
    }

    /**
     * 从网络接口读取ComboDetail然后缓存本地
     */
    private void cacheComboDetail(final int comboId) {
        // Quietly returns when offline, since this only fills the cache.
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {  // 网络不可用，不请求
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("comboId", String.valueOf(comboId));
        ApiClientHolder.getInstance().getLongTimeoutApi().
                getComboDetail(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PackageDetailsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PackageDetailsResponse packageDetailsResponse) {
                        // Only responses that carry data are written, keyed by comboId through
                        // cacheKeyForId.
                        if (packageDetailsResponse == null || packageDetailsResponse.getData() == null) {
                            return;
                        }
                        // 更新缓存
                        FileUtil.writeCacheFile(FileUtil.cacheKeyForId(comboId), packageDetailsResponse);
                    }

                    // Errors are dropped on purpose; a failed prefetch only means that combo's
                    // detail is not cached.
                    @Override
                    public void onError(Throwable e) { // 这里是缓存操作，不用提示用户
                    }

                    @Override
                    public void onComplete() { // 这里是缓存操作，不用提示用户
                    }
                });
    }

    /**
     * No subscribeOn is set, so both maps and the observer run at once on the calling thread,
     * which is the main thread for every caller here. onNext sends the list to the view, and
     * onComplete then hides the page loader, or stops the refresh when showLoading is false.
     */
    private void handleComboListData(final LocationDetailDataBean locationDetailDataBean, final boolean showLoading) {
        final LocationDetailDataBean detail = locationDetailDataBean;
        io.reactivex.Observable.just(locationDetailDataBean).map(new io.reactivex.functions.Function<LocationDetailDataBean, List<ComboDetailData>>() {
            @Override
            public List<ComboDetailData> apply(LocationDetailDataBean locationDetailDataBean) {
                return filterNonNullCombos(locationDetailDataBean.getComboList());
            }
        }).map(new io.reactivex.functions.Function<List<ComboDetailData>, List<Object>>() {
            @Override
            public List<Object> apply(List<ComboDetailData> comboDataBeanList) {
                return sortComboListByType(comboDataBeanList, detail);
            }
        }).subscribe(new Observer<List<Object>>() {

            @Override
            public void onNext(List<Object> resultList) {
                VLog.i(TAG, "handleComboListData onNext");
                if (getView() == null) {
                    return;
                }
                if(resultList == null){
                    VLog.i(TAG, "handleComboListData onNext resultList is null");
                    return;
                }
                // The destination bean goes at index 0, ahead of the grouped list. For example,
                // [0, free combo, 2, combo A] becomes [detail, 0, free combo, 2, combo A], and
                // showLocationDetail also gets the area name.
                resultList.add(0, detail);
                getView().showLocationDetail(detail.getAreaName(), resultList);
            }

            // An error shows the error page only when showLoading is true; otherwise it just stops
            // the refresh, as the network paths do.
            @Override
            public void onError(Throwable e) {
                VLog.i(TAG, "handleComboListData onError: " + e);
                if (getView() != null) {
                    if (showLoading) {
                        getView().showErrorView();
                    }
                    else {
                        getView().finishRefresh();
                    }
                }

            }

            @Override
            public void onComplete() {
                VLog.i(TAG, "handleComboListData onComplete");
                if (getView() != null) {
                    if (showLoading) {
                        getView().hideLoading(LoadingType.NORMAL);
                    }
                    else {
                        getView().finishRefresh();
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                VLog.i(TAG, "handleComboListData onSubscribe");
                addDisposable(d);
            }
        });
    }


    /**
     * Returns a new list every time, empty when the input is null or empty, so the mappers that
     * follow never get null.
     */
    private List<ComboDetailData> filterNonNullCombos(List<ComboDetailData> comboList) {
        if(comboList == null || comboList.isEmpty()){
            return new ArrayList<>();
        }
        int n = comboList.size();
        List<ComboDetailData> res = new ArrayList<>();
        for(int i = 0; i < n; i++){
            ComboDetailData combo = comboList.get(i);
            if(combo != null){
                res.add(combo);
            }
        }
        return res;
    }

    /**
     * Returns the distinct group types in order of first appearance, with type 0 (zero normal
     * price) put at the front. For example, combos (price 10, type "2"), (price 0, type "1"),
     * (price 5, type "1") and (price 0, type "3") give [0, 2, 1, 3]. The second zero-price combo
     * finds 0 already present and falls through to the type check, so type 3 is added. If a
     * comboType does not parse as an integer, the exception is logged and the types collected so
     * far are returned.
     */
    private List<Integer> getComboTypeList(List<ComboDetailData> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<Integer> comboTypeCounts = new ArrayList<>();
        try {
            for (ComboDetailData cdd : list) {
                if(cdd == null){
                    continue;
                }
                if (cdd.getNormalPrice() == 0 && !comboTypeCounts.contains(0)) { // 价格为0的套餐归入0类套餐
                    comboTypeCounts.add(0, 0);  // 0类套餐放在第一位
                    continue;
                }
                if (!comboTypeCounts.contains(Integer.parseInt(cdd.getComboType()))) {
                    comboTypeCounts.add(Integer.parseInt(cdd.getComboType()));
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getComboTypeList exception :" + e.getMessage());
        }
        return comboTypeCounts;
    }

    /**
     * Builds the flat list as a type header followed by that type's combos, in getComboTypeList's
     * order. A parse failure partway through is logged, and the groups built so far are returned.
     */
    private List<Object> sortComboListByType(List<ComboDetailData> comboDataBeanList, LocationDetailDataBean destData) {
        List<Object> sortedList = new ArrayList<>();
        if (comboDataBeanList == null || comboDataBeanList.isEmpty()) {
            VLog.i(TAG, "sortComboListByType comboDataBeanList is null or empty");
            return sortedList;
        }
        List<Integer> comboTypeCounts = getComboTypeList(comboDataBeanList);
        if (comboTypeCounts == null || comboTypeCounts.isEmpty()) {
            return sortedList;
        }
        try {
            for (Integer type : comboTypeCounts) {
                List<ComboDetailData> list = new ArrayList<>();
                // Every pass over the types stamps each non-null combo with the destination's area
                // name, logo and cover, so all combos carry them even if they join no group.
                for (ComboDetailData cdd : comboDataBeanList) {
                    if(cdd == null){
                        continue;
                    }
                    // 将 areaName、logo 和封面加入每个 ComboDetailData 中
                    cdd.setAreaName(destData.getAreaName());
                    cdd.setAreaLogoUrl(destData.getLogoUrl());
                    cdd.setCoverUrl(destData.getCoverUrl());

                    // Priced combos join the group equal to their parsed comboType. Zero-price
                    // combos join only group 0, whatever their own comboType is.
                    if (cdd.getNormalPrice() != 0 && type.equals(Integer.parseInt(cdd.getComboType()))) {
                        list.add(cdd);
                        continue;
                    }
                    if (cdd.getNormalPrice() == 0 && type == 0) {
                        list.add(cdd);
                        continue;
                    }
                }
                // Skipping empty groups drops headers with no combos, such as type 3 in the
                // example above, whose only combo is in group 0.
                if (!list.isEmpty()) { // 只加入有数据的套餐 type
                    sortedList.add(type);
                    sortedList.addAll(list);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "sortComboListByType exception :" + e.getMessage());
        }
        return sortedList;
    }

}
