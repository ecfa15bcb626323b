/*
 * Sends the engine's JSON POSTs to the plan/order server through one shared instance and parses
 * answers into response models. init must run first: post refuses to send and gives null until
 * both a URL and a context exist. Each public method builds a small body (empty, an order id, the
 * plan-type filter or payment fields), then post appends the agent keys, any registration set by
 * setRegisterInfo and the statistics params before calling HttpUtil. The two ping methods are
 * plain GETs that skip all of this.
 */
package com.torleren.masterbase.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.HttpUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.StatisticsUtil;
import com.torleren.masterbase.remote.model.ActivateResponse;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.AdyenPayResponse;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.DeviceInfoResponse;
import com.torleren.masterbase.remote.model.ExecutePaymentResponse;
import com.torleren.masterbase.remote.model.GetIMSIResponse;
import com.torleren.masterbase.remote.model.LocationsResponse;
import com.torleren.masterbase.remote.model.OrderStatusResponse;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PayStatusResponse;
import com.torleren.masterbase.remote.model.PlansResponse;
import com.torleren.masterbase.remote.model.PromotionInfoResponse;
import com.torleren.masterbase.remote.model.ReceivePromotionPlanResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.ServiceCenterResponse;
import com.torleren.masterbase.remote.model.SetPilotUsageResponse;
import com.torleren.masterbase.remote.model.SetResidenceResponse;
import com.torleren.masterbase.remote.model.SplashPageResponse;
import com.torleren.masterbase.remote.model.UpdatePilotProfileResponse;
import com.torleren.masterbase.remote.model.UpdateVersionResponse;
import com.torleren.masterbase.remote.model.enums.PayMethod;
import com.torleren.masterbase.remote.model.enums.ServerType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the engine for the plan/order server. Every request is a JSON POST carrying the
 * agent credentials, the device registration (once known) and the statistics "meta" block; the
 * answer is parsed into the given response model. Methods block: call them off the main thread.
 * A failed request gives null.
 */
public class RemoteConsole {

    private static final String LOG_TAG = "RemoteConsole";

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile RemoteConsole remoteConsole;

    /**
     * Set only by init; while it is null, post treats the console as not initialized.
     */
    private Context context;
    /**
     * Sent as "agentId" on every post; it stays 0 until init runs.
     */
    private int agentId;
    private String token;
    private String channelKey;

    /**
     * Null until setRegisterInfo; post skips null values, so requests made before registration
     * carry no deviceId, token or uid keys.
     */
    private String regDeviceId;
    private String regToken;
    private String regUid;

    private RemoteConsole() {}

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RemoteConsole getInstance() {
        if (remoteConsole == null) {
            synchronized (RemoteConsole.class) {
                if (remoteConsole == null) {
                    remoteConsole = new RemoteConsole();
                }
            }
        }
        return remoteConsole;
    }

