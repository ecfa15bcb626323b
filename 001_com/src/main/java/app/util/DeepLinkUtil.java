/*
 * Turns a URI string into a screen launch. openUri reads the scheme and picks a target. The app's
 * own scheme goes through handleVivoRoaming, handleUri and routeHost, which switch on host and
 * path to open one screen. A text host opens a text page, and http, https and file open the in-app
 * web view. Schemes starting with jsbridge are dropped, and anything else is offered to the system
 * as ACTION_VIEW, falling back to launching a mapped package or showing a toast. Every intent
 * built here gets FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and nothing is kept
 * between calls.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.guide.GuideUrls;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.AllLocationActivity;
import com.mobile.iroaming.activity.BaseHtmlActivity;
import com.mobile.iroaming.activity.CommonTextViewActivity;
import com.mobile.iroaming.activity.CommonWebViewActivity;
import com.mobile.iroaming.activity.GenericQuestionActivity;
import com.mobile.iroaming.activity.HistoryOrderActivity;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.activity.SmartAssistantActivity;
import com.mobile.iroaming.activity.VoiceCallLocationActivity;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.SmartEnableSource;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由跳转
 */

public class DeepLinkUtil {
    private static final String TAG = "DeepLinkUtil";

    /**
     * 外部调用跳转的入口
     *
     * @param context 当前需要执行跳转动作的页面上下文
     * @param uri     路由uri，例如: vivoroaming://orders/detail?orderId=3456789
     */
    public static void openUri(@NonNull Context context, @NonNull String uri) {
        // Uri.parse does not validate. A string with no scheme gives a null scheme, which skips
        // every named branch and reaches the ACTION_VIEW branch at the end; there
        // getSchemePackage(null) returns null, so the user sees the invalid-jump toast.
        Uri deeplink = Uri.parse(uri);
        String scheme = deeplink.getScheme();
        String host = deeplink.getHost();
        boolean isActivityContext = context instanceof Activity;
        if (isActivityContext) {
            VLog.i(TAG, String.format("first jump in %s and origin uri is %s",
                    ((Activity) context).getComponentName().getShortClassName(), uri));
        } else {
            VLog.i(TAG, "originUri:" + uri);
        }

        // The app scheme is routed only when a host is present. An opaque or host-less form of the
        // same scheme falls through to the generic ACTION_VIEW branch instead.
        if ("vivoroaming".equals(scheme) && !TextUtils.isEmpty(host)) {
            handleVivoRoaming(context, uri);
        } else if ("appprotocol".equals(scheme)) {
            // Only the "text" host is acted on. Any other host under this scheme is silently
            // ignored, with no toast. The whole original string is passed as "app_uri" for the
            // target screen to parse.
            if ("text".equals(host)) {
                Intent intent = new Intent();
                intent.setClass(context, CommonTextViewActivity.class);
                intent.putExtra("app_uri", uri);
                if (!isActivityContext) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)
                || TextUtils.equals("file", scheme)) {
            // http, https and file all land here and receive the full original URI under the "uri"
            // extra, not a rewritten one.
            Intent intent = new Intent();
            intent.setClass(context, CommonWebViewActivity.class);
            intent.putExtra("uri", uri);
            if (!isActivityContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (!TextUtils.isEmpty(scheme) && scheme.startsWith("jsbridge")) {
            //忽略 jsbridge 类的跳转
            return;
        } else {
            // Unknown schemes are handed to whatever installed app claims them. startActivity
            // throws when no app matches, and Throwable is caught, so any failure ends in the
            // fallback below rather than a crash.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(deeplink);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Throwable e) {
                // Fallback order: for a scheme that getSchemePackage maps, try opening that
                // package directly, and show the toast only if that also fails. Unmapped schemes
                // go straight to the toast. The error is logged in both cases.
                String packageName = getSchemePackage(scheme);
                if (!TextUtils.isEmpty(packageName)) {
                    if (!HotspotSettingsUtil.openApp(context, packageName)) {
                        ToastUtils.showToast(R.string.tips_jump_invalid);
                    }
                } else {
                    ToastUtils.showToast(R.string.tips_jump_invalid);
                }
                VLog.e(TAG, "jump valid", e);
            }
        }
    }

    /**
     * Exact, case-sensitive match on the scheme name. Null or any scheme other than the two listed
     * returns null, which the caller reads as "no fallback package".
     */
    private static String getSchemePackage(String schemeUri) {
        if (schemeUri == null) {
            return null;
        }
        if ("alipays".equals(schemeUri)) {
            return "com.eg.android.AlipayGphone";
        } else if ("agent".equals(schemeUri)) {
            return "com.vivo.translator";
        } else {
            return null;
        }
    }

    /**
     * Dispatches an app-scheme URI by host, then by path for hosts with sub-pages, taking ids from
     * query parameters. For location, dataplan, orders and settings, a null path returns without
     * navigating. Paths that are not matched under location and orders do nothing. Hosts that are
     * not matched reach the default branch.
     */
    private static void routeHost(Context context, String originUri) {
        Uri uri = Uri.parse(originUri);
        String host = uri.getHost();
        String path = uri.getPath();

        if (host == null) { // host应该不会为空，这样防止运行到switch语句中出现异常
            return;
        }

        switch (host) {
            case "home":
                // "home" launches MainActivity with index 0; orders/currentOrder uses index 1 and
                // the settings paths default to index 2.
                MainActivity.launch(context, 0);
                break;
            case "commonwebview":
                // getQueryParameter returns the decoded value, so a percent-encoded web address in
                // webUrl arrives as a plain URL. A missing or empty webUrl opens nothing.
                String webUrl = uri.getQueryParameter("webUrl");
                if (!TextUtils.isEmpty(webUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(context, CommonWebViewActivity.class);
                    intent.putExtra("uri", webUrl);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                break;
            case "location":
                if (path == null) {
                    return;
                }
                switch (path) {
                    // "/multinational" and "/all" open the same activity and differ only in the
                    // "page" extra, 1 versus 0.
                    case "/multinational":
                        Intent intent1 = new Intent();
                        intent1.putExtra("page", 1);
                        intent1.setClass(context, AllLocationActivity.class);
                        if (!(context instanceof Activity)) {
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent1);
                        break;
                    case "/all": //所有地区
                        Intent intent2 = new Intent();
                        intent2.putExtra("page", 0);
                        intent2.setClass(context, AllLocationActivity.class);
                        if (!(context instanceof Activity)) {
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent2);
                        break;
                }
                break;
            case "dataplan": //流量套餐
                if (path == null) {
                    return;
                }
                // Only "/list" is handled under dataplan. locationId "0" is a special case that
                // opens the all-locations page 0 instead of a detail screen.
                if (path.equals("/list")) {
                    String locationId = uri.getQueryParameter("locationId");
                    VLog.d(TAG, "value :" + locationId);
                    if (!TextUtils.isEmpty(locationId)) {
                        try {
                            if ("0".equals(locationId)) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("page", 0);
                                intent1.setClass(context, AllLocationActivity.class);
                                if (!(context instanceof Activity)) {
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent1);
                                // This break sits inside the try but still leaves the host switch,
                                // so the report and detail launch below are skipped for id "0".
                                break;
                            }
                            Map<String, String> mapReport = new HashMap<>();
                            mapReport.put("setmealid", String.valueOf(locationId));
                            // The location id is reported under the "setmealid" key before the
                            // screen opens.
                            DataReport.reportTraceEvent("012|001|01|048", mapReport, 2);
                            Intent intent = new Intent(context, LocationDetailActivity.class);
                            // A non-numeric id such as "12a" throws NumberFormatException here.
                            // The catch below swallows it, so nothing opens.
                            intent.putExtra("info", Integer.parseInt(locationId));
                            // With CLEAR_TOP and SINGLE_TOP, an existing LocationDetailActivity in
                            // the task has the activities above it cleared and receives this
                            // intent through onNewIntent, instead of a second copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "pay": //暂不支持Deeplink直接跳转
                break;
            case "voicesmslocations": {
                Intent intent = new Intent(context, VoiceCallLocationActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            }
            case "orders":
                if (path == null) {
                    return;
                }
                switch (path) {
                    case "/list":
                        Intent intent = new Intent(context, HistoryOrderActivity.class);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    case "/currentOrder":
                        MainActivity.launch(context, 1);
                        break;
                    case "/detail":
                        // The order id stays a string, and the "from" extra carries the deeplink
                        // source value. An empty or missing orderId opens nothing.
                        String orderId1 = uri.getQueryParameter("orderId");
                        if (!TextUtils.isEmpty(orderId1)) {
                            try {
                                Intent intent1 = new Intent(context, OrderDetailActivity.class);
                                intent1.putExtra("order_id", orderId1);
                                intent1.putExtra("from",
                                        OrderDetailSource.DEEPLINK.getValue());
                                if (!(context instanceof Activity)) {
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                break;
            case "settings":
                if (path == null) {
                    return;
                }
                switch (path) {
                    // "/home" shares its body with default. Java matches the named cases first
                    // whatever their order, so only a path matching none of them, e.g. "/foo",
                    // opens MainActivity with index 2.
                    case "/home":
                    default: {
                        MainActivity.launch(context, 2);
                        break;
                    }
                    case "/smartassistant": {
                        // A missing or empty "source" parameter becomes the UNKNOWN source value,
                        // so start5 never receives an empty string.
                        String sourceFrom = uri.getQueryParameter("source");
                        SmartAssistantActivity.start5(context, TextUtils.isEmpty(sourceFrom) ? SmartEnableSource.UNKNOWN.getValue() : sourceFrom);
                        break;
                    }
                    case "/faq": {
                        Bundle bun = new Bundle();
                        bun.putInt("layoutId", R.layout.roaming_html_main);
                        // The Intent constructor takes only the package name from its context, so
                        // building it with the application context and starting it with the
                        // caller's context still resolves the same activity.
                        Intent intent = new Intent(BaseLib.getContext(), BaseHtmlActivity.class);
                        intent.putExtra("bun", bun);
                        intent.putExtra("loadUrl", GuideUrls.getFaqUrl());
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "/about": {
                        // "/about" and "/terms" open the same activity and differ only in the
                        // layout id and title put into the "bun" bundle.
                        Bundle bun = new Bundle();
                        bun.putInt("layoutId", R.layout.activity_about_iroming);
                        bun.putString("title", context.getString(R.string.about_page_title_label));
                        Intent intent = new Intent(context, GenericQuestionActivity.class);
                        intent.putExtra("bun", bun);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }
                    case "/terms": {
                        Bundle bun = new Bundle();
                        bun.putInt("layoutId", R.layout.activity_user_attention);
                        bun.putString("title", context.getString(R.string.user_terms));
                        Intent intent = new Intent(context, GenericQuestionActivity.class);
                        intent.putExtra("bun", bun);
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        break;
                    }

                }
                break;
            default:
                // A host that is not listed opens the whole original app-scheme URI in the web
                // view, not an http address taken from it.
                Intent intent = new Intent();
                intent.setClass(context, CommonWebViewActivity.class);
                intent.putExtra("uri", originUri);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Empty input is ignored. An app-scheme link with a host and a non-empty "code" query
     * parameter is only logged, e.g. an orders/list link carrying code=7 opens nothing. The same
     * link without code opens order history through routeHost.
     */
    private static void handleUri(Context context, String originUri) {
        if (TextUtils.isEmpty(originUri)) {
            return;
        }
        Uri uri = Uri.parse(originUri);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String code = uri.getQueryParameter("code");

        // 带 code 参数的链接只记录日志，不做跳转
        if ("vivoroaming".equals(scheme)
                && !TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(code)) {
            VLog.i(TAG, "start request directed uri");
            return;
        }
        routeHost(context, originUri);
    }

    /**
     * 处理 vivoRoaming scheme
     *
     * @param context 上下文
     * @param uri     uri
     */
    private static void handleVivoRoaming(Context context, String uri) {
        VLog.i(TAG, String.format("origin uri is : %s", uri));
        // The scheme and host were already checked in openUri; handleUri still checks the code
        // parameter before routing.
        handleUri(context, uri);
    }
}
