/*
 * Process-wide singleton that starts the SDK once, in the app's main process only. init keeps the
 * application context and prepares LiteEngine's preferences. It then schedules the first
 * TaskProcessor message and registers the connectivity and SIM-disable receivers. After that it
 * builds MasterConsole and picks a push controller. The getters expose these objects and return
 * null until init has run in this process.
 */
package com.torleren.masterbase.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.core.controller.PushController;
import com.torleren.masterbase.core.controller.impl.DefaultPushController;
import com.torleren.masterbase.core.receiver.NetworkChangedReceiver;
import com.torleren.masterbase.core.receiver.SimDisableReceiver;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;

import java.util.List;

public class RedteaEngine {

  /**
   * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile RedteaEngine redteaEngine;

  public static RedteaEngine getInstance() {
    if (redteaEngine == null) {
      synchronized (RedteaEngine.class) {
        if (redteaEngine == null) {
          redteaEngine = new RedteaEngine();
        }
      }
    }

    return redteaEngine;
  }

  private Context context;

  private MasterConsole masterConsole;

  private TaskProcessor taskProcessor;

  private PrefSettings prefSettings;

  private PushController pushController;

  private boolean isInited;

  private RedteaEngine() {
    //no instance
  }

  /**
   * Runs only once per process and only in the process named after the package; a second call or a
   * call from another process returns at once.
   */
  public void init(@NonNull Context context
      , boolean autoBind
      , @Nullable PushController customPushController) {

    //已经被初始化 或者 不是当前进程，则 return
    if (checkHasInitedOrNotCurrentProcess(context)) {
      return;
    }

    // Must come before MasterConsole is built, because its constructor reads getContext().
    if (this.context == null) {
      this.context = context.getApplicationContext();

      //准备LiteEngine.
      prefSettings = LiteEngine.getInstance().init(this.context).getPrefSettings();

      //准备TaskProcessor
      taskProcessor = new TaskProcessor(this);

      // Queues the first task message (what 0) after Configurations.TASK_DELAY, 5000 ms by
      // default.
      taskProcessor.sendEmptyMessageDelayed(0, Configurations.TASK_DELAY);

      IntentFilter intentFilter = new IntentFilter(
          ConnectivityManager.CONNECTIVITY_ACTION);

      NetworkChangedReceiver networkChangedReceiver = new NetworkChangedReceiver();
      // The receiver is given the current network state before it is registered for connectivity
      // broadcasts.
      networkChangedReceiver.initNetworkState(context);

      context.registerReceiver(networkChangedReceiver, intentFilter);

      //动态注册sim_disable监听
      if (Configurations.needDynamicRegisterSimDisableReceiver) {
        IntentFilter intentFilterSimDisable = new IntentFilter("com.torleren.SIM_DISABLE");
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
        context.registerReceiver(new SimDisableReceiver(), intentFilterSimDisable, Context.RECEIVER_EXPORTED);
      }
    }

    masterConsole = new MasterConsole(this, autoBind);

    // A null custom controller falls back to DefaultPushController.
    if (customPushController == null) {
      pushController = DefaultPushController.getInstance();
    } else {
      pushController = customPushController;
    }

    // Set last, so a failure earlier in init leaves the engine marked as not initialised.
    isInited = true;
  }

  public Context getContext() {
    return context;
  }

  public MasterConsole getMasterConsole() {
    return masterConsole;
  }

  public TaskProcessor getTaskProcessor() {
    return taskProcessor;
  }

  public PrefSettings getPrefSettings() {
    return prefSettings;
  }

  public PushController getPushController() {
    return pushController;
  }

  /**
   * Returns true to skip init. It does so when init already ran, or when this pid's process name
   * differs from the package name; for example, a process named "com.app:push" for package
   * "com.app" is skipped.
   */
  private boolean checkHasInitedOrNotCurrentProcess(@NonNull Context context) {
    //未被初始化创建，则判断当前进程是否与启动整个应用的进程名一致，一致的话，才允许被创建。
    if (!isInited) {
      int pid = android.os.Process.myPid();
      ActivityManager mActivityManager = (ActivityManager) context
          .getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList =
          mActivityManager.getRunningAppProcesses();

      if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
            .getRunningAppProcesses()) {
          if (appProcess.pid == pid) {
            return !appProcess.processName.equals(context.getPackageName());
          }
        }
      }

      // If the process list is null or empty, or no entry matches this pid, init is allowed to go
      // ahead.
      return false;
    }

    return true;
  }
}
