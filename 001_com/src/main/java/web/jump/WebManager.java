/*
 * Process-wide singleton linking login results and web page launches to the host app. init stores
 * the application context, package name and app type once and registers activity lifecycle
 * callbacks. Those callbacks track the resumed web page activity and drop per-class WebCallback
 * entries when an activity is destroyed. dispatchLoginState saves a login flag to default shared
 * preferences, then notifies each registered callback and sends a report through ReportUtils2
 * using the stored fields. openWebPage sends a network URL through JumpUtils, preferring the
 * tracked web page activity.
 */
package web.jump;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.vivo.unionsdk.utils.j_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jump.JumpUtils;
import page.WebPageChecker;
import report.ReportUtils2;
import sdk.AppInfo;
import sdk.WebCallback;
import user.UserInfo;

public class WebManager
{
  private static WebManager instance;
  private int appType;
  private Context context;
  private UserInfo mUserInfo;
  private String packageName;
  /**
   * Keyed by activity canonical class name, the key the destroy handler removes by; it may be
   * null, and every reader checks for that.
   */
  private HashMap<String, WebCallback> sCallbacks;
  private Activity currentActivity = null;
  private boolean currentResume = false;
  /**
   * Last known resumed flag per activity class name; instances of one class share a single entry.
   */
  private HashMap<String, Boolean> resumedMap = new HashMap();

  /**
   * Synchronized so that concurrent first calls still create only one instance.
   */
  public static synchronized WebManager getInstance()
  {
    if (instance == null)
      instance = new WebManager();
    return instance;
  }

  /**
   * dispatchLoginState calls this only for states other than 2, so custom1 from there is always
   * "0" or "1".
   */
  private void reportEvent(int loginState, String nickname, String token)
  {
    // 0 -> "0", 2 -> no value, anything else -> "1"
    String loginResult = loginState == 0 ? "0" : loginState != 2 ? "1" : null;
    HashMap params = new HashMap();
    params.put("key", "197");
    params.put("custom1", loginResult);
    params.put("custom2", "5");
    ReportUtils2.report(params, this.context, this.appType, this.packageName, nickname, token);
  }

  /**
   * Every callback except resume clears currentResume. Resume sets it, the current activity and a
   * true flag only for classes WebPageChecker accepts, while pause writes false for any class.
   * Non-web classes therefore only ever hold false.
   */
  private void registerLifecycleCallbacks(Application application)
  {
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
    {
      public void onActivityCreated(Activity activity, Bundle bundle)
      {
        WebManager.this.currentResume = false;
      }

      public void onActivityDestroyed(Activity activity)
      {
        WebManager.this.currentResume = false;
        // Compared by instance, so destroying an older activity of the same class keeps the
        // current one.
        if (WebManager.this.currentActivity == activity)
          WebManager.this.currentActivity = null;
        if (WebManager.this.sCallbacks != null)
          WebManager.this.sCallbacks.remove(activity.getClass().getCanonicalName());
      }

      public void onActivityPaused(Activity activity)
      {
        WebManager.this.currentResume = false;
        WebManager.this.resumedMap.put(activity.getClass().getCanonicalName(), Boolean.valueOf(false));
      }

      public void onActivityResumed(Activity activity)
      {
        String className = activity.getClass().getCanonicalName();
        if (WebPageChecker.isWebPage(className))
        {
          WebManager.this.currentActivity = activity;
          WebManager.this.currentResume = true;
          WebManager.this.resumedMap.put(activity.getClass().getCanonicalName(), Boolean.valueOf(true));
        }
      }

      public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
      {
        WebManager.this.currentResume = false;
      }

      public void onActivityStarted(Activity activity)
      {
        WebManager.this.currentResume = false;
      }

      public void onActivityStopped(Activity activity)
      {
        WebManager.this.currentResume = false;
      }
    });
  }

  public void dispatchLoginState(int loginState, UserInfo userInfo, int code)
  {
    // Without init the preference write is skipped, but callbacks still run.
    if (this.context != null)
    {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
      boolean isLogin = false;
      // The flag is true only for state 0 with a non-null user; commit writes synchronously before
      // callbacks run.
      if (loginState == 0)
      {
        if (userInfo != null)
          isLogin = true;
      }
      preferences.edit().putBoolean("com.vivo.unionsdk.IS_LOGIN", isLogin).commit();
    }
    if (this.sCallbacks != null)
    {
      Iterator iterator = this.sCallbacks.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        WebCallback callback = (WebCallback)entry.getValue();
        if (callback != null)
        {
          if ((entry.getKey() != null) && ((entry.getKey() instanceof String)))
          {
            StringBuilder keyMessage = new StringBuilder();
            keyMessage.append("callbackKey = ");
            keyMessage.append((String)entry.getKey());
            j_2.d("WebManager", keyMessage.toString());
          }
          StringBuilder callbackMessage = new StringBuilder();
          callbackMessage.append("callback = ");
          callbackMessage.append(callback.toString());
          j_2.d("WebManager", callbackMessage.toString());
          // State 0 with a null userInfo falls to the last branch, so callbacks get onLoginFailed
          // and the report carries "0". A report is sent once per non-null callback, so three
          // callbacks give three reports.
          if ((loginState == 0) && (userInfo != null))
          {
            callback.onLoginSuccess(userInfo.getOpenId(), userInfo.getToken(), userInfo.getUserName());
            reportEvent(loginState, userInfo.getNickname(), userInfo.getToken());
          }
          else if (loginState == 2)
          {
            callback.onLoginState(code);
          }
          else
          {
            callback.onLoginFailed();
            reportEvent(loginState, null, null);
          }
        }
      }
    }
  }

  public boolean isAnyActivityResumed()
  {
    // True while any web page class sits between resume and pause.
    return this.resumedMap.containsValue(Boolean.valueOf(true));
  }

  public void openWebPage(Activity activity, String url, int pageType)
  {
    // Only http and https URLs pass; any other URL returns silently with nothing launched.
    if (!URLUtil.isNetworkUrl(url))
      return;
    HashMap params = new HashMap();
    params.put("j_type", String.valueOf(1001));
    params.put("webUrl", url);
    params.put("pageType", String.valueOf(pageType));
    Activity targetActivity = this.currentActivity;
    // Prefer the resumed web page activity, else the caller's activity
    if (targetActivity == null)
      targetActivity = activity;
    // The package name comes from the caller's activity, even when the tracked activity launches
    // the jump.
    JumpUtils.openJump(targetActivity, "vivounion://union.vivo.com/openjump", activity.getPackageName(), params);
  }

  public void init(Context appContext, String appId, boolean initFlag, AppInfo appInfo)
  {
    // Only the first call takes effect; later calls only log. The application context is cast to
    // Application for the lifecycle registration.
    if (this.context == null)
    {
      this.context = appContext.getApplicationContext();
      this.packageName = this.context.getPackageName();
      this.appType = appInfo.getAppType();
      StringBuilder initMessage = new StringBuilder();
      initMessage.append("CP invoke init, pkg = ");
      initMessage.append(this.packageName);
      initMessage.append("  appType = ");
      initMessage.append(this.appType);
      j_2.b("WebManager", initMessage.toString());
      registerLifecycleCallbacks((Application)this.context);
      return;
    }
    j_2.f("WebManager", "vivo sdk has initailed!");
  }

  public void setUserInfo(UserInfo userInfo)
  {
    this.mUserInfo = userInfo;
  }
}
