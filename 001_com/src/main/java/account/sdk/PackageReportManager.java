/*
 * Triggers a one-time package report through AccountFbeReporter on a background thread. The
 * instance is built from the first context passed in and ignores later ones. A report is skipped
 * if this instance already started one, or if the shared preferences hold true for the
 * appId_appVersion_buildNumber key taken from AccountConfig.
 */
package account.sdk;

import android.content.Context;

import appcore.AppContextHolder;

public final class PackageReportManager {
    public static volatile PackageReportManager instance = null;
    public boolean reported = false;
    public final AccountFbeReporter reporter;

    public PackageReportManager(Context context) {
        this.reporter = new AccountFbeReporter(context.getApplicationContext());
    }

    /**
     * 双锁机制安全的实现单例模式
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static PackageReportManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (PackageReportManager.class) {
            if (instance == null) {
                instance = new PackageReportManager(context);
            }
            return instance;
        }
    }

    public final void reportIfNeeded() {
        // reported is set before the task is queued, so a report that fails is not retried by this
        // instance.
        if (this.reported) {
            return;
        }

        Context context = AppContextHolder.getContext();
        // 以 appId_appVersion_buildNumber 作为已上报标记的 key
        String key = new StringBuffer().append(AccountConfig.getInstance().appId)
                .append("_").append(AccountConfig.getInstance().appVersion)
                .append("_").append(AccountConfig.getInstance().buildNumber)
                .toString();
        boolean hasReported = false;
        try {
            hasReported = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE)
                    .getBoolean(key, false);
        } catch (Exception e) {
            AccountLog.error("AccountPreferencesHelper", "getBoolean failed key: " + key);
        }
        if (hasReported) {
            return;
        }
        reported = true;
        // 异步上报
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    reporter.reportOnce();
                } catch (IllegalStateException e) {
                    AccountLog.error("AccountReportUtils", "reportPackageInfo IllegalStateException:" + e);
                } catch (Exception e) {
                    AccountLog.error("AccountReportUtils", "reportPackageInfo Exception:" + e);
                }

            }
        });
    }

}
