/*
 * Routes an incoming deep-link string to an app screen. dispatchUri picks a branch by scheme. A
 * URI with the app's own scheme and a host goes through requestDirectedUriWithRegister, which
 * registers the device if needed. Then, when a code query parameter is present, it asks a
 * promotion endpoint whether to redirect. Whichever URI wins is mapped by parseUri onto JumpUtil
 * calls by host and path. Both network steps run as RequestServerTask instances, so their
 * callbacks arrive later on the main thread, and every failure path falls back to parsing the
 * original URI.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.mobile.iroaming.Global;
import com.torleren.masterbase.lite.util.HttpUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.ActivityInfoResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RedteaSchemeUtil {
    private static final String LOG_TAG = "RedteaSchemeUtil";

    /**
     * Scheme of external deep links, which go through registration and the optional promotion
     * lookup; APP_INNER_SCHEME marks links that open in-app text.
     */
    private static final String SCHEME = "redtearoaming";
    private static final String APP_INNER_SCHEME = "appprotocol";

    private static final String HOST_HOME = "home";
    private static final String HOST_LOCATION = "location";
    private static final String HOST_ORDERS = "orders";
    private static final String HOST_SETTINGS = "settings";
    private static final String HOST_PAY = "pay";
    private static final String HOST_DATA_PLAN = "dataplan";
    private static final String HOST_APP_TEXT = "text";

    private static final String PATH_LOCATION_MULTINATIONAL = "/multinational";
    private static final String PATH_LOCATION_ALL = "/all";

    private static final String PATH_SETTING_HOME = "/home";
    private static final String PATH_SETTING_FEEDBACK = "/feedback";
    private static final String PATH_SETTING_TERMS = "/terms";
    private static final String PATH_SETTING_ABOUT = "/about";
    private static final String PATH_SETTING_QA = "/qa";

    private static final String PATH_ORDER_CURRENTORDER = "/currentOrder";
    private static final String PATH_ORDER_DETAIL = "/detail";
    private static final String PATH_ORDER_LIST = "/list";

    private static final String PATH_PAY_PAYMETHOD = "/paymethod";
    private static final String PATH_PAY_SUCCESS = "/success";

    /**
     * Dataplan paths reuse the same strings as the order paths; parseUri tells them apart only by
     * host, and for dataplans only the list path is acted on.
     */
    private static final String PATH_DATAPLAN_DETAIL = "/detail";
    private static final String PATH_DATAPLAN_LIST = "/list";
    private static final String PATH_DATAPLAN_BUY = "/buy";

    private static final String PARAMETER_DATAPLAN_ID = "dataplanId";
    private static final String PARAMETER_LOCATION_ID = "locationId";
    private static final String PARAMETER_ORDER_ID = "orderId";
    private static final String PARAMETER_CODE = "code";

    /**
     * Built from the scheme, the orders host and the current-order path, so passing it through
     * parseUri opens the order fragment.
     */
    public static final String URI_ORDER_PAGE = SCHEME + "://" + HOST_ORDERS + PATH_ORDER_CURRENTORDER;

    /**
     * Entry point for a raw URI string. The context must be an Activity, since the log line casts
     * it to read the component name, and any other Context throws ClassCastException.
     */
    public static void dispatchUri(@NonNull final Context context, @NonNull final String originUri) {
        Uri orinUri = Uri.parse(originUri);
        String reqScheme = orinUri.getScheme();
        String reqHost = orinUri.getHost();

        LogUtil.i(LOG_TAG, String.format("first jump in %s and origin uri is %s",
                ((Activity) context).getComponentName().getShortClassName(), originUri));

        // Example: a link with this scheme and host orders goes to registration, a link with the
        // inner scheme and host text opens the text view, and an http URI falls to the web view. A
        // link with this scheme but no host also reaches the web view, because neither scheme test
        // matches it.
        if (SCHEME.equals(reqScheme) && !TextUtils.isEmpty(reqHost)) {
            requestDirectedUriWithRegister(context, originUri);
        } else if (APP_INNER_SCHEME.equals(reqScheme)) {
            // Any other host under the inner scheme is ignored and nothing opens.
            if (HOST_APP_TEXT.equals(reqHost)) {
                JumpUtil.jump2CommonTextView(context, originUri);
            }
        } else {
            JumpUtil.jump2CommonWebView(context, originUri);
        }
    }

    /**
     * Maps host and path to a screen with a nested switch. A known host with an unmatched path
     * opens nothing, except settings, whose default opens the profile; an unknown host hands the
     * whole URI to the web view. Example: host orders with path /detail and orderId=42 opens order
     * detail for 42 with an empty third argument.
     */
    private static void parseUri(Context context, String originUri) {
        Uri orinUri = Uri.parse(originUri);

        String reqHost = orinUri.getHost();
        String reqPath = orinUri.getPath();
        switch (reqHost) {
            case HOST_HOME:
                JumpUtil.jump2HomeFragment(context);
                break;
            case HOST_LOCATION:
                // The all path passes 0 and the multinational path passes 1 as the location list
                // argument.
                switch (reqPath) {
                    case PATH_LOCATION_ALL:
                        JumpUtil.jump2LocationList(context, 0);
                        break;
                    case PATH_LOCATION_MULTINATIONAL:
                        JumpUtil.jump2LocationList(context, 1);
                        break;
                }
                break;
            case HOST_DATA_PLAN:
                switch (reqPath) {
                    case PATH_DATAPLAN_LIST:
                        String strLocationId = orinUri.getQueryParameter(PARAMETER_LOCATION_ID);
                        if (!TextUtils.isEmpty(strLocationId)) {
                            try {
                                // Integer.valueOf throws NumberFormatException for text such as
                                // abc or a value past int range; the catch prints it and no screen
                                // opens.
                                int locationId = Integer.valueOf(strLocationId);
                                JumpUtil.jump2LocationDetail(context, locationId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case HOST_PAY:
                // Both pay paths are matched but open nothing.
                switch (reqPath) {
                    case PATH_PAY_SUCCESS:
                        break;
                    case PATH_PAY_PAYMETHOD:
                        break;
                }
                break;
            case HOST_ORDERS:
                switch (reqPath) {
                    case PATH_ORDER_LIST:
                        JumpUtil.jump2OrderHistory(context);
                        break;
                    case PATH_ORDER_DETAIL:
                        String orderId = orinUri.getQueryParameter(PARAMETER_ORDER_ID);
                        if (!TextUtils.isEmpty(orderId)) {
                            try {
                                JumpUtil.jump2OrderDetail(context, orderId, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case PATH_ORDER_CURRENTORDER:
                        JumpUtil.jump2OrderFragment(context);
                        break;
                }
                break;
            case HOST_SETTINGS:
                switch (reqPath) {
                    case PATH_SETTING_FEEDBACK:
                        JumpUtil.jump2ProblemSubmit(context);
                        break;
                    case PATH_SETTING_QA:
                        JumpUtil.jump2GenericQuestion(context);
                        break;
                    case PATH_SETTING_TERMS:
                        JumpUtil.jump2UserAttention(context);
                        break;
                    case PATH_SETTING_ABOUT:
                        JumpUtil.jump2AboutIroming(context);
                        break;
                    // The home path and any unlisted path open the profile fragment.
                    case PATH_SETTING_HOME:
                    default:
                        JumpUtil.jump2ProfileFragment(context);
                }
                break;
            default:
                JumpUtil.jump2CommonWebView(context, originUri);
        }
    }

    /**
     * Chooses, by the global registration flag, between going straight to the promotion lookup and
     * registering the device first.
     */
    private static void requestDirectedUriWithRegister(Context context, String originUri) {
        LogUtil.i(LOG_TAG, String.format("origin uri is : %s", originUri));

        if (Global.isRegisterDevice()) {
            requestDirectedUri(context, originUri);
        } else {
            registerDevice(context, originUri);
        }
    }

    /**
     * Skips the network and routes the URI directly when the scheme differs, the host is empty or
     * no code parameter is present. Otherwise it posts token, deviceId, uid and code to the
     * promotion endpoint. A response asking for a redirect replaces the target with its URI;
     * anything else keeps the original.
     */
    private static void requestDirectedUri(final Context context, final String originUri) {
        if (TextUtils.isEmpty(originUri)) {
            return;
        }

        Uri orinUri = Uri.parse(originUri);
        String reqScheme = orinUri.getScheme();
        String reqHost = orinUri.getHost();
        final String code = orinUri.getQueryParameter(PARAMETER_CODE);

        if (!SCHEME.equals(reqScheme) || TextUtils.isEmpty(reqHost) || TextUtils.isEmpty(code)) {
            parseUri(context, originUri);
            return;
        }

        LogUtil.i(LOG_TAG, "start request directed uri");
        new RequestServerTask<ActivityInfoResponse>(ActivityInfoResponse.class) {
            @Override
            protected ActivityInfoResponse requestServer() {
                JSONObject postData = new JSONObject();
                try {
                    postData.put("token", Global.getPrefSettings().getRegToken());
                    postData.put("deviceId", Global.getPrefSettings().getRegDeviceId());
                    postData.put("uid", Global.getPrefSettings().getRegUid());
                    postData.put("code", code);
                } catch (JSONException e) {
                    LogUtil.e(LOG_TAG, "promotionActivityInfo: ", e);
                }

                String ret = HttpUtil.post("https://promo-qa.example/v1/promotion/activity/getActivityInfo",
                        postData);
                return RemoteUtil.fromJson(ret, ActivityInfoResponse.class);
            }

            @Override
            protected void onSuccess(ActivityInfoResponse response) {
                // Reached only with a non-null response whose success flag is set, as
                // RequestServerTask checks both before calling onSuccess.
                if (response.isNeedRedirect()) {
                    parseUri(context, response.getUri());
                } else {
                    parseUri(context, originUri);
                }
            }

            @Override
            protected boolean onFailure(ActivityInfoResponse rsp) {
                parseUri(context, originUri);
                return true;
            }
        }.start();
    }

    /**
     * Registers only once the license flag is set; without it the URI is dropped and nothing
     * opens. A successful registration re-enters requestDirectedUri, so a code parameter can still
     * trigger the promotion request. A failed one routes the original URI directly.
     */
    private static void registerDevice(final Context context, final String originUri) {
        // 用户已阅读隐私协议
        if (Global.isAcceptedUseLicense()) {
            new RequestServerTask<RegisterResponse>(RegisterResponse.class) {
                @Override
                protected RegisterResponse requestServer() {
                    return Global.getRegisterController().registerDevice();
                }

                @Override
                protected void onSuccess(RegisterResponse response) {
                    requestDirectedUri(context, originUri);
                }

                @Override
                protected boolean onFailure(RegisterResponse rsp) {
                    parseUri(context, originUri);
                    return true;
                }
            }.start();
        }
    }
}
