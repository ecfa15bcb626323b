/*
 * Process-wide settings held in public static mutable fields with defaults, and nothing here
 * checks their values. The agent id, server type, token and channel key are read when
 * MasterConsole is built inside RedteaEngine.init, so they only take effect if assigned before
 * init. TASK_DELAY and needDynamicRegisterSimDisableReceiver are read in that same init. The time
 * values are in milliseconds, so TASK_DELAY is 5 * 1000 = 5 seconds.
 */
package com.torleren.masterbase.core;

import com.torleren.masterbase.remote.model.enums.ServerType;

public class Configurations {

  /**
   * Unless reassigned, the default 0 is passed as-is to RemoteConsole.init.
   */
  public static int agentId = 0;
  public static String wechatKey;
  /**
   * Stays null until assigned, like the two key fields below, and is passed unchanged to
   * RemoteConsole.init.
   */
  public static ServerType serverType;

  public static String redteaChannelKey;
  public static String redteaToken;

  //任务的真实间隔时间
  public static int TASK_DELAY = 5 * 1000;

  //执行 scanNetwork的间隔时间，在TASK被执行的时候
  public static int SCAN_NETWORK_DELAY = 5 * 1000;

  //软卡激活的超时时间
  public static int FENDEVEX_ENABLED_TIMEOUT = 240 * 1000;

  //导频的预期时长为10分钟
  public static int PILOT_USE_TIME = 10 * 60 * 1000;

  //disableOrder 的等待时间
  public static long disableDelay = 0;

  //端上本地支持个推的广播
  public static boolean hasGeTui = true;

  public static boolean needRealTimeCheckCardStateAfterEnabled = false;

  //是否本地逻辑，在不满足以下条件的时候就发起撤销回退流程
  public static boolean needRevertEnablingOrder = false;

  /**
   * Starts false, like the flag above, so code that checks it skips that path until it is set.
   */
  public static boolean needRevertPilotState = false;

  //激活订单成功的检测级别，主要是用在激活的时候。4为不允许不检查，3为可以不能检查imei，2为可以不检查device id，1为导频
  public static int enableSuccLevel = 3;

  //针对InternalException，设定的最大重试次数。
  public static int RETRY_TASK_MAX_COUNT = 3;

  //是否支持非台湾的地区启用导频
  public static boolean isEnablePilotAllowedDomestic = false;

  //当前是不是支持升级导频
  public static boolean isSupportedPilotUpdate = false;

  //如果是企业版的话，应该提供这个配置的时候，接入跟换hplmn的方案。比如對於54256，如果要讓用戶體驗硬卡的hplmn網路，先勾選44807，本地切換hplmn，
  // 再勾選下載54256，這時APP會拿到44807的hplmn後自動設定給54256訂單使用
  public static int directedPilot = 0;

  //是否动态注册SIM disable监听器
  public static boolean needDynamicRegisterSimDisableReceiver = true;

  //Locations.json 的真实存储
  public static String LOCATIONS_FILE_NAME = "locations.json";

  public static boolean canEnableAnotherWhenHasEnabledOrder = false;

  /**
   * Default count of 20, kept as a plain int that callers may change at runtime.
   */
  public static int pilotTrafficLimitCount = 20;

  private Configurations() {
    //no instance
  }
}
