/*
 * Builds the full endpoint URLs for the remote API as package-visible static strings. init picks
 * one of four base addresses from the ServerType and appends a fixed relative path for each
 * endpoint. Every field stays null until init runs, so init must be called before any request code
 * reads them. Calling init again with another type rebuilds every field from the new base.
 */
package com.torleren.masterbase.remote;

import androidx.annotation.NonNull;

import com.torleren.masterbase.remote.model.enums.ServerType;

class NetworkConstants {

    /////////////////////////////////////////////////////////////////////////////////
    //
    // Server URL
    //
    /////////////////////////////////////////////////////////////////////////////////

    private static final String SERVER_URL_PRODUCT = "https://server.example/";
    /**
     * Each base ends with '/', so the paths appended in init carry no leading slash.
     */
    private static final String SERVER_URL_STAGING = "https://server-staging.example/";
    private static final String SERVER_URL_QA = "https://server-qa.example/";
    private static final String SERVER_URL_DEV = "https://server-dev.example/";

    /////////////////////////////////////////////////////////////////////////////////
    //
    // API
    //
    /////////////////////////////////////////////////////////////////////////////////

    static String SUGGESTS_URL;
    /**
     * These fields are non-final so init can assign them at runtime. Each holds a base address
     * plus its own path.
     */
    static String REGISTER_URL;
    static String LOCATIONS_URL;
    static String LOCATIONS_CACHE_URL;
    static String ORDERS_URL;
    static String ORDERS_V1_URL;
    static String ACTIVATE_URL;
    static String CARDPAY_URL;
    static String PREPAY_URL;
    static String REFUND_URL;
    static String DELETE_ORDER_URL;
    static String GET_IMSI_URL;
    static String EXPIRE_URL;
    static String OVER_DATA_URL;
    static String SUBMIT_PROBLEM_URL;
    static String PING_HOME_URL;
    static String PING_OUTSIDE_URL;
    static String ADVERTISEMENT_URL;
    static String CHECK_UPDATE_URL;
    static String ADVERTISEMENT_V2_URL;
    static String SPLASH_PAGE_URL;
    static String SERVICE_CENTER_URL;
    static String SET_PILOT_USAGE_URL;
    static String UPDATE_PILOT_PROFILE_URL;
    static String GET_DEVICE_INFO_URL;
    static String SET_RESIDENCE_URL;
    static String GET_PROMOTION_INFO_URL;
    static String GET_ACTIVITY_INFO_URL;
    static String RECEIVE_PROMOTION_URL;
    static String UPLOADUSAGE_URL;
    static String CHECK_PAY_STATUS;
    static String CREATE_PAYMENT_URL;
    static String EXECUTE_PAYMENT_URL;

    private NetworkConstants() {}

    /**
     * A single switch picks the base, then every field is reassigned from it. Each assignment is
     * independent, so their order does not matter.
     */
    static void init(@NonNull ServerType serverType) {
        String BASE_URL;

        switch (serverType) {
            case PRODUCT:
                BASE_URL = SERVER_URL_PRODUCT;
                break;
            case STAGING:
                BASE_URL = SERVER_URL_STAGING;
                break;
            case QA:
                BASE_URL = SERVER_URL_QA;
                break;
            case DEV:
                BASE_URL = SERVER_URL_DEV;
                break;
            // Any ServerType not listed above falls back to the staging base.
            default:
                BASE_URL = SERVER_URL_STAGING;
                break;
        }
        // For PRODUCT this yields the product base followed by "dataPlan/suggests".
        SUGGESTS_URL = BASE_URL + "dataPlan/suggests";
        REGISTER_URL = BASE_URL + "device/register";
        // Version segments such as "v1/" or "v2/" are part of each path, so changing the server
        // type never changes which API version an endpoint uses.
        LOCATIONS_URL = BASE_URL + "v1/dataPlan/rtAccount/allLocations";
        LOCATIONS_CACHE_URL = BASE_URL + "dataPlan/cache/allLocations";
        ORDERS_URL = BASE_URL + "order/rtAccount/orders";
        ORDERS_V1_URL = BASE_URL + "v1/order/orders";
        ACTIVATE_URL = BASE_URL + "v1/order/rtAccount/activate";
        CARDPAY_URL = BASE_URL + "payment/process/creditCard";
        PREPAY_URL = BASE_URL + "payment/purchase/prepay";
        REFUND_URL = BASE_URL + "order/rtAccount/refund";
        DELETE_ORDER_URL = BASE_URL + "order/delete";
        GET_IMSI_URL = BASE_URL + "order/getIMSIWithPlmn";
        EXPIRE_URL = BASE_URL + "order/rtAccount/expire";
        OVER_DATA_URL = BASE_URL + "v1/order/volumePlan/expire";
        SUBMIT_PROBLEM_URL = BASE_URL + "support/contact";
        PING_HOME_URL = BASE_URL + "hello";
        // This is the only URL not built from BASE_URL, so it is identical for every ServerType.
        PING_OUTSIDE_URL = "https://www.baidu.com/";
        ADVERTISEMENT_URL = BASE_URL + "advertisement/newest";
        ADVERTISEMENT_V2_URL = BASE_URL + "v2/advertisement/homepage/getAdvertisements";
        CHECK_UPDATE_URL = BASE_URL + "app/latestVersion";
        SPLASH_PAGE_URL = BASE_URL + "app/splashPage";
        SERVICE_CENTER_URL = BASE_URL + "v1/app/appInfo/csInfo";
        SET_PILOT_USAGE_URL = BASE_URL + "netlessRoaming/imsi/setUsage";
        UPDATE_PILOT_PROFILE_URL = BASE_URL + "netlessRoaming/imsi/updateResource";
        SET_RESIDENCE_URL = BASE_URL + "v2/device/residence/setResidence";
        GET_DEVICE_INFO_URL = BASE_URL + "v2/device/deviceInfo/getDeviceInfo";
        GET_PROMOTION_INFO_URL = BASE_URL + "v2/promotion/promotionDetail/getPromotionInfo";
        GET_ACTIVITY_INFO_URL = BASE_URL + "v1/promotion/activity/getActivityInfo";
        RECEIVE_PROMOTION_URL = BASE_URL + "v1/promotion/promotions/receive";
        UPLOADUSAGE_URL = BASE_URL + "v2/imsi/order/uploadUsage";
        CREATE_PAYMENT_URL = BASE_URL + "v1/payment/gateway/createDataPlanPayment";
        EXECUTE_PAYMENT_URL = BASE_URL + "v1/payment/gateway/executePayment";
        CHECK_PAY_STATUS = BASE_URL + "order/rtAccount/checkPayStatus";
    }
}
