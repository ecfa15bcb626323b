/*
 * Feeds the home screen of MainLocationView from three sources: bundled asset JSON, values cached
 * in CacheUtil, and server responses. Each section has a load method and a request method. The
 * load method reads the cache or the asset on an io thread. The request method fetches from the
 * server, caches a good response before switching threads, then hands it to the view on the main
 * thread. loadAll and requestAll start these together with no ordering between them. The order
 * methods pick one order to show for the current network code from the local order store, and
 * requestOrderList refreshes server data before re-running that selection.
 */
package presenter;

import contract.BasePresenter;
import contract.HomePresenter;
import mvp.MainLocationView;

import android.os.Build;
import android.text.TextUtils;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import api.ApiClient;
import api.ApiClientHolder;
import api.RetryPredicate;
import event.AppEvent;
import doraemon.DoraemonHelper;
import doraemon.DoraemonSettings;
import notification.NotificationHelper;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.BannerDataBean;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.HotMutiLocationDataBean;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.AppConfigData;
import com.mobile.iroaming.bean.response.BannerResponse;
import com.mobile.iroaming.bean.response.HomePageIconBean;
import com.mobile.iroaming.bean.response.HotLoactionsResponse;
import com.mobile.iroaming.bean.response.HotMutiLoactionsResponse;
import com.mobile.iroaming.bean.response.MceComboResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.bean.response.RecommendComboListResponse;
import com.mobile.iroaming.bean.response.VoiceSmsUsageSyncResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.identifier.IdentifierManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import app.util.CacheUtil;
import app.util.FileUtil;
import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.CollectionUtil;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.ToastUtils;

/**
 * Holds no fields of its own. Shared state lives in CacheUtil entries, SharedPrefUtils and
 * PrefSettings preferences, and the view returned by getView(), so every instance reads and writes
 * the same fixed keys. Every subscription below is handed to addDisposable, and every view call
 * first checks getView() for null.
 */
public class MainLocationPresenter extends BasePresenter<MainLocationView> implements HomePresenter {
    /**
     * The view goes to BasePresenter, whose getView() the callbacks below query; a null there is
     * treated as a detached view and the update is skipped.
     */
    public MainLocationPresenter(MainLocationView view) {
        super(view);
    }

    
    /**
     * Runs in requestRecommendCombos' doOnNext, before observeOn moves work to the main thread.
     * Only a successful response with a non-null combo list is stored, as the whole response JSON
     * under "recommend_combos". Failed or list-less responses leave the earlier entry untouched,
     * so loadRecommendCombos keeps returning the last good list. That method parses the entry with
     * parseRecommendComboList, so the stored shape has to stay the full response.
     */
    private static void cacheRecommendCombos(RecommendComboListResponse response) {
        if (response != null && response.success() && response.getComboList() != null) {
            CacheUtil.getInstance(BaseLib.getContext())
                    .saveValue("recommend_combos", GsonUtil.toJson(response));
        }
    }