    /**
     * Returns this so calls can chain, e.g. getInstance().init(...).loadOrders(). Calling it again
     * replaces the credentials and reconfigures NetworkConstants.
     */
    public RemoteConsole init(@NonNull Context context, int agentId, @Nullable ServerType serverType,
                              @Nullable String token, @Nullable String channelKey) {
        // Keeps the application context when one exists, so the long-lived singleton does not hold
        // on to the component that was passed in.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.agentId = agentId;
        this.token = token;
        this.channelKey = channelKey;
        // A null serverType falls back to PRODUCT; every URL post reads comes from
        // NetworkConstants after this call.
        NetworkConstants.init(serverType != null ? serverType : ServerType.PRODUCT);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Later calls overwrite the values, and passing null drops that key from later requests. This
     * token is sent as "token", separate from the agent token sent as "agentToken".
     */
    public void setRegisterInfo(String deviceId, String token, String uid) {
        this.regDeviceId = deviceId;
        this.regToken = token;
        this.regUid = uid;
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Device
    //
    /////////////////////////////////////////////////////////////////////////////////

    @Nullable
    public RegisterResponse registerDevice(@NonNull Context context, @Nullable String pushClientId,
                                           @Nullable String versionName) {
        // Only clientId and versionName go in the body, each left out when null; the registration
        // keys are added by post only if setRegisterInfo already ran.
        JSONObject body = new JSONObject();
        put(body, "clientId", pushClientId);
        put(body, "versionName", versionName);
        return post(NetworkConstants.REGISTER_URL, body, RegisterResponse.class);
    }

    @Nullable
    public SetResidenceResponse setResidence(@NonNull String residence) {
        JSONObject body = new JSONObject();
        put(body, "residence", residence);
        return post(NetworkConstants.SET_RESIDENCE_URL, body, SetResidenceResponse.class);
    }

    @Nullable
    public DeviceInfoResponse getDeviceInfo() {
        // An empty body still carries every common key that post adds.
        return post(NetworkConstants.GET_DEVICE_INFO_URL, new JSONObject(), DeviceInfoResponse.class);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Plans and locations
    //
    /////////////////////////////////////////////////////////////////////////////////

    @Nullable
    public PlansResponse loadSuggests() {
        // Uses planTypeBody, so suggestions are filtered by the same dataPlanType list as the
        // location requests.
        return post(NetworkConstants.SUGGESTS_URL, planTypeBody(), PlansResponse.class);
    }

    @Nullable
    public LocationsResponse loadAllLocations() {
        return post(NetworkConstants.LOCATIONS_URL, planTypeBody(), LocationsResponse.class);
    }

    @Nullable
    public LocationsResponse loadCacheAllLocations() {
        // Same body as loadAllLocations, sent to the cached-locations endpoint.
        return post(NetworkConstants.LOCATIONS_CACHE_URL, planTypeBody(), LocationsResponse.class);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Orders
    //
    /////////////////////////////////////////////////////////////////////////////////

    @Nullable
    public OrdersResponse loadOrders() {
        // Sends no plan-type filter, unlike loadV1Orders below, which uses planTypeBody.
        return post(NetworkConstants.ORDERS_URL, new JSONObject(), OrdersResponse.class);
    }

    @Nullable
    public OrdersResponse loadV1Orders() {
        return post(NetworkConstants.ORDERS_V1_URL, planTypeBody(), OrdersResponse.class);
    }

    @Nullable
    public OrderStatusResponse deleteOrder(int orderId) {
        // orderBody always writes orderId, even 0 or negative, unlike paymentBody, which drops ids
        // of 0 or less.
        return post(NetworkConstants.DELETE_ORDER_URL, orderBody(orderId), OrderStatusResponse.class);
    }

    @Nullable
    public OrderStatusResponse refundOrder(int orderId) {
        return post(NetworkConstants.REFUND_URL, orderBody(orderId), OrderStatusResponse.class);
    }

    @Nullable
    public ActivateResponse activateOrder(int orderId) {
        return post(NetworkConstants.ACTIVATE_URL, orderBody(orderId), ActivateResponse.class);
    }

    @Nullable
    public PayStatusResponse checkPayStatus(int orderId) {
        return post(NetworkConstants.CHECK_PAY_STATUS, orderBody(orderId), PayStatusResponse.class);
    }

    @Nullable
    public GetIMSIResponse getImsi(int orderId) {
        return post(NetworkConstants.GET_IMSI_URL, orderBody(orderId), GetIMSIResponse.class);
    }

    @Nullable
    public OrderStatusResponse expireOrder(int orderId) {
        return post(NetworkConstants.EXPIRE_URL, orderBody(orderId), OrderStatusResponse.class);
    }

    @Nullable
    public OrderStatusResponse expireOrderForOverData(int orderId, float overDataMb) {
        JSONObject body = orderBody(orderId);
        // Sent as a JSON number beside orderId; a non-finite value such as NaN makes
        // JSONObject.put throw, which put logs, leaving "overData" out of the body.
        put(body, "overData", overDataMb);
        return post(NetworkConstants.OVER_DATA_URL, body, OrderStatusResponse.class);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Payment
    //
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Pays an existing order (orderId > 0) or buys count units of a plan (orderId -1).
     */
    @Nullable
    public <T extends BaseResponse> T prepay(int orderId, int amount, int dataPlanId, int count,
                                             @Nullable String account, @Nullable String zukAccount,
                                             @NonNull PayMethod payMethod, @NonNull Class<T> responseType,
                                             @Nullable String mcc, @Nullable String network) {
        // Negative amount, dataPlanId or count are left out and orderId is kept only when above 0;
        // e.g. prepay(-1, 500, 12, 2, ...) sends amount 500, dataPlanId 12 and count 2 with no
        // orderId.
        JSONObject body = paymentBody(orderId, amount, dataPlanId, count, payMethod, mcc, network);
        // Added only when non-null, so a purchase without accounts sends neither key.
        put(body, "account", account);
        put(body, "zukAccount", zukAccount);
        return post(NetworkConstants.PREPAY_URL, body, responseType);
    }

    @Nullable
    public AdyenPayResponse goCardPay(int orderId, @NonNull String cardEncryptedJson,
                                      @Nullable String currency, @Nullable String mcc,
                                      @Nullable String network) {
        // orderBody sends orderId as given, so a -1 here reaches the server, unlike with prepay.
        JSONObject body = orderBody(orderId);
        // The encrypted card data goes as one JSON string value under "additionalData", not as a
        // nested object.
        put(body, "additionalData", cardEncryptedJson);
        put(body, "currency", currency);
        put(body, "mcc", mcc);
        put(body, "network", network);
        return post(NetworkConstants.CARDPAY_URL, body, AdyenPayResponse.class);
    }

    @Nullable
    public <T extends BaseResponse> T createPayment(int orderId, int amount, int dataPlanId, int count,
                                                    @NonNull PayMethod payMethod,
                                                    @NonNull Class<T> responseType,
                                                    @Nullable String mcc, @Nullable String network) {
        // Same fields and omission rules as prepay without the two account keys; responseType lets
        // the caller pick the model class the answer is parsed into.
        JSONObject body = paymentBody(orderId, amount, dataPlanId, count, payMethod, mcc, network);
        return post(NetworkConstants.CREATE_PAYMENT_URL, body, responseType);
    }

    @Nullable
    public ExecutePaymentResponse executePayment(int orderId, @Nullable String paymentInfo) {
        JSONObject body = orderBody(orderId);
        // Omitted when null, so the server then receives only orderId and the common keys.
        put(body, "paymentInfo", paymentInfo);
        return post(NetworkConstants.EXECUTE_PAYMENT_URL, body, ExecutePaymentResponse.class);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // App
    //
    /////////////////////////////////////////////////////////////////////////////////

    @Nullable
    public UpdateVersionResponse checkVersion() {
        return post(NetworkConstants.CHECK_UPDATE_URL, new JSONObject(), UpdateVersionResponse.class);
    }

    @Nullable
    public SplashPageResponse loadSplashPage() {
        return post(NetworkConstants.SPLASH_PAGE_URL, new JSONObject(), SplashPageResponse.class);
    }

    @Nullable
    public AdvertisementResponse loadAdvertisement() {
        return post(NetworkConstants.ADVERTISEMENT_URL, new JSONObject(), AdvertisementResponse.class);
    }

    @Nullable
    public AdvertisementResponse loadV2Advertisement() {
        return post(NetworkConstants.ADVERTISEMENT_V2_URL, new JSONObject(), AdvertisementResponse.class);
    }

    @Nullable
    public ServiceCenterResponse loadServiceCenterInfo() {
        return post(NetworkConstants.SERVICE_CENTER_URL, new JSONObject(), ServiceCenterResponse.class);
    }

    @Nullable
    public BaseResponse feedback(@Nullable String message, @Nullable String qq,
                                 @Nullable String email, @Nullable String phone) {
        // Every contact field is optional; a null one is simply absent from the body.
        JSONObject body = new JSONObject();
        put(body, "message", message);
        put(body, "qq", qq);
        put(body, "email", email);
        put(body, "phone", phone);
        return post(NetworkConstants.SUBMIT_PROBLEM_URL, body, BaseResponse.class);
    }

    /**
     * Body of the engine server's "hello" page, null when it cannot be reached.
     */
    @Nullable
    public String pingHome() {
        // Skips post: no credentials, statistics or init check are applied, and the raw body text
        // is returned unparsed.
        return HttpUtil.get(NetworkConstants.PING_HOME_URL);
    }

    /**
     * Body of a page outside the engine server, null when it cannot be reached.
     */
    @Nullable
    public String pingOutside() {
        return HttpUtil.get(NetworkConstants.PING_OUTSIDE_URL);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Pilot, promotion, analytics
    //
    /////////////////////////////////////////////////////////////////////////////////

    @Nullable
    public SetPilotUsageResponse setPilotUsage(@NonNull String imsi, long time) {
        JSONObject body = new JSONObject();
        put(body, "imsi", imsi);
        // The long is written as a JSON number under "time" with no unit conversion.
        put(body, "time", time);
        return post(NetworkConstants.SET_PILOT_USAGE_URL, body, SetPilotUsageResponse.class);
    }

    @Nullable
    public UpdatePilotProfileResponse updatePilotProfile(@Nullable String imsi) {
        JSONObject body = new JSONObject();
        put(body, "imsi", imsi);
        return post(NetworkConstants.UPDATE_PILOT_PROFILE_URL, body, UpdatePilotProfileResponse.class);
    }

    @Nullable
    public PromotionInfoResponse getPromotionInfo(int promotionId) {
        JSONObject body = new JSONObject();
        // promotionId is always written, since an int is never null.
        put(body, "promotionId", promotionId);
        return post(NetworkConstants.GET_PROMOTION_INFO_URL, body, PromotionInfoResponse.class);
    }

    @Nullable
    public ReceivePromotionPlanResponse receivePromotionPlan(int promotionId, int dataPlanId) {
        JSONObject body = new JSONObject();
        put(body, "promotionId", promotionId);
        put(body, "dataPlanId", dataPlanId);
        return post(NetworkConstants.RECEIVE_PROMOTION_URL, body, ReceivePromotionPlanResponse.class);
    }

    @Nullable
    public BaseResponse uploadUsage(@NonNull List<AnalyticsOrderModel> analyticsOrderModels) {
        JSONObject body = new JSONObject();
        try {
            // The analytics models are converted to a JSON array string by RemoteUtil and then
            // parsed back into a JSONArray.
            body.put("orders", new JSONArray(RemoteUtil.toAnalyticsOrderJson(analyticsOrderModels)));
        } catch (JSONException e) {
            // If building the array fails, the error is logged and the request still goes out
            // without an "orders" key.
            LogUtil.e(LOG_TAG, "uploadUsage: ", e);
        }
        return post(NetworkConstants.UPLOADUSAGE_URL, body, BaseResponse.class);
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Helpers
    //
    /////////////////////////////////////////////////////////////////////////////////

    private JSONObject orderBody(int orderId) {
        JSONObject body = new JSONObject();
        put(body, "orderId", orderId);
        return body;
    }

    /**
     * Returns an empty body when the flag array is null; an empty array still sends
     * "dataPlanType": []. With flags {1, 3} the body is {"dataPlanType":[1,3]}.
     */
    private JSONObject planTypeBody() {
        JSONObject body = new JSONObject();
        if (RemoteConfiguration.dataPlanTypeFlag != null) {
            JSONArray types = new JSONArray();
            for (int type : RemoteConfiguration.dataPlanTypeFlag) {
                types.put(type);
            }
            put(body, "dataPlanType", types);
        }
        return body;
    }

    /**
     * Negative numbers act as "not given": amount, dataPlanId and count are sent when 0 or more,
     * orderId only when above 0. payMethod is always sent; mcc and network only when non-null.
     */
    private JSONObject paymentBody(int orderId, int amount, int dataPlanId, int count,
                                   PayMethod payMethod, String mcc, String network) {
        JSONObject body = new JSONObject();
        if (orderId > 0) {
            put(body, "orderId", orderId);
        }
        if (amount >= 0) {
            put(body, "amount", amount);
        }
        if (dataPlanId >= 0) {
            put(body, "dataPlanId", dataPlanId);
        }
        if (count >= 0) {
            put(body, "count", count);
        }
        put(body, "payMethod", payMethod.getMethod());
        put(body, "mcc", mcc);
        put(body, "network", network);
        return body;
    }

    /**
     * Null values are skipped so the key is absent rather than JSON null; a JSONException from
     * JSONObject.put is logged and only that key is lost.
     */
    private static void put(JSONObject body, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            body.put(key, value);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "put " + key + ": ", e);
        }
    }

    @Nullable
    private <T extends BaseResponse> T post(@Nullable String url, @NonNull JSONObject body,
                                            @NonNull Class<T> responseType) {
        // An empty URL means NetworkConstants was not set up by init; a null context means init
        // never ran.
        if (TextUtils.isEmpty(url) || context == null) {
            LogUtil.e(LOG_TAG, "post: RemoteConsole is not initialized");
            return null;
        }
        // The common keys are written after the caller's keys, so a caller key of the same name,
        // such as "token", is replaced here.
        put(body, "agentId", agentId);
        put(body, "agentToken", token);
        put(body, "channelKey", channelKey);
        put(body, "deviceId", regDeviceId);
        put(body, "token", regToken);
        put(body, "uid", regUid);
        // Adds the statistics params last, using the context stored by init.
        StatisticsUtil.appendStatisticsParams(context, body);
        String response = HttpUtil.post(url, body);
        // A failed request (null) or an empty body both give null without calling the parser.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        return RemoteUtil.fromJson(response, responseType);
    }
}
