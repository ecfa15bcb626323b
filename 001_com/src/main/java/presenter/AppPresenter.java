/*
 * Runs the app-wide background jobs behind AppView: preparing a service APK copied from assets and
 * comparing version codes, pulling remote config values into PrefSettings, refreshing the area and
 * order caches, registering the device and logging the user in. Each public method starts its own
 * RxJava chain, hands its Disposable to addDisposable and reports through AppView callbacks,
 * EventBus events or stored preferences. State shared across calls lives outside the class: the
 * initialized flag of GlobalDataManager, CacheUtil keys and PrefSettings values. The static
 * helpers at the end let lambdas and anonymous observers reach the private methods.
 */
package presenter;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;

import event.AppEvent;
import event.DeviceRegisteredEvent;
import event.LoginStateEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.band.BandManager;
import com.mobile.iroaming.band.QcomBandUtils;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.LocationResponse;
import com.mobile.iroaming.bean.response.NoBuyInternetResponse;
import com.mobile.iroaming.bean.response.NoInternetPurchaseResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.bean.response.RegisterResponse;
import com.mobile.iroaming.bean.response.UserLoginResponse;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.manager.GlobalDataManager;
import com.mobile.iroaming.service.UpdateVersionService;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import contract.AppView;
import contract.BaseAppPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;

import notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefSettings;

import app.util.CacheUtil;
import app.util.FileUtil;
import app.util.FileUtils;
import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.OrderUtil;
import app.util.PackageUtil;
import app.util.SharedPrefUtils;
import app.util.ToastUtils;

public class AppPresenter extends BaseAppPresenter<AppView> {
    private static final String TAG = "AppPresenter";

    public AppPresenter(AppView view) {
        super(view);
    }

