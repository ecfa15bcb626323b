/*
 * A static collection of app-wide helpers: Base64 MIME coding, package version lookups, cached
 * device identifiers, preference-based consent and first-start checks, a voice-call capability
 * check, toasts, version formatting and tracking of the current activity. Each identifier getter
 * caches its value in a static field and repeats the lookup while that value is empty. The static
 * initializer registers a lifecycle tracker on the application context. getTopActivity reads what
 * the tracker records and falls back to MainActivity.instanceRef when the tracked activity is
 * gone. Several methods are thin aliases that forward to another method here or to AppUtil.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.service.UpdateVersionService;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;
import com.vivo.identifier.IdentifierManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Base64;
import java.util.List;

public class ToastUtils {

    private static final String TAG = "CommonUtil";

    /**
     * base64解码
     */
    public static byte[] decodeBase64(String requestJsonStr) {
        // The MIME decoder ignores line separators and any other character outside the Base64
        // alphabet, so line-wrapped input still decodes.
        return Base64.getMimeDecoder().decode(requestJsonStr);
    }

    /**
     * base64编码
     */
    public static String encodeBase64(byte[] data) {
        // The MIME encoder splits output into lines of at most 76 characters separated by CRLF, so
        // long payloads contain line breaks.
        return Base64.getMimeEncoder().encodeToString(data);
    }

    /**
     * 获取cos apk版本号
     */
    public static int getCosApkVersionCode() {
        // Returns 0 when the file at UpdateVersionService.apkPath is missing or cannot be parsed,
        // because getPackageArchiveInfo then returns null.
        int version = 0;
        try {
            PackageManager pm = BaseLib.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(UpdateVersionService.apkPath, 0);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            } else {
                VLog.e(TAG, "packageInfo is null");
            }
        } catch (Exception e) {
            VLog.e(TAG, "getCosApkVersion Exception: ", e);
        }
        return version;
    }

    /**
     * Empty means not yet fetched. A getter that gets back empty or null asks again on its next
     * call, because TextUtils.isEmpty treats both the same.
     */
    private static String guid = "";
    private static String vaid = "";
    private static String ufsid = "";
    private static String productName = "";

    public static String getGuid() {
        if (TextUtils.isEmpty(guid)) {
            guid = IdentifierManager.getGUID(BaseLib.getContext());
            VLog.d(TAG, "get g " + guid);
        }

        return guid;
    }

    /**
     * Fills the identifier caches above once the user has agreed; AppHelper runs it on a worker
     * thread because the identifier queries may block.
     */
    public static void initToast() {
        // Each getter skips its lookup once its field is non-empty, so a repeat call costs only
        // the empty checks.
        getGuid();
        getVaid();
        getUfsid();
        getProductName();
    }

    public static MainActivity getMainActivity() {
        // instanceRef is copied to a local so the null check and get() read the same reference. A
        // cleared reference also yields null.
        final Reference<MainActivity> mainActivityReference = MainActivity.instanceRef;
        if (mainActivityReference != null) {
            return mainActivityReference.get();
        }
        return null;
    }

    public static int getMetaDataInt(Context context, String packageName, String metaName) {
        // -1 means either a failed lookup or a missing key, since getInt receives -1 as its
        // default. A package with no meta-data has a null metaData bundle, which throws, is caught
        // and also gives -1.
        int metaData = -1;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            metaData = ai.metaData.getInt(metaName, -1);
        } catch (Exception e) {
            VLog.e(TAG, "getMetaDataByName error: " + e);
        }
        VLog.d(TAG, "getMetaDataByName packageNam:" + packageName + ", metaName:" + metaName + ", result: " + metaData);
        return metaData;
    }

    public static String getProductName() {
        if (TextUtils.isEmpty(productName)) {
            productName = SystemUtils.getProductName();
        }
        return productName;
    }

    public static String getPackageName() {
        // Reads the name back from PackageInfo for this app's own package. The result equals
        // context.getPackageName() unless the lookup fails, in which case it stays empty.
        String packageName = "";
        Context context = BaseLib.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
            } else {
                VLog.e(TAG,"getPackageName: PackageInfo null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG,"getPackageName: PM package not found",e);
        }
        return packageName;
    }

    public static SpannableStringBuilder createStrikethroughText(String text) {
        // text must be non-null because its length is read. The span covers the whole text and is
        // inclusive at both ends, so text inserted later at either edge is struck through too.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        builder.setSpan(strikethroughSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    public static String getUfsid() {
        if (TextUtils.isEmpty(ufsid)) {
        ufsid = SystemUtils.getUfsid();
        }
        return ufsid;
    }

    /**
     * Looks up a fixed companion package; 0 means that package is not installed.
     */
    public static int getCosPackageVersionCode(@NonNull Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo= context.getPackageManager().getPackageInfo("com.mobile.cos.iroaming", 0);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            } else {
                VLog.e(TAG,"getVCosVersionCode: PackageInfo null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG,"getVCosVersionCode: PM package not found",e);
        }
        return version;
    }

    public static String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            vaid = IdentifierManager.getVAID(BaseLib.getContext());
            VLog.d(TAG, "get v " + vaid);
        }

        return vaid;
    }

    public static int getAppVersionCode(@NonNull Context context) {
        int version = 0;
        try {
            // Same lookup as getCosPackageVersionCode, but for this app; it returns 0 on failure.
            // isFirstStart compares the result with 150.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                version = packageInfo.versionCode;
            } else {
                VLog.e(TAG,"getVCosVersionCode: PackageInfo null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG,"getVCosVersionCode: PM package not found", e);
        }
        return version;
    }

    public static String getVersionName(@NonNull Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns empty if the lookup fails. If the manifest sets no versionName,
            // PackageInfo.versionName is null and that null is returned.
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            } else {
                VLog.e(TAG,"getVersionName: PackageInfo null");
            }
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e(TAG,"getVersionName: PM package not found",e);
        }
        return versionName;
    }

    public static String formatVersion(int version){
        // Treats the integer as hundredths: 150 gives "1.50" and 7 gives "0.07". The decimal
        // separator follows the default locale.
        return String.format("%.2f", (float)version / 100);
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null){
            return false;
        }
        // Checks finishing before destroyed, the reverse order of ActivityUtils.isActivityValid,
        // with the same result.
        if (activity.isFinishing()){
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public static boolean isGdprNotAgreed(Context context){
        // A null context reports consent as given (false).
        if(context==null){
            return false;
        }
       SharedPreferences sharedPref = context.getSharedPreferences(
                "roaming_gdpr_pre", Context.MODE_PRIVATE);
        // A missing mGdprPre reads as true, so a fresh install reports not agreed here.
        return sharedPref.getBoolean("mGdprPre", true);
    }

    public static boolean isVoiceCallSupported(Context context){
        //设备硬件是否支持语音通信
        String isDeviceSupportCall = SystemUtils2.getSystemProperty("ro.vivo.vsim.support.call");
        // Only the exact property value "1" counts. Null or any other value means unsupported.
        boolean isDeviceSupportVoiceCall = TextUtils.equals(isDeviceSupportCall, "1");
        //设备语音通信业务属否支持
        int versionInt = getMetaDataInt(context, "com.android.server.telecom", "e.sim.outgoing.version");
        // getMetaDataInt returns -1 on any failure, so a missing telecom package or key reads as
        // unsupported.
        boolean metaDataSupportVoiceCall = (versionInt == 1);
        VLog.d(TAG, "isDeviceSupportVoiceCall:[" + isDeviceSupportVoiceCall + "] metaDataSupportVoiceCall:["
                + metaDataSupportVoiceCall + "]");
        // True only when both the system property and the telecom meta-data allow calls.
        return isDeviceSupportVoiceCall && metaDataSupportVoiceCall;
    }

    public static boolean isMainThread(){
        // Compares threads rather than loopers, so it is true only on the app's main thread.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static boolean isFirstStart(Context context){
        // A null context reports not a first start.
        if(context == null){
            return false;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(
                "roaming_gdpr_pre", Context.MODE_PRIVATE);
        // Same preference file, key and default as isGdprNotAgreed.
        boolean isGdprNotAgreed = sharedPref.getBoolean("mGdprPre", true);
        int versionCode = getAppVersionCode(context);
        // This app's version code decides which flag is read. Below 150 it is firstStart in
        // guideActivity; otherwise it is firstTime in dataStore, and each defaults to true when
        // absent. A failed lookup returns 0 and takes the first branch. For example, version 149
        // with consent stored and firstStart false gives false.
        if(versionCode < 150){
            SharedPreferences sharedPrefGuide = context.getSharedPreferences(
                    "guideActivity", Context.MODE_PRIVATE);
            boolean guideActivityFirstStart = sharedPrefGuide.getBoolean("firstStart", true);
           if(isGdprNotAgreed || guideActivityFirstStart){
               return true;
           }
        }else {
            SharedPreferences sharedPrefGuide = context.getSharedPreferences(
                    "dataStore", Context.MODE_PRIVATE);
            boolean dataStore = sharedPrefGuide.getBoolean("firstTime", true);
            if(isGdprNotAgreed || dataStore){
                return true;
            }
        }
        return false;
    }

    /**
     *  获取Service运行状态
     */
    public static boolean isServiceRunning(Context context, Class<?> clz) {
        ActivityManager manager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (manager == null) {
            VLog.e(TAG,"isServiceRunning: manager == null");
            return false;
        }
        // Integer.MAX_VALUE asks for every running service. On newer Android releases
        // getRunningServices returns only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
            // Only the fully qualified class name is compared; the service's package is not
            // checked.
            if (clz.getName().equals(serviceInfo.service.getClassName())) {
                VLog.i(TAG,"isServiceRunning: " + true);
                return true;
            }
        }
        VLog.i(TAG,"isServiceRunning: " + false);
        return false;
    }

    /**
     *  展示Toast弹窗
     */
    public static void showToastRes(int textId) {
        // Uses the application context from BaseLib, so no activity is needed. The toast is placed
        // 64 dp above the bottom edge, converted to pixels. Toast needs a thread with a Looper,
        // normally the main thread.
        Toast t = Toast.makeText(BaseLib.getContext(), textId, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(BaseLib.getContext(), 64.0F));
        t.show();
    }

    /**
     *  展示Toast弹窗
     */
    public static void showToastText(String text) {
        // Unlike showToastRes, this logs the text before showing it.
        VLog.i(TAG, "Toast:" + text);
        Toast t = Toast.makeText(BaseLib.getContext(), text, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(BaseLib.getContext(), 64.0F));
        t.show();
    }

    /**
     * The show and showToast overloads only forward to showToastRes or showToastText.
     */
    public static void showToast(int textId) {
        showToastRes(textId);
    }

    public static void showToast(String text) {
        showToastText(text);
    }

    public static void show(String text) {
        showToastText(text);
    }

    public static boolean isActivityValid(Activity activity) {
        // Alias of isActivityAlive, kept with the same name as the ActivityUtils check.
        return isActivityAlive(activity);
    }

    public static String formatPrice(int price) {
        // Forwards to AppUtil.formatPrice.
        return AppUtil.formatPrice(price);
    }

    /**
     * The last resumed BaseActivity, tracked from the application's lifecycle callbacks, which are
     * registered when this class is first used (App.onCreate does so before any activity).
     */
    private static WeakReference<BaseActivity> topActivityRef = new WeakReference<>(null);

    static {
        // Runs once when the class loads. The tracker is registered only if BaseLib's context is
        // the Application; otherwise nothing is tracked and getTopActivity relies on the main
        // activity. Any registration error is logged.
        try {
            if (BaseLib.getContext() instanceof Application) {
                ((Application) BaseLib.getContext()).registerActivityLifecycleCallbacks(new TopActivityTracker());
            }
        } catch (Exception e) {
            VLog.e(TAG, "register top activity tracker error: ", e);
        }
    }

    /**
     * Points topActivityRef at the most recently created or resumed BaseActivity; other activities
     * never change it. The platform delivers these callbacks on the main thread, so the field is
     * written from one thread.
     */
    private static class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof BaseActivity) {
                // Set on creation as well as on resume, so an activity still being created already
                // counts as the top one.
                topActivityRef = new WeakReference<>((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof BaseActivity) {
                topActivityRef = new WeakReference<>((BaseActivity) activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only when the destroyed activity is the tracked one; destroying an older
            // activity leaves the reference alone. Because the reference is weak, the activity can
            // still be collected even if this never runs.
            if (topActivityRef.get() == activity) {
                topActivityRef = new WeakReference<>(null);
            }
        }
    }

    /**
     * The top BaseActivity if it is still alive, else the main activity, else null.
     */
    public static BaseActivity getTopActivity() {
        BaseActivity activity = topActivityRef.get();
        // isActivityAlive treats null as dead, so the fallback also covers a garbage-collected
        // activity.
        if (isActivityAlive(activity)) {
            return activity;
        }
        MainActivity mainActivity = getMainActivity();
        // MainActivity is a BaseActivity, so it can be returned directly when alive; otherwise the
        // result is null.
        return isActivityAlive(mainActivity) ? mainActivity : null;
    }

    public static BaseActivity getCurrentActivity() {
        // Alias of getTopActivity.
        return getTopActivity();
    }

    /**
     * Tags this device's analytics events, e.g. "2.1.0_release" from the debug toolkit.
     */
    public static void setMarkTag(String tag) {
        DataReport.setUserTag(tag);
    }

    /**
     * FendeVexManager does not wait for its service on the main thread.
     */
    public static boolean shouldSkipWait() {
        // True exactly when called on the main thread.
        return isMainThread();
    }
}
