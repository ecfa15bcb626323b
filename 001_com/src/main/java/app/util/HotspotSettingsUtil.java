/*
 * Static helpers that open other screens: a launched app, an app store detail page, a browser URL,
 * tethering settings, a network diagnosis deep link, a roaming network query screen and SIM
 * settings. Each builds an Intent and starts it from the passed context, and failures are logged.
 * jumpToNetworkCheck and jumpToTelephonyApp also show a toast through ToastUtils.showToastRes.
 * Only openApp and jumpToAppStore return a success flag. jumpToAppStore adds
 * FLAG_ACTIVITY_NEW_TASK only for non-activity contexts, while jumpToSimSettings always sets it.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

public class HotspotSettingsUtil {

    /**
     * 获取当前应用版本号
     */
    private static int getAppVersionCode() {
        // Starts at -1, so a failed lookup returns -1, which jumpToAppStore then sends as
        // th_version "-1".
        int versionCode = -1;
        try {
            PackageInfo packageInfo = BaseLib.getContext().getPackageManager().getPackageInfo(BaseLib.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean openApp(Context context, String packageName) {
        // A null or empty name returns false without touching the context.
        if (TextUtils.isEmpty(packageName)) {
            VLog.e("JumpUtil", "packageName is empty ");
            return false;
        } else {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which gives false. startActivity is not wrapped here, so its
            // exceptions reach the caller.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            } else {
                VLog.e("JumpUtil", "openApp fail ");
                return false;
            }
        }
    }

    public static boolean jumpToAppStore(Context context, String packageName) {
        if (context==null || TextUtils.isEmpty(packageName)) {
            VLog.e(" jumpToAppStoreDetail", "contex or pkgName is null");
            return false;
        } else {
            boolean ret =true;
                VLog.i(" jumpToAppStoreDetail", "Appgo OnclickTradeLister pkg is :"+packageName);
                Intent intent = new Intent();
                Uri uri = new Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", packageName)
                        .build();
                // Restricting the intent to one package keeps other market handlers from receiving
                // it. If that package is absent, startActivity throws and the method returns
                // false.
                intent.setPackage("com.evmerel.appstore");
                intent.setData(uri);
                // Extra store parameters are sent as a Serializable HashMap under "param": this
                // app's package name and version code, auto-download off, a fixed id of "0" and
                // empty third-party fields.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id","0");
                hashMap.put("is_auto_down","false");
                hashMap.put("th_name",context.getPackageName());
                hashMap.put("th_version",String.valueOf(getAppVersionCode()));
                hashMap.put("third_param","");
                hashMap.put("third_st_param","");
                intent.putExtra("param", hashMap);
                try {
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; an activity context keeps the store in the current
                    // task.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    ret = false;
                    VLog.e(" jumpToAppStoreDetail", "exception :" + e.getMessage());
                }
            return ret;
        }
    }

    /**
     * 通过浏览器打开链接
     *
     * @param mContext
     * @param url
     */
    public static void jumpToBrowser(Context mContext, String url) {
        // A null context or URL returns silently. A URL that no app can handle makes startActivity
        // throw, and the exception is only logged.
        if (mContext == null || url == null) {
            return;
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(i);
        } catch (Exception e) {
            VLog.e("JumpUtil", "Jump2Browser: " + e.getMessage());
        }
    }

    public static void jumpToHotspotSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            // If no activity on the device handles this action, startActivity throws
            // ActivityNotFoundException, which is caught and logged.
            Intent intent = new Intent("android.settings.TETHER_SETTINGS");
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.e("JumpUtil", "jumpToHotspotSettings: " + e.getMessage());
        }
    }

    /**
     * 跳转网络诊断
     * @param mContext
     */
    public static void jumpToNetworkCheck(Context mContext) {
        if (mContext == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The deep link carries fixed query parameters. If nothing resolves it, the exception
            // is logged and the tips_jump_invalid toast is shown.
            intent.setData(Uri.parse("iqoo://com.iqoo.secure/network_diagnose?from_deeplink=1&deeplink_page_from=300&abroad_diagnose=1"));
            mContext.startActivity(intent);
        } catch (Exception e) {
            VLog.e("JumpUtil", "jumpToNetworkCheck error", e);
            ToastUtils.showToastRes(R.string.tips_jump_invalid);
        }
    }

    /**
     * 跳转到已安装的电话应用的漫游网络查询页
     * @param mContext
     */
    public static void jumpToTelephonyApp(Context mContext, ArrayList<String> countryIsoList, String deviceBandInfo) {
        // A non-empty country ISO list is required; null or empty returns without starting
        // anything.
        if (mContext == null || countryIsoList == null || countryIsoList.isEmpty()) {
            return;
        }
        // When the target package is not installed, nothing happens and no toast is shown. The
        // toast appears only when starting the installed screen throws.
        if (PackageUtil.isPackageInstalled("com.vivo.telephonyapp")) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.telephonyapp", "com.vivo.telephonyapp.RoamingNetworkQuery");
                // The band info extra is added only when non-empty, so the target sees it missing
                // rather than empty.
                if (!TextUtils.isEmpty(deviceBandInfo)) {
                    intent.putExtra("DEVICE_BAND_INFO", deviceBandInfo);
                }
                intent.putStringArrayListExtra("countryIso", countryIsoList);
                mContext.startActivity(intent);
            } catch (Exception e) {
                VLog.e("JumpUtil", "jumpToTelephonyApp error", e);
                ToastUtils.showToastRes(R.string.tips_jump_invalid);
            }
        }
    }

    /**
     * 跳转sim卡信息设置页
     *
     * @param context
     * @param phoneId
     */
    public static void jumpToSimSettings(Context context, int phoneId) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is set for every context, so a service or application context
            // works too.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target screen depends on TelephonyUtil.hasIccCard(phoneId).
            intent.setComponent(new ComponentName("com.android.phone", TelephonyUtil.hasIccCard(phoneId) ? "com.android.phone.SimInfoSettings" : "com.android.phone.MobileNetworkSettings"));
            intent.putExtra("phoneId", phoneId);
            // The explicit component is resolved first. If that class is absent on the device, the
            // intent falls back to the data roaming settings action within the same package.
            ActivityInfo aInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
            if (aInfo == null) {
                // The component must be cleared, because an explicit component takes precedence
                // over the action.
                intent.setComponent(null);
                intent.setPackage("com.android.phone");
                intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.e("JumpUtil", "start SimInfoSettings activity error " + e.getMessage());
        }
    }
}
