/*
 * Sends one SDK usage report per app id, version and build number, only when the device supports
 * database extras and uses file-based encryption with the user unlocked. reportOnce builds a key
 * from AccountConfig values and checks it against a shared-preferences flag. If the key is not yet
 * marked, it fills a Bundle from AccountConfig and DelegateProvider and starts a ReporterHelper
 * stamped with the current time. It then marks the key, so later calls with the same config stop
 * before reporting.
 */
package account.sdk;

import android.content.Context;
import android.os.Bundle;

import app.account.AccountUtils;
import appcore.DelegateProvider;

import java.util.concurrent.ThreadPoolExecutor;

public final class AccountFbeReporter {

    /**
     * A null context makes reportOnce return at once, with nothing read or sent.
     */
    public final Context context;

    /**
     * Stays null until a call reaches the unlocked file-encryption branch, then holds the key that
     * reportOnce builds and marks.
     */
    public String reportKey;

    public AccountFbeReporter(Context context) {
        this.context = context;
    }

    /**
     * Sends the SDK info report once per appId, appVersion and buildNumber combination (the key
     * PackageReportManager reads), and only
     * on file-encrypted devices whose user is unlocked.
     */
    public final void reportOnce() {

        if (context == null) return;
        if (AccountUtils.isDatabaseExtrasSupported()) {
            // 是否为fbe机型
            String stype = AccountSystemProperties.getSystemProperty("ro.crypto.type", "unknown");
            // Only the exact value "file" counts; the "unknown" default for a missing property
            // leaves isFbe false, so nothing is reported.
            boolean isFbe = "file".equals(stype);
            AccountLog.debug("AccountFBEUtils", "isFBE=" + isFbe + ",prop=" + stype);
            if (isFbe && AccountFbeUtils.isFbeUserUnlocked(context)) {
                // 是否进行过上报
                String sDKInfo = AccountConfig.getInstance().appId + "_" +
                        AccountConfig.getInstance().appVersion + "_" +
                        AccountConfig.getInstance().buildNumber;

                // For appId "app", appVersion "1.0" and buildNumber 5 the key is "app_1.0_5", so a
                // new build number produces a fresh report.
                reportKey = sDKInfo;

                boolean hasReported = false;
                try {
                    // If reading the flag throws, hasReported stays false and the report is sent
                    // again rather than skipped.
                    hasReported = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).getBoolean(sDKInfo, false);
                } catch (Exception e) {
                    AccountLog.warn("AccountPreferencesHelper", "getBoolean failed key: " + sDKInfo);
                }

                AccountLog.info("ReporterPresenter", "hasReported: " + hasReported);

                if (!hasReported) {

                    // 进行数据上传
                    Bundle parameters = new Bundle();
                    parameters.putString("sdkAppPackage", AccountConfig.getInstance().appId);
                    parameters.putString("sdkAppVersionName",AccountConfig.getInstance().channel);
                    parameters.putString("sdkAppVersionCode", String.valueOf(AccountConfig.getInstance().buildNumber));
                    parameters.putString("accountSdkVersionCode",
                            String.valueOf(AccountConfig.getInstance().sdkVersion));
                    parameters.putString("passportSdkVersionCode",
                            String.valueOf(DelegateProvider.getInstance().getLevel()));
                    parameters.putString("sdkAppIsSystemApp",
                            AccountConfig.getInstance().debugMode ? "system" : "non-system");

                    String timestamp = String.valueOf(System.currentTimeMillis());
                    ThreadPoolExecutor executor = CommandExecutor.EVENTS;
                    AccountLog.debug("CommandExecutor", "reporterEvents");
                    new ReporterHelper(timestamp, parameters).start();
                    // The key is marked as soon as start() returns, without checking how the
                    // report turned out.
                    AccountPreferences.setBoolean(context, reportKey);
                }
            }

        }
    }
}