    @Override
    public void checkCosApkUpdate() {
        // Emits the APK file to use. The copy is skipped only when GlobalDataManager is already
        // initialized and the file at UpdateVersionService.apkPath exists; otherwise, for example
        // on the first check after the flag was reset to false, the asset is copied again even if
        // an old file is present.
        Observable.<File>create(subscriber -> {
            File cosApk = new File(UpdateVersionService.apkPath);
            boolean initialized = GlobalDataManager.getInstance().isInitialized();
            if (!initialized || !FileUtils.isRegularFile(cosApk)) {
                File file = ensureCosApkFileStatic(AppPresenter.this);
                // ensureCosApkFile returns a File even when copying failed, but a failed copy
                // deletes the target, so existence is what tells success from failure here.
                if (FileUtils.isRegularFile(file)) {
                    subscriber.onNext(file);
                } else {
                    subscriber.onError(new Exception("cosApk not Exists"));
                }
            } else {
                subscriber.onNext(cosApk);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {
                AppPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(File file) {
                // Marks the copy as done so the next check reuses the file; onError clears the
                // flag so the next check copies again.
                GlobalDataManager.getInstance().setInitialized(true);
                int local = ToastUtils.getCosApkVersionCode();
                int current = ToastUtils.getCosPackageVersionCode(BaseLib.getContext());
                VLog.d(TAG, "local:" + local + "   current:" + current);
                // An update is flagged when local is greater than current or current is 0.
                // Example: local 5 and current 3 give true; 3 and 3 give false; 3 and 0 give true.
                if (local > current || current == 0) {
                    // Each finished check posts one AppEvent with code 12: true here, before the
                    // view callback, and false on the other path and in onError.
                    EventBus.getDefault().post(new AppEvent(12, true));
                    if (getView() != null) {
                        getView().onCosApkUpdateRequired();
                    }
                    return;
                }
                EventBus.getDefault().post(new AppEvent(12, false));
            }

            @Override
            public void onError(Throwable e) {
                GlobalDataManager.getInstance().setInitialized(false);
                VLog.e(TAG, "checkCosApkUpdate fail , reason : " + e.getMessage());
                EventBus.getDefault().post(new AppEvent(12, false));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Copies the bundled APK asset to UpdateVersionService.apkPath, deleting any existing file
     * first. On any exception the partial file is deleted, which is how checkCosApkUpdate detects
     * failure; the finally block closes both streams quietly so the exception path also releases
     * them.
     */
    private File ensureCosApkFile() {
        InputStream inputSream = null;
        OutputStream outputStream = null;
        VLog.i(TAG, "copyCosApkFromAssetsToFile");
        File target = new File(UpdateVersionService.apkPath);
        AssetManager apkAsset = BaseLib.getContext().getAssets();
        try {
            if (FileUtils.isRegularFile(target)) {
                target.delete();
            }
            inputSream = apkAsset.open("iRoamingService.apk");
            outputStream = new FileOutputStream(UpdateVersionService.apkPath);

            byte[] bufferByte = new byte[1024];
            int length;
            // read returns -1 at end of stream and may fill fewer than 1024 bytes, so only length
            // bytes are written each time.
            while ((length = inputSream.read(bufferByte)) != -1) {
                outputStream.write(bufferByte, 0, length);
            }
            inputSream.close();
            outputStream.flush();
            outputStream.close();
            // Reached only after the whole asset was written and both streams closed without an
            // exception.
            PackageUtil.deletePackage("com.torleren.virtual.fendevex");
            VLog.i(TAG, "Copy cos apk success");
        } catch (Exception e) {
            VLog.e(TAG, "Copy service apk exception", e);
            if (FileUtils.isRegularFile(target)) {
                target.delete();
            }
        } finally {
            FileUtils.closeQuietly(inputSream);
            FileUtils.closeQuietly(outputStream);
        }

        // Returns a File for the path whether or not it exists; callers must check it.
        return new File(UpdateVersionService.apkPath);
    }

    @Override
    public void releaseCosApkCheck() {
        // Only delegates to GlobalDataManager; neither the copied file nor the initialized flag is
        // touched here.
        GlobalDataManager.getInstance().checkTAReadyIfNeed();
    }

    @Override
    public void loadNoBuyInternetConfig() {
        // Without a connected network the request is skipped entirely; nothing here schedules it
        // again.
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            return;
        }
        // retry with only a predicate resubscribes as long as RetryPredicate accepts the error,
        // with no count limit. There is no observeOn, so onNext runs on the io thread and writes
        // PrefSettings there; RxJava 2 never emits null, so response is non-null in onNext.
        ApiClientHolder.getInstance().getLongTimeoutApi().getNoNetBuyAreas(new HashMap<>())
                .retry(new RetryPredicate())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NoBuyInternetResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AppPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(NoBuyInternetResponse response) {
                if (response.success()) {
                    // getData() is stored as returned; on error the empty onError leaves the
                    // previous value in place.
                    PrefSettings.getInstance(BaseLib.getContext()).setNoBuyMcc(response.getData());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadNoInternetPurchaseConfig() {
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            return;
        }
        // Two independent requests to the same getSystemConfig endpoint, differing only in the key
        // value; they run concurrently and may finish in either order, each writing its own
        // preference.
        Map<String, String> switchParams = new HashMap<>();
        switchParams.put("key", "no.internet.pruchase.switch");
        ApiClientHolder.getInstance().getLongTimeoutApi().getSystemConfig(switchParams)
                .retry(new RetryPredicate())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NoInternetPurchaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AppPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(NoInternetPurchaseResponse response) {
                if (response.success()) {
                    PrefSettings.getInstance(BaseLib.getContext()).setNoPurchaseState(response.getData());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });

        Map<String, String> exprieParams = new HashMap<>();
        exprieParams.put("key", "vivo.order.time_out");
        ApiClientHolder.getInstance().getLongTimeoutApi().getSystemConfig(exprieParams)
                .retry(new RetryPredicate())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<NoInternetPurchaseResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AppPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(NoInternetPurchaseResponse response) {
                if (response.success()) {
                    // The data string must be a decimal integer; anything else makes
                    // Integer.parseInt throw NumberFormatException.
                    PrefSettings.getInstance(BaseLib.getContext()).putIntPref("order_expire_time", Integer.parseInt(response.getData()));
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void loadAllLocationFromNet() {
        VLog.i(TAG, "loadAllLocationFromNet");
        // On success the location list is saved as JSON under "all_locations" on the io thread,
        // the same key AllLocationPresenter.buildContinentList reads; the main-thread onNext then
        // follows.
        ApiClientHolder.getInstance().getLongTimeoutApi().getAreaDetail(new HashMap<>()).subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate()).observeOn(Schedulers.io()).doOnNext(data -> {
            if (data != null && data.success()) {
                if (data.getData() != null) {
                    CacheUtil.getInstance(BaseLib.getContext()).saveValue("all_locations", GsonUtil.toJson(data.getData()));
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LocationResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AppPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(LocationResponse data) {
                if (data != null && data.success()) {
                    if (data.getData() != null) {
                        // DeviceRegisteredEvent is posted before the file cache is written, so
                        // subscribers run while the file may still hold the older data.
                        EventBus.getDefault().post(new DeviceRegisteredEvent());
                        FileUtil.writeCacheFile(FileUtil.cacheKeyForName("all_area.json"), data);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                VLog.e(TAG, "getAllAreas fail: " + e.getMessage());
            }

            @Override
            public void onComplete() {
                VLog.i(TAG, "onComplete");
            }
        });
    }

    @Override
    public void loadOrderListFromNet() {
        // Requests the first page (pageNum 0, pageSize 10) of orders of type "1". All processing
        // happens in doOnNext on the io thread; the main-thread observer only logs.
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("pageNum", "0");
        map.put("pageSize", String.valueOf(10));
        ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(map)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(response -> {
                    if (response == null) {
                        VLog.i(TAG, "loadOrderListFromNet response is null");
                        return;
                    }

                    VLog.i(TAG, "loadOrderListFromNet  result code " + response.mRetCode + " msg " + response.mMessage);
                    if (response.success() && response.getData() != null) {
                        List<OrderDataBean> orderList = response.getData().getOrderList();
                        // The two checks are independent, so one fetch can send both the expired
                        // and the expiring-soon notification.
                        if(OrderUtil.needsOrderSync(orderList)) {
                            NotificationHelper.sendOrderExpiredNotification(
                                    BaseLib.getContext().getString(R.string.notification_order_expired),
                                    "",
                                    NotificationId.NOTIFICATION_ORDER_EXPIRED);
                        }

                        if (OrderUtil.hasOrderExpiringSoon(orderList)) {
                            NotificationHelper.sendOrderExpiredNotification(
                                    BaseLib.getContext().getString(R.string.notification_order_will_expired),
                                    BaseLib.getContext().getString(R.string.notification_order_will_expired_content),
                                    NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
                        }
                        // 保存到本地
                        CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(orderList));
                        // Runs after the order list has been cached, with that same list.
                        OrderPresenter.fetchImsiForOrders(orderList);
                        // The test-user flag is overwritten from the response on each successful
                        // fetch.
                        SharedPrefUtils.putBoolean(BaseLib.getContext(),
                                "sp_is_test_user_key",
                                response.getData().isTest());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersListResponse>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                AppPresenter.this.addDisposable(disposable);
            }

            @Override
            public void onNext(OrdersListResponse response) {
                VLog.i(TAG, "loadOrderListFromNet onNext ");
            }

            @Override
            public void onError(Throwable e) {
                VLog.i(TAG, "loadOrderListFromNet onError ", e);
            }
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void registerDevice() {
        if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Each band is sent only when BandManager returns non-null for it, while devicePort is
        // always sent. Example: with only an LTE band known, params hold lte and devicePort.
        if (BandManager.getInstance().getLteBand() != null) {
            params.put("lte", BandManager.getInstance().getLteBand());
        }
        if (BandManager.getInstance().getUmtsBand() != null) {
            params.put("umts", BandManager.getInstance().getUmtsBand());
        }
        if (BandManager.getInstance().getNrBand() != null) {
            params.put("nr", BandManager.getInstance().getNrBand());
        }
        params.put("devicePort", QcomBandUtils.getPortInfo(BaseLib.getContext()));
        // A single attempt with no retry; transport failures reach the view through
        // onRequestError.
        ApiClientHolder.getInstance().getLongTimeoutApi().register(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        AppPresenter.this.addDisposable(disposable);
                    }

                    @Override
                    public void onNext(RegisterResponse response) {
                        // An unsuccessful response ends here without any view callback;
                        // applyRegisterResult saves the device id and posts LoginStateEvent before
                        // onDeviceRegistered runs.
                        if (response == null || !response.success()) {
                            return;
                        }
                        applyRegisterResult(AppPresenter.this, response);
                        if (getView() != null) {
                            getView().onDeviceRegistered(response.getData().getDeviceId());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getView() != null) {
                            getView().onRequestError("requestError", throwable);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void userLogin() {
        // Both account values from AccountManager2 go into params as returned, without checks.
        Map<String, String> params = new HashMap<>();
        String openId = AccountManager2.INSTANCE.getOpenId();
        String vivoToken = AccountManager2.INSTANCE.getVivoToken();
        params.put("openId", openId);
        params.put("vivoToken", vivoToken);

        VLog.d(TAG, "userLogin");
        // retry keeps resubscribing while RetryPredicate accepts the error. The view gets
        // onLoginResult(true) only for a successful response, and false for an unsuccessful
        // response or once retrying gives up.
        ApiClientHolder.getInstance().getLongTimeoutApi().userLogin(params)
                .subscribeOn(Schedulers.io())
                .retry(new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(UserLoginResponse response) {
                        boolean isLoginSuccess = response != null && response.success();
                        VLog.i(TAG, "onNext isLoginSuccess=" + isLoginSuccess);
                        if (getView() != null) {
                            getView().onLoginResult(isLoginSuccess);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        VLog.e(TAG, "onError: " + throwable.getMessage());
                        if (getView() != null) {
                            getView().onLoginResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        VLog.d(TAG, "onComplete");
                    }
                });
    }

    /**
     * Stores the device id and mode-free-combo flag in PrefSettings before posting
     * LoginStateEvent, so subscribers of that event can already read the saved values. Returns
     * without writing for a null or unsuccessful response.
     */
    private void saveRegisterResult(RegisterResponse response) {
        if (response == null || !response.success()) {
            return;
        }
        String deviceId = response.getData().getDeviceId();
        boolean hasModeFreeCombo = response.getData().isHasModeFreeCombo();
        PrefSettings.getInstance(BaseLib.getContext()).saveRegDeviceId(deviceId);
        PrefSettings.getInstance(BaseLib.getContext()).setHasModeFreeCombo(hasModeFreeCombo);
        EventBus.getDefault().post(new LoginStateEvent());
    }

    /**
     * Static bridges used by the lambda and anonymous observers above to call the private helpers
     * on the given presenter.
     */
    static File ensureCosApkFileStatic(AppPresenter presenter) {
        return presenter.ensureCosApkFile();
    }

    static void applyRegisterResult(AppPresenter presenter, RegisterResponse response) {
        presenter.saveRegisterResult(response);
    }
}
