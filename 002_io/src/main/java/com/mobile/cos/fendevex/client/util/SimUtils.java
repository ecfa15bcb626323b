/*
 * Static helpers around Android telephony for per-slot SIM state, subscription ids, system
 * properties and JSON events passed to a telephony manager class loaded by name, most of them
 * reaching framework methods through reflection. Caught failures are logged and turned into a
 * neutral value such as "", 0, false, null or SubscriptionManager.INVALID_SUBSCRIPTION_ID, so
 * callers cannot tell a failure from a real empty answer. getSubscriberId converts a slot to a
 * subscription id with getSubIdBySlot before querying. Shared mutable state is limited to the two
 * per-slot absence latches, which waitForSimAbsent replaces and awaits, and one lazily started
 * HandlerThread.
 */
package com.mobile.cos.fendevex.client.util;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.plmn.PlmnInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SimUtils {
    public static final String TAG = SimUtils.class.getSimpleName() + "_cos";
    /**
     * One latch per slot, each with count 1. waitForSimAbsent replaces the latch and then awaits
     * it, so the wait ends early only when countDown is called on the latch currently stored;
     * otherwise it runs to its 5 s timeout. The fields are volatile so a thread calling countDown
     * sees the latch the waiting thread installed.
     */
    public static volatile CountDownLatch slot0AbsentLatch = new CountDownLatch(1);
    public static volatile CountDownLatch slot1AbsentLatch = new CountDownLatch(1);
    /**
     * Null until the first getCommonLooper call, which creates and starts the thread; later calls
     * reuse it.
     */
    private static HandlerThread commonThread;

    /**
     * Fixed set of package names checked by isListedApp. It is built with double-brace
     * initialization, which creates an anonymous ArrayList subclass whose instance initializer
     * runs the add calls.
     */
    private static ArrayList<String> appPackageList = new ArrayList<String>(){
        {
            add("com.ss.android.ugc.aweme");
            add("com.tencent.mm");
            add("com.ss.android.ugc.aweme.lite");
            add("com.dragon.read");
            add("com.baidu.searchbox");
            add("tv.danmaku.bili");
            add("com.xunmeng.pinduoduo");
            add("com.tencent.qqlive");
            add("com.autonavi.minimap");
            add("com.ss.android.article.news");
            add("com.tencent.map");
            add("com.tencent.mobileqq");
            add("com.ss.android.article.video");
            add("com.sankuai.meituan");
            add("com.qiyi.video");
            add("com.UCMobile");
            add("com.xingin.xhs");
            add("com.zhihu.android");
            add("com.ss.android.article.lite");
            add("com.baidu.searchbox.lite");
            add("com.taobao.taobao");
            add("com.xs.fm");
            add("com.phoenix.read");
            add("com.ss.android.ugc.live");
            add("com.quark.browser");
            add("com.kugou.android");
            add("com.tencent.tmgp.pubgmhd");
            add("com.eg.android.AlipayGphone");
            add("com.tencent.mtt");
            add("com.sankuai.meituan.dispatch.crowdsource");
            add("com.baidu.BaiduMap");
            add("com.le123.ysdq");
            add("com.youku.phone");
            add("com.xunlei.downloadprovider");
            add("com.sina.weibo");
            add("com.xiaomi.smarthome");
            add("com.MobileTicket");
            add("com.jingdong.app.mall");
            add("com.ximalaya.ting.android");
            add("com.netease.cloudmusic");
            add("com.baidu.tieba");
            add("com.duowan.kiwi");
            add("com.tencent.news");

            add("com.tencent.wework");
            add("com.chinamworld.main");
            add("com.icbc");
            add("com.android.bankabc");
            add("com.chinamworld.bocmbci");
            add("com.bankofbeijing.mobilebanking");
            add("com.tencent.wemeet.app");

            add("com.baidu.netdisk");
            add("com.youdao.dict");
            add("ctrip.android.view");
            add("com.tongcheng.android");
            add("com.sie.mp");
            add("com.alibaba.android.rimet");
        }

    };
    /**
     * Linear membership test using String.equals, so matching is exact and case-sensitive. A null
     * name returns false because the list holds no null. Every call logs the name, the result and
     * the list size.
     */
    static public boolean isListedApp(String app) {
        boolean ret = appPackageList.contains(app);
        LogUtil.info(TAG, "containsApp app = " + app + " bContain = " + ret + " size = " + appPackageList.size());
        return ret;
    }

    /**
     * Returns the looper of one shared background thread. HandlerThread.getLooper waits until the
     * started thread has prepared its looper, so a Handler built on the result can post right
     * away.
     */
    public static Looper getCommonLooper() {
        if (commonThread == null) {
            commonThread = new HandlerThread("commonHandlerThread");
            commonThread.start();
        }
        return commonThread.getLooper();
    }

    /**
     * 获取网络状态
     */
    public static int getDataNetworkType(Context context,int subId) {

        TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int dataNetworkType = 0;
        try {
            // Calls the per-subscription getDataNetworkType(int) overload. Any failure, including
            // a null TelephonyManager receiver, which makes invoke throw NullPointerException,
            // leaves the result at 0, the value of TelephonyManager.NETWORK_TYPE_UNKNOWN.
            Method getDataNetworkTypeMethod = TelephonyManager.class.getMethod("getDataNetworkType", int.class);
            Object obj = getDataNetworkTypeMethod.invoke(mTelephony,subId);

            if(obj != null) {
                dataNetworkType = (int) obj;
            }
        } catch (Exception e) {
            LogGate.error(TAG, "getDataNetworkType" + e.toString());
        }
        return dataNetworkType;
    }
    /**
     * Reads the default data subscription id through a reflective call to the static
     * SubscriptionManager.getDefaultDataSubscriptionId; the class object passed as receiver is
     * ignored. Any failure, including a null result that fails the unboxing cast, returns
     * INVALID_SUBSCRIPTION_ID (-1).
     */
    public static int getDefaultDataSubId() {
        try {
            Class<?> clazz = Class.forName("android.telephony.SubscriptionManager");
            Method method = clazz.getDeclaredMethod("getDefaultDataSubscriptionId");
            return (int)method.invoke(clazz);
        } catch (Exception e) {
            LogGate.error(TAG, "getDefaultDataSubscriptionId " + e.toString());
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Converts the slot to a subscription id, then passes that id to the per-subscription
     * getSubscriberId(int) overload. An invalid slot, a failed call or a null result returns "". A
     * valid slot with no subscription still reaches the call with INVALID_SUBSCRIPTION_ID, and
     * what that call returns or throws decides the result.
     */
    public static String getSubscriberId(Context context,int slot){
        if(!SlotUtils.isValidSlot(slot)){
            return "";
        }
        TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId = SimUtils.getSubIdBySlot(slot);
        Object iccid = null;
        try {
            Method getSubscriberIdMethod = TelephonyManager.class.getMethod("getSubscriberId", int.class);
            iccid = getSubscriberIdMethod.invoke(mTelephony,subId);

        } catch (Exception e) {
            LogGate.errorWithThrowable(TAG, "getIiBySlot", e);
        }
        if(iccid != null){
            return iccid.toString();
        }
        return "";
    }

    /**
     * Returns the numeric operator string of the network this subscription is registered on, read
     * through the getNetworkOperator(int) overload using the application context from CosApp. A
     * null result or any failure returns "".
     */
    public static String getNetworkOperator(int subId)
    {
        TelephonyManager mTelephony = (TelephonyManager)CosApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        Object operator;
        try {
            Method getNetworkOperatorMethod = TelephonyManager.class.getMethod("getNetworkOperator", int.class);
            operator = getNetworkOperatorMethod.invoke(mTelephony,subId);
            LogUtil.info(TAG,"getNetworkOperator(),subid =" + subId);

            if(operator != null) {
                return operator.toString();
            }
        } catch (Exception e) {
            LogGate.errorWithThrowable(TAG, "getNetworkOperator", e);
        }
        return "";
    }

    /**
     * The default passed to SystemProperties.get is defaultVal, so a missing key or a reflection
     * failure yields defaultVal. Because the value is returned from finally, any throwable not
     * caught above is discarded as well.
     */
    public static String getSystemProperty(String key, String defaultVal) {
        String retVal = defaultVal;
        try {
            //get the android.os.SystemProperties class
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            //get the methods 'get' defined in this class
            Method get = systemProperties.getMethod("get", String.class, String.class);
            //call this get method passing the key whose value is being retrieved
            retVal = (String) get.invoke(systemProperties, key, defaultVal);
        }
        catch (Exception exception) {
            LogUtil.info(TAG, "exception = " + exception.toString());
        }
        finally {
            //return the retrieved value
            return retVal;
        }

    }
    /**
     * Reads the ServiceState of one subscription through getServiceStateForSubscriber(int). It
     * returns null when the call fails or yields nothing, so callers must check for null before
     * use.
     */
    public static ServiceState getServiceState(Context context,int subId)
    {
        TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        Object obj = null;

        try {
            Method hasIccCardMethod = TelephonyManager.class.getMethod("getServiceStateForSubscriber", int.class);
            obj = hasIccCardMethod.invoke(mTelephony,subId);
            if(obj != null) {
                return (ServiceState) obj;
            }
        } catch (Exception e) {
            LogGate.errorWithThrowable(TAG, "hadIccCard", e);
        }
        return null;
    }
    /**
     * Maps a slot to its first subscription id using the static SubscriptionManager.getSubId(int),
     * which returns an array. An invalid slot, a null or empty array, or one of the four listed
     * reflective exceptions yields INVALID_SUBSCRIPTION_ID. Other runtime exceptions, such as a
     * ClassCastException from the array cast, propagate to the caller. Example: a returned {3}
     * gives 3, and an empty array gives -1.
     */
    public static int getSubIdBySlot(int slotId) {
        int[] subId;
        if(!SlotUtils.isValidSlot(slotId)){
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        try {
            Class<?> clazz = Class.forName("android.telephony.SubscriptionManager");
            Method method = clazz.getDeclaredMethod("getSubId",int.class);
            subId = (int[])method.invoke(clazz,slotId);
            if(subId != null && subId.length > 0){
                return subId[0];
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            LogGate.errorWithThrowable(TAG, "getSubId", e);
        }

        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    /**
     * Passes the slot index itself, not a subscription id, to hasIccCard(int). The boxed result is
     * tested through its text, and Boolean.TRUE prints as "true". Only the three listed reflective
     * exceptions are caught, and each gives false.
     */
    public static boolean hasIccCard(Context context,int slot) {
        if(!SlotUtils.isValidSlot((slot))){
            return false;
        }
        TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasIccCard = false;
        try {
            Method hasIccCardMethod = TelephonyManager.class.getMethod("hasIccCard", int.class);
            Object obj = hasIccCardMethod.invoke(mTelephony, slot);

            if (obj != null) {
                String strHasIccCard = obj.toString();
                hasIccCard = strHasIccCard.contains("true");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            LogGate.errorWithThrowable(TAG, "hadIccCard", e);
        }
        return hasIccCard;
    }
    /**
     * This method does not validate the slot; it goes straight to getSimState(int). Only
     * SIM_STATE_ABSENT counts as absent, so every other state, such as locked or not ready, reads
     * as present.
     */
    public static boolean isSimAbsent(int slot){
        TelephonyManager telephonyManager =
                (TelephonyManager) CosApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_ABSENT;
    }
    /**
     * the slot has an enabled virtual sim card
     * @param slot
     * @return true if the slot has an enabled virtual sim card
     */
    public static boolean isSlotVsimEnabled(int slot){
        String vsim = "";
        boolean isVsim = false;
        String property = "";

        // Only slots 0 and 1 have a property; any other slot skips the read and returns false.
        if (slot == 0 || slot == 1) {
            if (slot == 1) {
                property = "gsm.radio.vivo.vsimenable1";
            } else {
                property = "gsm.radio.vivo.vsimenable0";
            }
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method1 = clazz.getDeclaredMethod("get", String.class, String.class);
                // A null property value makes toString throw inside the try, which leaves vsim at
                // "" and the result false.
                vsim = method1.invoke(null,property, "").toString();
            } catch (Exception e) {
                LogUtil.info(TAG,"exception = " + e.toString());
            }
            // Only the exact text "1" means enabled; "" from an unset key or a failed read gives
            // false.
            isVsim = "1".equals(vsim);
        }
        LogUtil.info(TAG,"isSlotHasVsim(),slot =" + slot +",isVsim = "+isVsim);
        return isVsim;

    }
    /**
     * Applies the same per-slot property test as isSlotVsimEnabled, then also requires hasIccCard
     * for the slot. An enabled slot with no card reported therefore returns false, and hasIccCard
     * is only consulted when the property reads "1".
     */
    public static boolean isSlotVsimActive(Context context, int slot){
        String vsim = "";
        boolean isVsim = false;
        String property = "";

        if (slot == 0 || slot == 1) {
            if (slot == 1) {
                property = "gsm.radio.vivo.vsimenable1";
            } else {
                property = "gsm.radio.vivo.vsimenable0";
            }
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method1 = clazz.getDeclaredMethod("get", String.class, String.class);
                vsim = method1.invoke(null,property, "").toString();
            } catch (Exception e) {
                LogUtil.info(TAG,"exception = " + e.toString());
            }
            isVsim = "1".equals(vsim);
        }
        if(isVsim) {
            isVsim = hasIccCard(context, slot);
        }
        LogUtil.info(TAG,"isSlotHasVsim(),slot =" + slot +",isVsim = " + isVsim);
        return isVsim;
    }

    /**
     * 发送虚拟卡卡槽的去激活事件
     * @param slot 关闭的虚拟卡卡槽
     */
    public static void sendDeactivateInfo(int slot){
        // Nothing is sent unless the slot's property reports it enabled, so any slot other than 0
        // or 1 returns at once.
        if(!SimUtils.isSlotVsimEnabled(slot)){
            return;
        }

        try {
            // Loads the class by name, gets its instance from the static getInstance(Context) with
            // the application context, and hands a JSON string to sendDataStoreInfo(String). The
            // slot is sent as text: slot 1 gives activatesim "1" with event "deActivate". Any
            // failure, including a missing class, is logged and the event is dropped.
            Class<?> tmClazz = Class.forName("android.telephony.VivoTelephonyManager");
            Method getInstance = tmClazz.getMethod("getInstance", Context.class);
            Object tmObj = getInstance.invoke(null,CosApp.getContext());


            Method method = tmClazz.getMethod("sendDataStoreInfo",String.class);
            JSONObject eventInfo = new JSONObject();
            eventInfo.put("activatesim",String.valueOf(slot));
            eventInfo.put("event","deActivate");
            method.invoke(tmObj,eventInfo.toString());

        } catch (Exception e) {
            LogGate.error(TAG,"sendDisableCard exception :" + e.getMessage());
        }

    }

    /**
     * 发送iroaming虚拟卡的配置信息，包括目标mcc、rplmn、oplmn和hplmn
     * @param slot 启用iroaming功能的虚拟卡卡槽
     * @param info 包含虚拟卡的rplmn，oplmn，hplmn
     */

    public static void sendRoamingSimInfo(int slot, PlmnInfo info){
        // This method sends the configuration without checking that the slot has an enabled
        // virtual card. A null info throws inside the try and is only logged, so nothing is sent.
        try {
            Class<?> tmClazz = Class.forName("android.telephony.VivoTelephonyManager");
            Method getInstance = tmClazz.getMethod("getInstance", Context.class);
            Object tmObj = getInstance.invoke(null,CosApp.getContext());

            Method method = tmClazz.getMethod("sendDataStoreInfo",String.class);
            String oplmnStr = "";
            // The operator list is joined with commas, so ["A", "B"] becomes "A,B". A null or
            // empty list sends an empty string rather than leaving the key out.
            if(info.getOplmns() != null && !info.getOplmns().isEmpty()) {
                oplmnStr = String.join(",", info.getOplmns());
            }
            JSONObject eventInfo = new JSONObject();
            // CountryCodes returns "" for this field when the property is unset, holds "00" or
            // cannot be read.
            eventInfo.put("desmcc", CountryCodes.getVivoMcc());
            eventInfo.put("activatesim",String.valueOf(slot));
            eventInfo.put("tempvsim","1");
            eventInfo.put("event","vsimConfig");
            eventInfo.put("rplmn",info.getRplmn());
            eventInfo.put("hplmn",info.getHplmn());
            eventInfo.put("oplmn",oplmnStr);
            method.invoke(tmObj,eventInfo.toString());

        } catch (Exception e) {
            LogGate.error(TAG,"sendIroamingSimInfo exception :" +e.getMessage());
        }


    }
    /**
     * 设置默认数据流量卡，始终返回SubscriptionManager.INVALID_SUBSCRIPTION_ID
     * @param subId 数据流量卡的subId
     */
    public static int setDefaultDataSubId(Context context,int subId){
        // getDeclaredMethod also finds non-public methods, whose access is still checked by
        // invoke, so setAccessible(true) must come first. Errors are only logged and the return
        // value is fixed, so the caller cannot tell whether the default actually changed.
        try {
            LogUtil.info(TAG,"setDefaultDataSubId subId = "+subId);
            SubscriptionManager sm = (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            Method method = SubscriptionManager.class.getDeclaredMethod("setDefaultDataSubId", int.class);
            method.setAccessible(true);
            method.invoke(sm,subId);
        } catch (Exception e) {
            LogGate.error(TAG,"setDefaultDataSubId " + e.toString());
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }
    /**
     * The class holds only static members, and the private constructor stops it from being
     * instantiated outside the class.
     */
    private SimUtils() {
    }

    /**
     * 设置SystemProperties中key-value数据
     */
    public static  void setSystemProperty(String key, String value) {
        // The write is skipped when the stored value already equals the new one. Because an unset
        // key reads as "", setting "" on an unset key is also skipped. A null value
        // always goes ahead to the write.
        if(value != null && value.equals(getSystemProperty(key, ""))){
            return;
        }
        // SystemProperties.set is static, so the class object passed as receiver is ignored. Any
        // failure is logged at info level and swallowed, and the caller gets no signal that the
        // value was not written.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method2 = clazz.getMethod("set", String.class, String.class);
            method2.invoke(clazz,key, value);
        }
        catch (Exception exception) {
            LogUtil.info(TAG,"exception = " + exception.toString());
        }
    }

    /**
     * 卡槽中的卡未处于absent状态时，等待对应的latch，最多5s
     * @param slot 卡槽
     */
    public static synchronized void waitForSimAbsent(int slot) {
        // Synchronized on the class, so a second caller blocks until the first caller's wait ends,
        // each wait lasting up to 5 s. The boolean from await is ignored, so the method returns
        // the same way after a countDown or a timeout. Slots other than 0 and 1 only log and
        // return.
        try {
            LogUtil.info(TAG, "waitSimStateAbsent slot: " + slot);
            if (slot == 0) {
                // The fresh latch is installed before the absence check so that a countDown
                // arriving after the check reaches the latch being awaited. A card that is already
                // absent skips the wait entirely.
                slot0AbsentLatch = new CountDownLatch(1);
                if (!isSimAbsent(slot)) {
                    //阻塞5s
                    slot0AbsentLatch.await(5000, TimeUnit.MILLISECONDS);
                }
            } else if (slot == 1) {
                slot1AbsentLatch = new CountDownLatch(1);
                if (!isSimAbsent(slot)) {
                    slot1AbsentLatch.await(5000, TimeUnit.MILLISECONDS);
                }
            }
            LogGate.info(TAG, "waitSimStateAbsent end");
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the interrupted await cleared, so code further up
            // the stack can still see it.
            Thread.currentThread().interrupt();
            LogGate.error(TAG, "waitSimStateAbsent err = " + e.getMessage());
        }
    }

}
