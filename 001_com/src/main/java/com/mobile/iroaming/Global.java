/*
 * Holds process-wide state for the app and wires it to the engine from the masterbase library.
 * appInit must run first: it sets static Configurations fields, initializes the engine, caches its
 * controllers in static fields, creates the handler and registers a local receiver for plan
 * operations, so the getters return null before then. Server calls such as registerDevice,
 * loadOrders and loadLocations run as RequestServerTask subclasses, and a successful registration
 * chains into loading orders and locations. A private Handler drives a repeating scan broadcast
 * and a timed reset of the kill-self flag.
 */
package com.mobile.iroaming;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mobile.iroaming.receiver.PlanOperateReceiver;
import com.mobile.iroaming.util.AnalyticsUtil;
import com.mobile.iroaming.util.BridgeVersionUtil;
import com.mobile.iroaming.util.RequestServerTask;
import com.mobile.iroaming.util.SharePrefSettings;
import com.mobile.iroaming.util.SuperNotificationManager;
import com.mobile.iroaming.util.VivoLiteController;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.core.MasterConsole;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.TaskProcessor;
import com.torleren.masterbase.core.controller.AnalyticsController;
import com.torleren.masterbase.core.controller.AppController;
import com.torleren.masterbase.core.controller.LocationController;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.PayController;
import com.torleren.masterbase.core.controller.PromotionController;
import com.torleren.masterbase.core.controller.RegisterController;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.controller.impl.DefaultPushController;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteConfiguration;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.AdvertisementModel;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.enums.OrderState;
import com.torleren.masterbase.remote.model.enums.ServerType;

import java.lang.reflect.Method;
import java.util.List;

public class Global {
    public static String LOG_TAG = "Global";

    /**
     * 300000 ms is five minutes, the default time before the handler sets sIsKillSelfAllowed back
     * to true.
     */
    private static final long RESET_KILL_SELF_ALLOWED_DELAY = 300000L;

    /**
     * Set by appInit; once it is non-null, checkHasInitedOrNotCurrentProcess treats the process as
     * already initialized.
     */
    public static Context gContext;
    /**
     * hasFindMissingImsi compares order ids against this value, which starts at 0.
     */
    public static int orderIdToFindMissingImsi = 0;
    public static boolean isDelayEnable = false;// 是否处于延迟生效的状态
    public static SuperNotificationManager superNotificationManager;
    public static final int SERVICE_STATUS_NONE = 0;
    public static final int SERVICE_STATUS_PREPAERED = 1;
    public static final int SERVICE_STATUS_ENABLED = 2;
    public static final int SERVICE_STATUS_DISABLED = 3;
    public static final int SERVICE_STATUS_ENABLING = 4;
    /**
     * Holds one of the SERVICE_STATUS_* values above and starts at SERVICE_STATUS_NONE.
     */
    public static int serviceStatus = SERVICE_STATUS_NONE;
    /**
     * The SCAN handler reads this to decide whether to keep rescheduling itself; setInForeground
     * changes it.
     */
    public static boolean isInForeground = true;

    /**
     * setKillSelfNotAllowed clears this, and the handler's RESET_KILL_SELF_ALLOWED message sets it
     * back to true after the delay.
     */
    private static boolean sIsKillSelfAllowed = true;

    /**
     * Created in appInit with the no-argument Handler constructor, so it is bound to the Looper of
     * the thread that calls appInit; it stays null until appInit runs in the main process.
     */
    private static GlobalHandler gHandler = null;

    /**
     * initRedteaEngine takes this console from the engine, and it supplies every controller field
     * below except liteController and defaultPushController.
     */
    private static MasterConsole masterConsole;
    private static PrefSettings prefSettings;
    private static TaskProcessor taskProcessor;
    private static LocationController locationController;
    private static MccController mccController;
    private static NetworkController networkController;
    private static OrderController orderController;
    private static PayController payController;
    private static RegisterController registerController;
    private static FendeVexController fendeVexController;
    private static ServiceCenterController customerServiceController;
    private static PromotionController promotionController;
    private static AppController appController;
    private static LiteController liteController;
    private static DefaultPushController defaultPushController;
    private static AnalyticsController analyticsController;

