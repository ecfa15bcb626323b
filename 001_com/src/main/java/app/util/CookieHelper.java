/*
 * Collects the values a web page reads as cookies and writes them into the WebView CookieManager
 * for one URL. syncCookies puts a fixed status flag, two optional intent extras and five
 * font-scale readings into a map, then adds the value that buildSignature gets from
 * Wave.getValueForCookies for six selected keys, and writes every entry. buildDeviceParams is
 * separate: it returns device type, split-window percent and a "0"/"1" flag for an activity, and
 * syncCookies does not merge it in.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vivo.ic.VLog;
import com.vivo.security.Wave;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CookieHelper {

    private static final String TAG = "CookieHelper";

    private static final String APP_FONT_SCALE_RATIO_TEXT = "vvc_appFontScaleRatio";

    private static final String MAX_FONT_SCALE_RATIO_TEXT = "vvc_maxFontScaleRatio";

    private static final String SYS_FONT_SCALE_RATIO_TEXT = "vvc_sysFontScaleRatio";

    private static final String FONT_SCALE_LEVEL = "vvc_font_level";

    private static final String LARGE_FONT_LEVEL = "vvc_big_font";

    /**
     * Uses form encoding, so "a b&c" becomes "a+b%26c". If the charset were unsupported, the error
     * is logged and "" is returned.
     */
    public static String urlEncode(String value) {
        String encode = "";
        try {
            encode = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VLog.d(TAG, "encodeUTF error " + e, e);
        }
        return encode;
    }

    public static Map<String, String> buildDeviceParams(Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("vvc_device_type", DeviceTypeUtils.getDeviceType());
        params.put("vvc_split_percent", MultiWindowUtils.getActivityWindowPercent(activity));
        params.put("vvc_blur_realtimestate", com.torviria.core.utils.h_2.e(activity) ? "1" : "0");
        return params;
    }

    /**
     * Only these six keys are copied, and a key missing from params is put with a null value. When
     * called from syncCookies, only vvc_openid and vvc_r can be non-null, and only if the intent
     * carried them.
     */
    private static String buildSignature(Context context, HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("vvc_model", params.get("vvc_model"));
        map.put("vvc_u", params.get("vvc_u"));
        map.put("vvc_imei", params.get("vvc_imei"));
        map.put("vvc_openid", params.get("vvc_openid"));
        map.put("vvc_r", params.get("vvc_r"));
        map.put("vvc_elapsedtime", params.get("vvc_elapsedtime"));
        return Wave.getValueForCookies(context, map);
    }

    /**
     * Every entry is written as a cookie for url with path "/". With an empty url, nothing is
     * written, but the signed map is still returned.
     */
    public static HashMap syncCookies(Context context, String url, Intent intent) {
        HashMap<String, String> paraCookies = new HashMap<>();
        paraCookies.put("vvc_status", "0");

        if (intent != null) {
            String openid = intent.getStringExtra("vvc_openid");
            // An absent or empty extra adds no entry at all, so no cookie is written for it,
            // rather than an empty one.
            if (!TextUtils.isEmpty(openid)) {
                paraCookies.put("vvc_openid", urlEncode(openid));
            }
            String r = intent.getStringExtra("vvc_r");
            if (!TextUtils.isEmpty(r)) {
                paraCookies.put("vvc_r", urlEncode(r));
            }
        }

        float currentFontScale = FontSizeUtils.getCurrentFontScale();
        paraCookies.put(SYS_FONT_SCALE_RATIO_TEXT, AdaptUtils2.getSystemFontScaleText(context));
        paraCookies.put(APP_FONT_SCALE_RATIO_TEXT, AdaptUtils2.getAppFontScaleText(context));
        paraCookies.put(MAX_FONT_SCALE_RATIO_TEXT, AdaptUtils2.getMaxFontScaleText(context));
        // String.valueOf gives the float text, for example 1.0f becomes "1.0".
        paraCookies.put(FONT_SCALE_LEVEL, String.valueOf(currentFontScale));
        paraCookies.put(LARGE_FONT_LEVEL, String.valueOf(AdaptUtils2.isLargeFontScale()));

        // This must come after every other put, because the value is computed from entries already
        // in paraCookies. It is then stored under vvc_s and written as a cookie like the rest.
        String valueForCookies = buildSignature(context, paraCookies);
        paraCookies.put("vvc_s", valueForCookies);

        if (!TextUtils.isEmpty(url)) {
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            VLog.d("H5-" + TAG, "url is " + url);
            for (Map.Entry<String, String> entry : paraCookies.entrySet()) {
                // Each string has the form key=value;path=/; for example vvc_status=0;path=/;.
                // Only the two intent extras were URL-encoded before this.
                instance.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";path=/;");
            }
            // createInstance has to run before getInstance, which throws IllegalStateException
            // otherwise. sync then pushes the cookies just set to storage.
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().sync();
        }
        return paraCookies;
    }

}