    /**
     * Picks the banner list in this order. When online, it uses the "bannerCache" entry that
     * requestBanners writes. Otherwise, or if that entry is empty, unparsable or lacks a banner
     * list, it uses the bundled asset home_page_banner.json. Failing both, it returns an empty
     * list. Offline the cache is never read, so a device without network sees the asset banners
     * even when a newer cached copy exists.
     */
    private void loadBanners() {
        // The emitted true is ignored; just() only gives map a place to run. subscribeOn below
        // moves that file and JSON work onto an io thread, and observeOn delivers the result on
        // the main thread where the view may be touched.
        Observable.just(true)
                .map(new Function<Boolean, List<BannerDataBean>>() {
                    @Override
                    public List<BannerDataBean> apply(Boolean use) {
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            CacheUtil cacheUtil = CacheUtil.getInstance(BaseLib.getContext());
                            String jsonString = cacheUtil.getCachedValue("bannerCache");
                            // A corrupt cache entry throws inside this try, is logged, and falls
                            // through to the asset instead of ending the stream in onError.
                            try {
                                if (!TextUtils.isEmpty(jsonString)) {
                                    BannerResponse response = GsonUtil.fromJson(jsonString, BannerResponse.class);
                                    if (response != null) {
                                        if (response.getData() != null && response.getData().getBannerList() != null) {
                                            return response.getData().getBannerList();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                VLog.e("MainLocationPresenter", "loadBannerCache: online " + e.getMessage());
                            }
                        }
                        // Reached offline, or online when the cache gave no usable list; the asset
                        // is parsed as the same BannerResponse shape as the cache, so one parse
                        // path serves both.
                        String jsonString = FileUtil.readAsset("home_page_banner.json");
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                BannerResponse response = GsonUtil.fromJson(jsonString, BannerResponse.class);
                                if (response != null &&
                                        response.getData() != null && response.getData().getBannerList() != null) {
                                    return response.getData().getBannerList();
                                }
                            } catch (Exception e) {
                                VLog.e("MainLocationPresenter", "loadBannerCache: " + e.getMessage());
                            }
                        }
                        // Returning an empty list rather than throwing still reaches onNext, so
                        // the view is told to show no banners.
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BannerDataBean>>() {
                    @Override
                    public void onNext(List<BannerDataBean> bannerList) {
                        if (getView() != null) {
                            getView().showBanners(bannerList);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Failures are dropped here; the banner section keeps whatever it showed
                    // before.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with BasePresenter through addDisposable so this subscription
                        // is tracked with all the others.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches banners from the long-timeout API with an empty parameter map. retry(3,
     * RetryPredicate) resubscribes at most three more times, and only when the predicate accepts
     * the error, so one call makes up to four attempts. A good response is written to
     * "bannerCache" on an io thread, then shown and also written to a cache file on the main
     * thread.
     */
    private void requestBanners() {
        ApiClientHolder.getInstance().getLongTimeoutApi().getBanners(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<BannerResponse>() {
                    @Override
                    public void accept(BannerResponse bannerResponse) {
                        // The observeOn(io) just above keeps this cache write off the main thread.
                        // Only a success with data is cached; a failed code or missing data leaves
                        // the previous "bannerCache" in place for loadBanners.
                        if (bannerResponse != null && bannerResponse.success() && bannerResponse.getData() != null) {
                            CacheUtil.getInstance(BaseLib.getContext())
                                    .saveValue("bannerCache", GsonUtil.toJson(bannerResponse));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannerResponse>() {

                    @Override
                    public void onNext(BannerResponse response) {
                        if (response != null && response.success() && response.getData() != null) {
                            List<BannerDataBean> bannerList = response.getData().getBannerList();
                            // Stores the full response again through FileUtil.writeCacheFile,
                            // under a key derived from the same asset name that loadBanners reads.
                            // This happens before the view check, so the write occurs even when
                            // the view is gone.
                            String cacheKey = FileUtil.cacheKeyForName("home_page_banner.json");
                            FileUtil.writeCacheFile(cacheKey, response);
                            if (getView() != null) {
                                getView().showBanners(bannerList);
                            }

                        }
                    }

                    // Errors left after the retries are swallowed; the view keeps its cached or
                    // asset banners.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Same source order as loadBanners. The "hot_locations" entry holds only the area list that
     * requestHotLocations serialized, so it goes through parseHotLocationList, while the hot.json
     * asset holds a full HotLoactionsResponse.
     */
    private void loadHotLocations() {
        Observable.just(true)
                .map(new Function<Boolean, List<HotLocationDataBean>>() {
                    @Override
                    public List<HotLocationDataBean> apply(Boolean use) {
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            CacheUtil cacheUtil = CacheUtil.getInstance(BaseLib.getContext());
                            String jsonString = cacheUtil.getCachedValue("hot_locations");
                            // A cached entry that parses to null or an empty list counts as
                            // missing, so an online device with such an entry still gets the asset
                            // list.
                            if (!TextUtils.isEmpty(jsonString)) {
                                List<HotLocationDataBean> data = GsonUtil.parseHotLocationList(jsonString);
                                if (data != null && !data.isEmpty()) {
                                    return data;
                                }
                            }
                        }
                        String jsonString = FileUtil.readAsset("hot.json");
                        // With no asset text there is nothing to parse, so the view gets an empty
                        // list.
                        if (TextUtils.isEmpty(jsonString)) {
                            return new ArrayList<>();
                        }
                        // Kept null when parsing throws, so the check below turns a malformed
                        // asset into an empty list rather than an error.
                        HotLoactionsResponse response = null;
                        try {
                            response = GsonUtil.fromJson(jsonString, HotLoactionsResponse.class);
                        } catch (Exception e) {
                            VLog.e("MainLocationPresenter", "loadHotDateCache jsonString parse Exception: ", e);
                        }
                        if (response != null &&
                                response.getData() != null && response.getData().getAreaList() != null) {
                            return response.getData().getAreaList();
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HotLocationDataBean>>() {
                    @Override
                    public void onNext(List<HotLocationDataBean> data) {
                        if (getView() != null) {
                            getView().showHotLocations(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Unlike the other loaders there is no asset fallback. When offline, or when
     * "homePageIconCache" is empty or unparsable, a freshly constructed MceComboResponse is
     * emitted, and onNext shows icons only if that object reports success and non-null data. The
     * cached entry is the trimmed copy requestHomeIcons writes, carrying only code, message and
     * icon list.
     */
    private void loadHomeIcons() {
        Observable.just(true)
                .map(new Function<Boolean, MceComboResponse>() {
                    @Override
                    public MceComboResponse apply(Boolean use) {
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            CacheUtil cacheUtil = CacheUtil.getInstance(BaseLib.getContext());
                            String jsonString = cacheUtil.getCachedValue("homePageIconCache");
                            try {
                                if (!TextUtils.isEmpty(jsonString)) {
                                    MceComboResponse response = GsonUtil.fromJson(jsonString, MceComboResponse.class);
                                    if (response != null) {
                                        return response;
                                    }
                                }
                            } catch (Exception e) {
                                VLog.e("MainLocationPresenter", "loadIconCache: " + e.getMessage());
                            }
                        }
                        return new MceComboResponse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MceComboResponse>() {
                    @Override
                    public void onNext(MceComboResponse mceComboResponse) {
                        // The emitted object is never null here, since map returns either a
                        // non-null parsed cache or a new instance, so only success() and data need
                        // checking.
                        if (mceComboResponse.success() && mceComboResponse.getData() != null) {
                            List<HomePageIconBean> iconList = mceComboResponse.getData().getHomePageIcons();
                            if (getView() != null) {
                                getView().showHomePageIcons(iconList);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Builds the icon request from the caller's ids, plus env=test when DoraemonSettings reports
     * the test environment, plus one device identifier chosen by SDK level. Above Android P (API
     * 28), a vaid is added only when IdentifierManager supports it, so such a device without
     * support sends no identifier. On P or lower, the IMEI from SlotUtil is sent instead. For
     * example, API 29 with support sends vaid and API 28 sends imei.
     */
    private void requestHomeIcons(final String ids) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids);
        if (DoraemonSettings.isTestEnv()) {
            params.put("env", "test");
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (IdentifierManager.isSupported(BaseLib.getContext())) {
                params.put("vaid", ToastUtils.getVaid());
            }
        } else {
            params.put("imei", SlotUtil.getImei(BaseLib.getContext()));
        }
        // Goes through ApiClient's default service rather than the long-timeout API the other
        // requests use, with the same up-to-four-attempt retry.
        ApiClient.getInstance().getApiService().getMceCombo(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<MceComboResponse>() {
                    @Override
                    public void accept(MceComboResponse mceComboResponse) {
                        // Caching is skipped unless the response succeeded and carries data with a
                        // non-null icon list, so a partial response never replaces a good cached
                        // one.
                        if (mceComboResponse == null ||
                                !mceComboResponse.success() || mceComboResponse.getData() == null ||
                                mceComboResponse.getData().getHomePageIcons() == null) {
                            return;
                        }
                        // Copies only code, message and icons into a new response, so the cache
                        // omits the announcement, app config and the rest. loadHomeIcons can
                        // therefore restore icons but none of those settings.
                        MceComboResponse cc = new MceComboResponse();
                        cc.setCode(mceComboResponse.getCode());
                        cc.setMsg(mceComboResponse.getMsg());
                        MceComboResponse.MceConfigData cbd = new
                                MceComboResponse.MceConfigData();
                        cbd.setHomePageIcons(mceComboResponse.getData().getHomePageIcons());
                        cc.setData(cbd);
                        CacheUtil.getInstance(BaseLib.getContext())
                                .saveValue("homePageIconCache", GsonUtil.toJson(cc));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MceComboResponse>() {
                    // On a successful response with data, this shows icons, writes them to a file
                    // cache, posts AppEvent 30 with the announcement, and applies the app config.
                    // A failed code or an error posts AppEvent 30 without a payload, so listeners
                    // hear back in either outcome.
                    @Override
                    public void onNext(MceComboResponse mceComboResponse) {
                        if (mceComboResponse.success() && mceComboResponse.getData() != null) {
                            // Returning here when the view is gone also skips the event and the
                            // app config writes below, even though the response succeeded.
                            if (getView() == null) {
                                return;
                            }
                            if (mceComboResponse.getData().getHomePageIcons() != null) {
                                List<HomePageIconBean> iconList = mceComboResponse.getData().getHomePageIcons();
                                getView().showHomePageIcons(iconList);
                                // 缓存首页图标配置
                                MceComboResponse cc = new MceComboResponse();
                                cc.setCode(mceComboResponse.getCode());
                                cc.setMsg(mceComboResponse.getMsg());
                                MceComboResponse.MceConfigData cbd = new
                                        MceComboResponse.MceConfigData();
                                cbd.setHomePageIcons(mceComboResponse.getData().getHomePageIcons());
                                cc.setData(cbd);
                                // The file cache keyed by the home_page_icon.json name gets the
                                // same trimmed copy that doOnNext put in "homePageIconCache".
                                String cacheKey = FileUtil.cacheKeyForName("home_page_icon.json");
                                FileUtil.writeCacheFile(cacheKey, cc);
                            }
                            mceComboResponse.getData().getShortcutConfig();
                            // Posted whether or not the icon list was present, since only the icon
                            // block above depends on it.
                            EventBus.getDefault().post(new AppEvent(30, mceComboResponse.getData().getAnnouncement()));
                            // 保存最新appConfig配置
                            AppConfigData appConfig = mceComboResponse.getData().getAppConfig();
                            // With no app config, the preferences below keep their earlier values;
                            // they are overwritten only when a config arrives.
                            if (appConfig != null) {
                                DoraemonHelper.getInstance().setUserId(appConfig.getClipwd());
                                List<String> offsiteOpenPlanList = appConfig.getOffsiteOpenPlanList();

                                // A non-empty plan list is stored as a string set, so duplicates
                                // collapse and order is lost: ["A","B","A"] is saved as {"A","B"}.
                                // A list that CollectionUtil.isNotEmpty rejects removes the key
                                // instead, so a set from an earlier response cannot linger.
                                if (CollectionUtil.isNotEmpty(offsiteOpenPlanList)) { // 有数据
                                    Set<String> tmp = new HashSet<>(offsiteOpenPlanList);
                                    SharedPrefUtils.putStringSet(
                                            BaseLib.getContext(), "sp_offsite_openplan_set_key", tmp);
                                } else { // 没有数据清除key
                                    SharedPrefUtils.remove(BaseLib.getContext(),
                                            "sp_offsite_openplan_set_key");
                                }
                                // Each flag and the interval are written straight from this
                                // config, replacing whatever the previous config stored.
                                PrefSettings.getInstance(BaseLib.getContext()).setHttpDnsSwitch(appConfig.isHttpDnsOpen());
                                PrefSettings.getInstance(BaseLib.getContext()).setVProgressBarOpen(appConfig.isVProgressBarOpen());
                                SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_back_china_floating_push_switch", appConfig.isBackChinaFloatingPushSwitch());
                                SharedPrefUtils.putInt(BaseLib.getContext(), "sp_back_china_floating_push_interval", appConfig.getBackChinaFloatingPushInterval());
                            }
                        } else {
                            EventBus.getDefault().post(new AppEvent(30));
                        }
                    }

                    // Errors left after the retries still post the bare event, and unlike the
                    // success path this does not depend on the view being attached.
                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new AppEvent(30));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Mirrors loadHotLocations for the multi-location section. It tries the cached
     * "muti_locations" list first when online and non-empty, then the muti.json asset parsed as a
     * full HotMutiLoactionsResponse, then an empty list.
     */
    private void loadMultiLocations() {
        Observable.just(true)
                .map(new Function<Boolean, List<HotMutiLocationDataBean>>() {
                    @Override
                    public List<HotMutiLocationDataBean> apply(Boolean useCache) {
                        if (NetworkUtil.isOnline(BaseLib.getContext())) {
                            CacheUtil cacheUtil = CacheUtil.getInstance(BaseLib.getContext());
                            String jsonString = cacheUtil.getCachedValue("muti_locations");
                            if (!TextUtils.isEmpty(jsonString)) {
                                List<HotMutiLocationDataBean> data = GsonUtil.parseHotMutiLocationList(jsonString);
                                if (data != null && !data.isEmpty()) {
                                    return data;
                                }
                            }
                        }
                        String jsonString = FileUtil.readAsset("muti.json");
                        if (TextUtils.isEmpty(jsonString)) {
                            return new ArrayList<>();
                        }
                        HotMutiLoactionsResponse response = null;
                        try {
                            // A parse failure is logged and leaves response null, which falls
                            // through to the empty list below.
                            response = GsonUtil.fromJson(jsonString, HotMutiLoactionsResponse.class);
                        } catch (Exception e) {
                            VLog.e("MainLocationPresenter", "loadMultiDateCache jsonString parse Exception: ", e);
                        }
                        if (response != null &&
                                response.getData() != null && response.getData().getAreaList() != null) {
                            return response.getData().getAreaList();
                        }
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HotMutiLocationDataBean>>() {
                    @Override
                    public void onNext(List<HotMutiLocationDataBean> data) {
                        if (getView() != null) {
                            getView().showMultiLocations(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches multi-location data with an empty parameter map and up to four attempts. Only the
     * area list is cached, matching what loadMultiLocations parses from "muti_locations". The full
     * response goes to the file cache keyed by the muti.json name.
     */
    private void requestMultiLocations() {
        ApiClientHolder.getInstance().getLongTimeoutApi().getHotMultiLocations(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<HotMutiLoactionsResponse>() {
                    @Override
                    public void accept(HotMutiLoactionsResponse response) {
                        if (response != null && response.success() && response.getData() != null) {
                            CacheUtil.getInstance(BaseLib.getContext())
                                    .saveValue("muti_locations",
                                            GsonUtil.toJson(response.getData().getAreaList()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotMutiLoactionsResponse>() {
                    @Override
                    public void onNext(HotMutiLoactionsResponse response) {

                        if (response != null && response.success() && response.getData() != null) {
                            List<HotMutiLocationDataBean> data = response.getData().getAreaList();
                            // Here the view is updated before the file cache write; both still
                            // happen only on success with data.
                            if (getView() != null) {
                                getView().showMultiLocations(data);
                            }
                            String cacheKey = FileUtil.cacheKeyForName("muti.json");
                            FileUtil.writeCacheFile(cacheKey, response);
                        }
                    }

                    // Errors are dropped, leaving the section as loadMultiLocations set it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Starts four independent cache or asset reads; each posts to its own view section when done,
     * in no guaranteed order. Recommended combos and orders are not included and load through
     * their own methods.
     */
    @Override
    public void loadAll() {
        loadBanners();
        loadHotLocations();
        loadMultiLocations();
        loadHomeIcons();
    }

    /**
     * Fires the four network refreshes. The call order is only the subscription order, and
     * responses may land in any order. The ids string is passed unchanged as the "ids" parameter
     * of the icon request.
     */
    @Override
    public void requestAll() {
        final String ids = "10333,10030,10326,10295";
        requestHomeIcons(ids);
        requestBanners();
        requestHotLocations();
        requestMultiLocations();
    }

    /**
     * Same pattern as requestBanners. The area list is cached on an io thread for
     * loadHotLocations; then, on the main thread, the view is updated and the full response is
     * written to the file cache keyed by the hot.json name. Unlike the banner and multi-location
     * requests, this one is public through HomePresenter.
     */
    @Override
    public void requestHotLocations() {
        ApiClientHolder.getInstance().getLongTimeoutApi().getHotLocations(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<HotLoactionsResponse>() {
                    @Override
                    public void accept(HotLoactionsResponse response) {
                        if (response != null && response.success() && response.getData() != null) {
                            CacheUtil.getInstance(BaseLib.getContext())
                                    .saveValue("hot_locations", GsonUtil.toJson(response.getData().getAreaList()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HotLoactionsResponse>() {
                    @Override
                    public void onNext(HotLoactionsResponse response) {
                        if (response != null && response.success() && response.getData() != null) {
                            List<HotLocationDataBean> data = response.getData().getAreaList();
                            if (getView() != null) {
                                getView().showHotLocations(data);
                            }
                            String cacheKey = FileUtil.cacheKeyForName("hot.json");
                            FileUtil.writeCacheFile(cacheKey, response);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Failures leave the section as loadHotLocations set it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Reads "recommend_combos" regardless of network state, falling back to the
     * recommend_combos.json asset only when the cache is empty. Both are parsed with
     * parseRecommendComboList as a full response. The combos are copied into a new list, so the
     * view receives an empty list when neither source yields any.
     */
    @Override
    public void loadRecommendCombos() {
        Observable.just(true)
                .map(new Function<Boolean, List<ComboDetailData>>() {
                    @Override
                    public List<ComboDetailData> apply(Boolean t) {
                        List<ComboDetailData> cs = new ArrayList<>();
                        CacheUtil cacheUtil = CacheUtil.getInstance(BaseLib.getContext());
                        String jsonString = cacheUtil.getCachedValue("recommend_combos");
                        // The asset is consulted only for an empty entry, so a non-empty entry
                        // that yields no combos leaves the view with an empty list rather than the
                        // asset's combos.
                        if (TextUtils.isEmpty(jsonString)) {
                            jsonString = FileUtil.readAsset("recommend_combos.json");
                        }
                        RecommendComboListResponse response = GsonUtil.parseRecommendComboList(jsonString);
                        if (response != null && response.getComboList() != null && !response.getComboList().isEmpty()) {
                            cs.addAll(response.getComboList());
                        }
                        return cs;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ComboDetailData>>() {
                    @Override
                    public void onNext(List<ComboDetailData> cs) {
                        if (getView() != null) {
                            getView().showRecommendCombos(cs);
                            VLog.i("MainLocationPresenter", "loadRecommendCombosCache onNext");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Asks the server for combos matching plmnStr, sent as "mccs", with "outbound" set to "1" in
     * off-site mode and "0" otherwise. cacheRecommendCombos stores a good response before the
     * main-thread switch; then onNext shows it and writes the file cache keyed by the
     * recommend_combos.json name.
     */
    @Override
    public void requestRecommendCombos(String plmnStr, boolean isOffSiteMode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mccs", plmnStr);
        params.put("outbound", isOffSiteMode ? "1" : "0");
        VLog.i("MainLocationPresenter", "loadRecommendCombosFromNet:" + params);
        ApiClientHolder.getInstance().getLongTimeoutApi().getRecommendCombos(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(response -> cacheRecommendCombos(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendComboListResponse>() {
                    @Override
                    public void onNext(RecommendComboListResponse response) {
                        // A null, failed or list-less response is only logged; the view keeps the
                        // list that loadRecommendCombos gave it.
                        if (response == null || !response.success() || response.getComboList() == null) {
                            VLog.e("MainLocationPresenter", "loadRecommendCombosFromNet failed:" +
                                    (response == null ? "" : response.toString()));
                        } else {
                            VLog.i("MainLocationPresenter", "loadRecommendCombosFromNet success");
                            if (getView() != null) {
                                getView().showRecommendCombos(response.getComboList());
                            }
                            String cacheKey = FileUtil.cacheKeyForName("recommend_combos.json");
                            FileUtil.writeCacheFile(cacheKey, response);
                        }
                    }

                    // Errors are only logged, so the section is not cleared.
                    @Override
                    public void onError(Throwable e) {
                        VLog.e("MainLocationPresenter", "loadRecommendCombosFromNet fail :" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        VLog.d("MainLocationPresenter", "loadRecommendCombosFromNet onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Chooses the single order to display for the network code plmnStr. The create block calls
     * FendeVexManager's waitServiceReady on the io thread before reading OrderLocalStore, and
     * treats a null store result as no orders. Because RxJava 2 rejects a null from map, the
     * no-match case ends in onError, which shows null; a match arrives in onNext.
     */
    @Override
    public void loadValidOrder(String plmnStr) {
        Observable.create(new ObservableOnSubscribe<List<OrderDataBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<OrderDataBean>> e) {
                        FendeVexManager.getInstance(true).waitServiceReady();
                        List<OrderDataBean> results = OrderLocalStore.getOrders();
                        if (results == null) {
                            results = new ArrayList<>();
                        }
                        e.onNext(results);
                        e.onComplete();
                    }
                }).map(new Function<List<OrderDataBean>, OrderDataBean>() {
                    @Override
                    public OrderDataBean apply(List<OrderDataBean> orderList) {
                        // Three reference ids: the order being enabled, the order recorded as
                        // enabled, and the last enabled order saved in preferences, which defaults
                        // to empty.
                        final String enablingOrderId = OpenCardUtil.getEnablingOrderId();
                        final String enabledOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
                        final String lastEnabledOrderId = SharedPrefUtils.getString(BaseLib.getContext(),
                                "sp_last_enabled_order_id", "");
                        List<OrderDataBean> enabledOrders = new ArrayList<>();
                        List<OrderDataBean> enablingOrders = new ArrayList<>();

                        VLog.i("MainLocationPresenter", String.format("loadValidOrderCache(%s, %s) by mcc: %s",
                                enablingOrderId, enabledOrderId, plmnStr));
                        // Checks run in order for each order, and the first hit returns at once. A
                        // status 3 or 2 order that causes no early return is collected for the
                        // fallback after the loop.
                        for (OrderDataBean order : orderList) {
                            if (order == null || order.getMcc() == null) {
                                continue;
                            }
                            // Matched before the mcc filter, so the enabling or enabled order is
                            // shown even when its mcc does not cover the current network.
                            if (TextUtils.equals(enablingOrderId, order.getOrderId())
                                    || TextUtils.equals(enabledOrderId, order.getOrderId())) {
                                VLog.i("MainLocationPresenter", "loadValidOrderCache return enabled order");
                                return order;
                            }
                            // contains() is a substring test on the order's mcc text, so an mcc of
                            // "234,310" passes for plmnStr "310".
                            if (!order.getMcc().contains(plmnStr)) {
                                continue;
                            }
                            // 传入上次保存的启用订单信息
                            if (TextUtils.equals(lastEnabledOrderId, order.getOrderId())) {
                                return order;
                            }
                            // Statuses 3 and 2 are the only ones kept. A combo-4 order in either
                            // status wins immediately; any other status is ignored unless an
                            // earlier check already returned the order.
                            int status = order.getOrderStatus();
                            if (OrderUtil.isCombo4Order(order) &&
                                    (status == 3 || status == 2)) {
                                return order;
                            }
                            if (status == 3) {
                                enabledOrders.add(order);
                            }
                            if (status == 2) {
                                enablingOrders.add(order);
                            }
                        }
                        // With no early return, the last collected status-3 order wins, then the
                        // last status-2 one. For example, with plmnStr "310", orders A (mcc "310",
                        // status 3), B (mcc "310,311", status 3) and C (mcc "310", status 2) yield
                        // B, since list position decides among equals.
                        if (!enabledOrders.isEmpty()) {
                            return enabledOrders.get(enabledOrders.size() - 1);
                        } else if (!enablingOrders.isEmpty()) {
                            return enablingOrders.get(enablingOrders.size() - 1);
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDataBean>() {
                    @Override
                    public void onNext(OrderDataBean order) {
                        if (getView() != null) {
                            getView().showValidOrder(order);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Covers both a failure from the store or service wait and the no-match null
                    // from map, so in those cases the view is told to show no order.
                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showValidOrder(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches the first page of up to 10 orders of type 1 (pageNum 0, pageSize 10). doOnNext runs
     * before the switch to the main thread. For a good response it may raise expiry notifications,
     * caches the list under "redtea_orders", fetches IMSIs through OrderPresenter, and stores the
     * test-user flag.
     */
    @Override
    public void requestOrderList(final String plmnStr) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("type", "1");
        headerMap.put("pageNum", "0");
        headerMap.put("pageSize", String.valueOf(10));
        ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(headerMap)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new Consumer<OrdersListResponse>() {
                    @Override
                    public void accept(OrdersListResponse response) {
                        if (response == null) {
                            VLog.i("MainLocationPresenter", "loadOrderListFromNet response is null");
                            return;
                        }

                        VLog.i("MainLocationPresenter", "loadOrderListFromNet  result code " + response.mRetCode +
                                " msg " + response.mMessage);
                        if (response.success() && response.getData() != null) {
                            List<OrderDataBean> orderData = response.getData().getOrderList();
                            // The two checks are independent, so one response can raise both the
                            // expired and the will-expire notification, each under its own
                            // NotificationId.
                            if (OrderUtil.needsOrderSync(orderData)) {
                                NotificationHelper.sendOrderExpiredNotification(BaseLib.getContext()
                                        .getString(R.string.notification_order_expired), "",
                                        NotificationId.NOTIFICATION_ORDER_EXPIRED);
                            }
                            if (OrderUtil.hasOrderExpiringSoon(orderData)) {
                                NotificationHelper.sendOrderExpiredNotification(BaseLib.getContext()
                                        .getString(R.string.notification_order_will_expired),
                                        BaseLib.getContext()
                                        .getString(R.string.notification_order_will_expired_content),
                                        NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
                            }
                            // Stores only the order list, not the whole response.
                            CacheUtil.getInstance(BaseLib.getContext()).
                                    saveValue("redtea_orders", GsonUtil.toJson(orderData));
                            OrderPresenter.fetchImsiForOrders(orderData);
                            SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_test_user_key", response.getData().isTest());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersListResponse>() {
                    // Any emitted response, successful or not, re-runs loadValidOrder for the same
                    // plmnStr, so the view reflects whatever the store now holds. An error after
                    // the retries skips that refresh.
                    @Override
                    public void onNext(OrdersListResponse ordersListResponse) {
                        VLog.i("MainLocationPresenter", "loadOrderListFromNet onNext ");
                        loadValidOrder(plmnStr);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Asks the server to sync voice and SMS usage for one order, sent as "orderNum", with up to
     * four attempts; doOnNext only logs. Every outcome reports back to the view for that orderId.
     * A success with data passes the call and SMS lists, while a failed code or an error passes
     * null lists.
     */
    @Override
    public void syncVoiceSmsOrderUsage(final String orderId) {
        VLog.i("MainLocationPresenter", "syncVoiceSmsOrderUsage order id:" + orderId);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("orderNum", orderId);
        ApiClientHolder.getInstance().getLongTimeoutApi().syncOrderUsage(headerMap)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new Consumer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void accept(VoiceSmsUsageSyncResponse response) {
                        if (response == null) {
                            VLog.i("MainLocationPresenter", "syncVoiceSmsOrderUsage response is null");
                            return;
                        }

                        VLog.i("MainLocationPresenter", "syncVoiceSmsOrderUsage  result code " + response.mRetCode +
                                " msg " + response.mMessage);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void onNext(VoiceSmsUsageSyncResponse resp) {
                        VLog.i("MainLocationPresenter", "syncVoiceSmsOrderUsage onNext " + resp.getData());
                        // A success also shows the refreshing-done toast, which does not depend on
                        // the view being attached.
                        if (resp.success() && resp.getData() != null) {
                            ToastUtils.showToast(R.string.refreshing_done);
                            List<VoicePlanVoiceCallConfigBean> voiceCallList =
                                    resp.getData().getVoicePlanVoiceCallConfigBeans();
                            List<VoicePlanSmsConfigBean> smsList =
                                    resp.getData().getVoicePlanSmsConfigBeans();
                            if (getView() != null) {
                                getView().showVoiceSmsUsage(orderId, voiceCallList, smsList);
                            }
                        } else if (getView() != null) {
                            getView().showVoiceSmsUsage(orderId, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showVoiceSmsUsage(orderId, null, null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}
