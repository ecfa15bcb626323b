/*
 * Lazily creates one shared AppHelper through a holder class and, once the user has authorized,
 * sets up the app's SDKs. Toast setup starts on a background thread. The tracker, crash reporting,
 * upgrade checking and the account manager are then set up in order on the caller's thread.
 * configTracker switches tracker reporting on or off, and picks the identifier value by OS level.
 */
package app.util;

import android.app.Application;
import android.os.Build;

import com.mobile.iroaming.manager.AccountManager2;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.ic.VLog;

public class AppHelper {
  private AppHelper() {
  }

  /**
   * The holder's static field is built when the holder class is first initialized, so one instance
   * is created, on the first getInstance call, with the JVM's class initialization making that
   * creation thread safe.
   */
  private static class Holder {
    private static final AppHelper INSTANCE = new AppHelper();

    static AppHelper getInstance() {
      return INSTANCE;
    }
  }

  public static AppHelper getInstance() {
    return AppHelper.Holder.getInstance();
  }

  /**
   * 授权后初始化统计、崩溃、升级和账号等SDK
   */
  public void initAfterAuthorized(Application app) {
    if (app == null) {
        return;
    }

    // Toast setup runs on its own thread, so it may finish before or after the SDK setup below;
    // nothing orders the two.
    new Thread(new Runnable() {
      @Override
      public void run() {
          ToastUtils.initToast();
      }
    }).start();


    // The four setup steps share one try block. An exception from any step is logged and skips the
    // steps after it; for example, a crash SDK failure leaves upgrade and account setup undone.
    try {
      configTracker(true);
      VLog.i("AppHelper", "initAfterAuthorized start init Crash SDK");
      CrashSdkInit.init(app);
      VLog.i("AppHelper", "initAfterAuthorized start init Upgrade SDK");
      VersionUpgradeUtil.initUpgrade(app);
      AccountManager2.INSTANCE.init(app);
    } catch (Exception e) {
      VLog.e("AppHelper", "initAfterAuthorized: Exception ", e);
    }
  }

  public void configTracker(boolean enableDefault) {
    // With reporting off, default identifiers are also disabled and the identifier value is 0.
    if (!enableDefault) {
      VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
          .setReportEnable(false)
          .setDefaultIdentifiersEnable(false)
          .build());
      VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
          .setIdentifiers(0)
          .build());
    } else {
      VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
          .setReportEnable(true)
          .setDefaultIdentifiersEnable(true)
          .build());

      // With reporting on, the identifier value depends only on whether the device runs Android 10
      // (Q) or later.
      VivoTracker.setAppIdConfig(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new AppIdConfig.Builder()
          .setIdentifiers(0X24)
          .build()
          : new AppIdConfig.Builder()
          .setIdentifiers(0X25)
          .build());
    }
  }
}
