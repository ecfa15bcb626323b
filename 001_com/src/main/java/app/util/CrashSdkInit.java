/*
 * Starts the crash collector with an Application, giving it device-identifier callbacks and a
 * network-permission callback backed by a private preference file, then turns log sending on; a
 * null Application is only logged and nothing is started.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.utils.IUserConfig;
import com.vivo.ic.crashcollector.utils.Identifer;

/**
 * Crash SDK 初始化工具类
 */
public class CrashSdkInit{

  public static void init(Application context) {
    if (context == null) {
      VLog.e("CrashSDKUtil", "initCrashSDK application context is null");
      return;
    }
    // Kept final so the callback below can use it; the flag is read on every callback call rather
    // than once here.
    final SharedPreferences prefGdpr = context.getSharedPreferences("roaming_gdpr_pre", Context.MODE_PRIVATE);

    VLog.d("CrashSDKUtil","start CrashCollector.getInstance().init"+System.currentTimeMillis());

    CrashCollector.getInstance().init(context, false, true, new Identifer() {
          @Override
          public String getImei() {
            return SlotUtil.getImei(BaseLib.getContext());
          }

          @Override
          public String getVaid() {
            return ToastUtils.getVaid();
          }
        }, new IUserConfig() {
          @Override
          public boolean isUserAllowAccessNet() {
            // A missing key counts as true, so network access is allowed only after the flag has
            // been stored as false.
            boolean mGdprPre = prefGdpr.getBoolean("mGdprPre", true);
            return !mGdprPre;
          }
        });

    //崩溃日志总开关
    CrashCollector.getInstance().setSendLog(true);
    VLog.d("CrashSDKUtil","end CrashCollector.getInstance().init"+System.currentTimeMillis());
  }
}