    public static PrefSettings getPrefSettings() {
        return prefSettings;
    }

    public static TaskProcessor getTaskProcessor() {
        return taskProcessor;
    }

    public static FendeVexController getFendeVexController() {
        return fendeVexController;
    }

    public static RegisterController getRegisterController() {
        return registerController;
    }

    public static LocationController getLocationController() {
        return locationController;
    }

    public static PayController getPayController() {
        return payController;
    }

    public static OrderController getOrderController() {
        return orderController;
    }

    public static MccController getMccController() {
        return mccController;
    }

    public static NetworkController getNetworkController() {
        return networkController;
    }

    public static ServiceCenterController getCustomerServiceController() {
        return customerServiceController;
    }

    public static PromotionController getPromotionController() {
        return promotionController;
    }

    public static AppController getAppController() {
        return appController;
    }

    public static LiteController getLiteController() {
        return liteController;
    }

    public static DefaultPushController getDefaultPushController() {
        return defaultPushController;
    }

    public static AnalyticsController getAnalyticsController() {
        return analyticsController;
    }

    /**
     * Asks masterConsole for its order controller on each call instead of using the cached
     * orderController field.
     */
    public static int getCurrentEnablingOrderId() {
        return masterConsole.getOrderController().getEnablingOrderId();
    }

    public static boolean hasEnabled() {
        return masterConsole.getOrderController().hasEnabledOrder();
    }
    
    /**
     * Message 0 is the SCAN case in GlobalHandler; nothing happens before appInit has created the
     * handler.
     */
    public static void sendScan() {
        if (gHandler != null) {
            gHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Does the setup only once per process, and only in the main process. gContext has to be set
     * before configureRedteaEngine, which reads it. The engine is initialized before the handler
     * exists, so any SCAN message, which reads masterConsole, finds the engine ready.
     */
    public static void appInit(Context context) {
        if (!checkHasInitedOrNotCurrentProcess(context)) { // 判断是否已经初始化
            gContext = context.getApplicationContext();
            configureRedteaEngine();
            initRedteaEngine();
            gHandler = new GlobalHandler();
            Global.superNotificationManager = new SuperNotificationManager(context);

            // The receiver is registered through LocalBroadcastManager, so only in-process
            // broadcasts with action redtea.operator_plan sent through that manager reach it.
            IntentFilter filter = new IntentFilter("redtea.operator_plan");
            LocalBroadcastManager.getInstance(context).registerReceiver(new PlanOperateReceiver(), filter);
        }
    }

    /**
     * Returns true when setup should be skipped, either because gContext is already set or because
     * the process with this pid has a name other than the package name. If the running-process
     * list is null, empty or has no entry for this pid, it returns false and setup goes ahead.
     */
    public static boolean checkHasInitedOrNotCurrentProcess(Context context) {
        if (gContext != null) {
            return true; // 已初始化
        }

        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager
                .getRunningAppProcesses();
        if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : manager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    if (!processName.equals(context.getPackageName())) {
                        return true; // 非主进程
                    }
                    break;

                }
            }
        }
        return false;
    }

    /**
     * Sets static engine options that initRedteaEngine relies on. The plan type flags gain 3, and
     * enableSuccLevel rises from 2 to 3, only when BridgeVersionUtil reports that support on this
     * device. The lite controller is installed at the end so that initRedteaEngine can read it
     * back from LiteEngine.
     */
    private static void configureRedteaEngine() {
        Configurations.agentId = 1;
        if (BridgeVersionUtil.isSupportedDirected(gContext)) {
            RemoteConfiguration.dataPlanTypeFlag = new int[]{1, 2, 3};
        } else {
            RemoteConfiguration.dataPlanTypeFlag = new int[]{1, 2};
        }
        // The result depends on a device system property; see isEnablePilotAllowedDomestic.
        Configurations.isEnablePilotAllowedDomestic = isEnablePilotAllowedDomestic();
        Configurations.canEnableAnotherWhenHasEnabledOrder = true;
        Configurations.isSupportedPilotUpdate = false;
        Configurations.directedPilot = 2;
        Configurations.needRevertEnablingOrder = true;
        Configurations.needRevertPilotState = true;
        initServerType();
        Configurations.wechatKey = "WECHAT_APP_ID_PLACEHOLDER";
        if (BridgeVersionUtil.isSupportedAutoDataEnabled(gContext)) {
            Configurations.enableSuccLevel = 3;
        } else {
            Configurations.enableSuccLevel = 2;
        }
        LiteEngine.getInstance().setLiteController(new VivoLiteController());
    }

    /**
     * Maps 0, 1, 2 and 3 to DEV, QA, STAGING and PRODUCT; any other value leaves
     * Configurations.serverType unchanged. The BuildConfig shown has 3, which gives PRODUCT.
     */
    private static void initServerType() {
        switch (BuildConfig.serverType) {
            case 0:
                Configurations.serverType = ServerType.DEV;
                break;
            case 1:
                Configurations.serverType = ServerType.QA;
                break;
            case 2:
                Configurations.serverType = ServerType.STAGING;
                break;
            case 3:
                Configurations.serverType = ServerType.PRODUCT;
                break;
            default:
                break;
        }
    }

    /**
     * Must run after configureRedteaEngine, because init reads the Configurations values set
     * there. Each controller is cached in a static field so that later calls skip the engine
     * lookup.
     */
    private static void initRedteaEngine() {
        defaultPushController = DefaultPushController.getInstance();
        RedteaEngine.getInstance().init(gContext, true, defaultPushController);
        masterConsole = RedteaEngine.getInstance().getMasterConsole();
        prefSettings = RedteaEngine.getInstance().getPrefSettings();
        taskProcessor = RedteaEngine.getInstance().getTaskProcessor();

        locationController = masterConsole.getLocationController();
        mccController = masterConsole.getMccController();
        networkController = masterConsole.getNetworkController();
        orderController = masterConsole.getOrderController();
        payController = masterConsole.getPayController();
        registerController = masterConsole.getRegisterController();
        fendeVexController = masterConsole.getFendeVexController();
        customerServiceController = masterConsole.getServiceCenterController();
        promotionController = masterConsole.getPromotionController();
        appController = masterConsole.getAppController();
        // Reads back the lite controller that configureRedteaEngine installed.
        liteController = LiteEngine.getInstance().getLiteController();
        analyticsController = masterConsole.getAnalyticsController();
    }

    public static void resetPilotRemainTimes() {
        getFendeVexController().resetPilotRemainTimes();
    }

    /**
     * Does nothing until the user has accepted the license. After a successful registration it
     * uploads usage data and then starts the order load and the location load, each as its own
     * task with the same toast flag.
     */
    public static void registerDevice(final boolean needShowNetworkErrorToast) {
        if (!Global.isAcceptedUseLicense()) {
            return;
        }
        new RequestServerTask<RegisterResponse>(RegisterResponse.class) {
            @Override
            protected RegisterResponse requestServer() {
                return registerController.registerDevice();
            }

            @Override
            protected void onSuccess(RegisterResponse result) {
                AnalyticsUtil.uploadUsage();
                loadOrders(needShowNetworkErrorToast);
                loadLocations(needShowNetworkErrorToast);
            }
        }.setNoNetworkToast(needShowNetworkErrorToast).start();
    }

    /**
     * Fetches orders from the server and hands them to localUpdate, which compares them with the
     * cached copy.
     */
    public static void loadOrders(final boolean needShowNetworkErrorToast) {
        new RequestServerTask<OrdersResponse>(OrdersResponse.class) {
            @Override
            protected OrdersResponse requestServer() {
                return orderController.getV1Orders();
            }

            @Override
            protected void onSuccess(OrdersResponse result) {
                localUpdate(result.getOrders());
            }

            @Override
            protected boolean onFailure(OrdersResponse result) {
                return super.onFailure(result);
            }
        }.setNoNetworkToast(needShowNetworkErrorToast).start();
    }

    /**
     * For each server order whose id matches a cached order, when the server state is PURCHASED,
     * the cached state is ACTIVATED and the cached start date is positive, the cached order is
     * written back and an activate request is sent. Example: server order 7 is PURCHASED and
     * cached order 7 is ACTIVATED with start date 1000, which leads to updateOrder(cached 7) and
     * then activatedOrder(7). A null or empty result list does nothing.
     */
    public static void localUpdate(List<OrderModel> results) {
        if(null == results || results.isEmpty()) {
            return;
        }

        List<OrderModel> orderModels = getCachedOrders();
        for (OrderModel o: results) {
            if(null != orderModels && orderModels.size() > 0){
                for (OrderModel oldOrder: orderModels) {
                    // The inner loop does not stop at a match, so each cached entry with the same
                    // id is checked.
                    if (o.getOrderId() == oldOrder.getOrderId()) {
                        if (OrderState.PURCHASED.getState().equals(o.getOrderState()) &&
                                OrderState.ACTIVATED.getState().equals(oldOrder.getOrderState())) {
                            if (oldOrder.getStartDate() > 0) {
                                orderController.updateOrder(oldOrder);
                                activatedOrder(oldOrder.getOrderId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from localUpdate for orders that the cache shows as activated while the server
     * reports them as purchased.
     */
    private static void activatedOrder(final int orderId) {
        new RequestServerTask<ActivateResponse>(ActivateResponse.class) {
            @Override
            protected ActivateResponse requestServer() {
                return orderController.activateOrder(orderId);
            }


            @Override
            protected void onSuccess(ActivateResponse result) {
            }
        }.start();

    }

    /**
     * Returns the order controller's cached list; the callers here check it for null and empty
     * before using it.
     */
    public static List<OrderModel> getCachedOrders() {
        return orderController.getOrdersFromCache();
    }

    /**
     * Runs the location controller's getCacheAllLocations as a server task; onSuccess does nothing
     * more with the response.
     */
    public static void loadLocations(final boolean needShowNetworkErrorToast) {
        new RequestServerTask<LocationsResponse>(LocationsResponse.class) {
            @Override
            protected LocationsResponse requestServer() {
                return locationController.getCacheAllLocations();
            }

            @Override
            protected void onSuccess(LocationsResponse result) {
            }
        }.setNoNetworkToast(needShowNetworkErrorToast).start();
    }

    /**
     * Uses the five-minute default delay.
     */
    public static synchronized void setKillSelfNotAllowed() {
        setKillSelfNotAllowed(RESET_KILL_SELF_ALLOWED_DELAY);
    }

    /**
     * Each call restarts the timer, because pending reset messages are removed first, so the flag
     * turns true again only delay ms after the latest call. Example: calls at 0 s and 60 s with
     * the default delay give a reset at 360 s. gHandler must already exist, so appInit has to run
     * first.
     */
    public static synchronized void setKillSelfNotAllowed(long delay) {
        sIsKillSelfAllowed = false;
        gHandler.removeMessages(1); // RESET_KILL_SELF_ALLOWED
        gHandler.sendEmptyMessageDelayed(1, delay); // RESET_KILL_SELF_ALLOWED
    }

    /**
     * Reads the flag under the same class lock that setKillSelfNotAllowed uses.
     */
    public static synchronized boolean isKillSelfAllowed() {
        return sIsKillSelfAllowed;
    }

    /**
     * Triggers an immediate scan so the handler can restart its 10-second cycle when the app
     * returns to the foreground.
     */
    public static void setInForeground(boolean value) {
        isInForeground = value;
        sendScan();
    }

    public static boolean isEnabled(int orderId) {
        return orderId == orderController.getEnabledOrderId();
    }

    public static boolean isEnabling(int orderId) {
        return orderId == orderController.getEnablingOrderId();
    }

    /**
     * Reads the stored flag twice, once for the log line and once for the return value.
     */
    public static boolean isAcceptedUseLicense() {
        LogUtil.e(LOG_TAG, "SharePrefSettings.isAcceptedUseLicense():" + SharePrefSettings.isAcceptedUseLicense());
        return SharePrefSettings.isAcceptedUseLicense();
    }

    public static boolean hasFindMissingImsi(int orderId) {
        if (orderIdToFindMissingImsi == orderId) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the Looper of the thread that called appInit. SCAN repeats every 10 s while the app
     * is in the foreground or an order is enabling, and it broadcasts a time-scan intent on each
     * pass. RESET_KILL_SELF_ALLOWED sets the kill-self flag back to true.
     */
    private static class GlobalHandler extends Handler {
        private static final int SCAN = 0;
        private static final int RESET_KILL_SELF_ALLOWED = 1;

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case SCAN: {
                    // Removing pending scans first leaves at most one scan scheduled, even when
                    // sendScan runs between ticks.
                    removeMessages(SCAN);
                    // Once the app is in the background and the enabling order id is 0, the chain
                    // stops until sendScan runs again.
                    if (isInForeground || getCurrentEnablingOrderId() != 0) {
                        sendEmptyMessageDelayed(SCAN, 10000L);
                    }
                    // The broadcast goes out on every SCAN that is handled, including the last
                    // one, which does not reschedule.
                    LocalBroadcastManager.getInstance(gContext).sendBroadcast(new Intent("redtea.time.scan"));
                }
                break;

                case RESET_KILL_SELF_ALLOWED: {
                    sIsKillSelfAllowed = true;
                }
                break;

                default:
                    break;
            }
        }

    }

    /**
     * Passes the current MCC from the lite controller to the MCC controller's area check for the
     * plan.
     */
    public static boolean isInServiceArea(PlanModel plan) {
        return mccController.isInServiceArea(plan, liteController.getCurrentMcc(gContext));
    }

    /**
     * Sends an in-process broadcast, so only receivers registered with LocalBroadcastManager for
     * redtea.pay_succ react to it.
     */
    public static void closePayRelatedActivity() {
        LocalBroadcastManager.getInstance(gContext).sendBroadcast(new Intent("redtea.pay_succ"));
    }

    /**
     * Returns true as soon as any cached order is in the ACTIVATED or PURCHASED state, and false
     * for a null or empty cache.
     */
    public static boolean hasUnusedOrders() {
        boolean result = false;
        List<OrderModel> orders = getCachedOrders();
        if (null != orders && orders.size()>0) {
          for(OrderModel order : orders){
              if(order.getOrderState().equals(OrderState.ACTIVATED.getState())
                      ||order.getOrderState().equals(OrderState.PURCHASED.getState())){
                  result = true;
                  break;
              }
          }
        }
        return result;
    }

    public static boolean isRegisterDevice() {
        return masterConsole.getRegisterController().hasRegistered();
    }

    /**
     * saveBannerCache and loadBannerCache store the advertisement response as JSON under this key.
     */
    private static final String KEY_BANNER = "bannerCache";

    public static void saveBannerCache(AdvertisementResponse response) {
        CacheUtil.getInstance(gContext).put(KEY_BANNER, RemoteUtil.toJson(response));
    }

    /**
     * Returns null when the cached string is empty or fromJson yields null; otherwise it returns
     * the advertisements of the stored response.
     */
    @Nullable
    public static List<AdvertisementModel> loadBannerCache() {
        final String cachedJson = CacheUtil.getInstance(gContext).get(KEY_BANNER);
        if (!TextUtils.isEmpty(cachedJson)) {
            final AdvertisementResponse response = RemoteUtil.fromJson(cachedJson,
                    AdvertisementResponse.class);
            if (response != null) {
                return response.getAdvertisements();
            }
        }
        return null;
    }

    /**
     * Reads the persist.iroaming.enable.pilot system property through reflection on
     * android.os.SystemProperties. Only the exact value "1" gives true. An empty value, any other
     * value, or a reflection failure, which leaves tempResult empty, gives false.
     */
    private static boolean isEnablePilotAllowedDomestic() {
        boolean result = true;
        String tempResult = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", new Class[]{
                    String.class, String.class});
            tempResult = method.invoke(null, "persist.iroaming.enable.pilot", "").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(tempResult) || !"1".equals(tempResult)) {
            result = false;
        }
        return result;
    }
}
