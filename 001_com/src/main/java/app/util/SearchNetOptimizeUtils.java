/*
 * Reflection helpers that let the roaming app read and drive hidden telephony framework
 * interfaces. Each public method loads framework classes by name and calls them with the
 * application context from BaseLib. Exceptions are caught and logged, so callers get defaults such
 * as false, -1 or null instead of errors. Order reports are built as string-keyed maps, turned
 * into JSON by JsonUtil and handed to sendDataStoreInfo as one string, while the virtual-SIM
 * activation upload goes through invokeVivoTelephonyApi and a framework parameter object. PLMN
 * details are shared through PrefSettings, cached per order id; uploadVSimActivateInfo refills
 * that cache from the network when it is empty, and sendActivateDataInfo only reads it.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import api.ApiClientHolder;
import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.PlmnInfo;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 找网优化工具类
 * 包含：临时DDS开关、数据漫游状态、优先SIM卡查询、漫游短信通知、套餐激活数据上报
 * 以及套餐用尽异步上报
 */
public class SearchNetOptimizeUtils {
    private static final String TAG = "SearchNetOptimizeUtils";

    /**
     * Copies the three PLMN fields from the cached JSON into the report under lower-case keys.
     * optString yields an empty string for an absent field, so missing fields are sent as empty
     * values rather than left out. If either argument is null nothing is added.
     */
    private static void putPlmnInfo(JSONObject response, HashMap<String, Object> map) {
        if (map != null && response != null) {
            map.put("rplmn", response.optString("RPLMN"));
            map.put("hplmn", response.optString("HPLMN"));
            map.put("oplmn", response.optString("OPLMN"));
        }
    }

    /**
     * Reads the system property persist.radio.enable_temp_dds through the hidden
     * SystemProperties.getBoolean, with false as its default. Before Android Q the property is not
     * read at all, and any reflection failure also leaves the result false.
     */
    public static boolean isTempDdsEnabled() {
        boolean isSwitchOpen = false;
        if (RomUtils.isAndroidQOrLater()) {
            try {
                Class<?> clz = Class.forName("android.os.SystemProperties");
                Method method = clz.getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
                VLog.d(TAG, method.toString());
                // The receiver is null because getBoolean is static; the result is unboxed
                // straight to boolean.
                isSwitchOpen = (boolean) method.invoke(null, "persist.radio.enable_temp_dds", false);
                VLog.d(TAG, "getAutoSwitchSIMSlotSwitch isSwitchOpen : " + isSwitchOpen);
            } catch (Exception e) {
                VLog.e(TAG, "getAutoSwitchSIMSlotSwitch Exception ", e);
            }
        }
        return isSwitchOpen;
    }

    /**
     * 指定卡槽的数据漫游是否开启
     */
    public static boolean isDataRoamingEnabled(int slotId) {
        // Maps the slot to its subscription ids, then reads the per-subscription DATA_ROAMING
        // global setting through GlobalSettingsHelper. Only the first sub id is used; a null or
        // empty array, or any reflection failure, leaves the result false.
        VLog.i(TAG, "check clot id = " + slotId);
        boolean result = false;
        try {
            final Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            final Class<?> globalSettingsHelper = Class.forName("com.android.internal.telephony.GlobalSettingsHelper");

            Method getSubIds = subscriptionManagerClass.getMethod("getSubId", int.class);
            Method getDataRoamingEnable = globalSettingsHelper.getMethod("getBoolean", Context.class, String.class, int.class);

            // getSubId is static, so invoke ignores the Class object passed as its receiver.
            int[] subId = (int[]) getSubIds.invoke(subscriptionManagerClass, slotId);

            if (subId != null && subId.length >= 1) {
                result = (boolean) getDataRoamingEnable.invoke(null, BaseLib.getContext(), Settings.Global.DATA_ROAMING, subId[0]);
                VLog.i(TAG, "getDataRoamingEnable :" + result);
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDataRoamingEnable Exception ", e);
        }
        return result;
    }

    /**
     * Checks only slots 0 and 1 and combines, per slot, the roaming state label with a virtual-SIM
     * label. For example, roaming on and a virtual SIM in slot 0 give " 开启，虚拟卡" under key slot0.
     * The map is serialized to JSON text.
     */
    public static String getSlotStatusSummary() {
        Map<String, Object> slotStatus = new HashMap<>();
        String slot0Status = (isDataRoamingEnabled(0) ? " 开启" : " 关闭 ") + (TelephonyUtil.isVsimEnabled(0) ? "，虚拟卡" : "，非虚拟卡");
        String slot1Status = (isDataRoamingEnabled(1) ? " 开启" : " 关闭 ") + (TelephonyUtil.isVsimEnabled(1) ? "，虚拟卡" : "，非虚拟卡");
        slotStatus.put("slot0", slot0Status);
        slotStatus.put("slot1", slot1Status);
        return GsonUtil.toJson(slotStatus);
    }

    /**
     * 查询漫游优先卡，失败时返回 -1
     */
    public static int queryPrioritySim() {
        // Gets the manager singleton through its static getInstance(Context), then calls
        // getPrioritySimForIRoaming on that instance. A null instance also leaves the -1 default
        // in place.
        VLog.i(TAG, "invokeGetPrioritySimForIRoaming");
        int result = -1;
        try {
            Class<?> clz = Class.forName("android.telephony.VivoTelephonyManager");
            Method getInstanceMethod = clz.getMethod("getInstance", Context.class);
            Object object = getInstanceMethod.invoke(null, BaseLib.getContext());
            if (object != null) {
                Method getPrioritySimForIRoamingMethod = clz.getMethod("getPrioritySimForIRoaming");
                Object prioritySimObject = getPrioritySimForIRoamingMethod.invoke(object);
                if (prioritySimObject != null) {
                    // The boxed return value is unboxed to int; a non-Integer result would throw
                    // here and be caught below.
                    result = (int) prioritySimObject;
                    VLog.i(TAG, "getPrioritySimForIRoaming result = " + result);
                } else {
                    VLog.w(TAG, "getPrioritySimForIRoaming returned null");
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeGetPrioritySimForIRoaming Exception ", e);
        }
        return result;
    }

    /**
     * 设备在国内且订单不是大陆套餐时，通知框架发送漫游短信
     */
    public static void sendSpecialNotify(OrderDataBean orderDataBean) {
        // The checks run in this order. The device MCC from SlotUtil must count as domestic, the
        // order must be present, and the order MCC must not contain a mainland MCC. An empty order
        // MCC passes the third check.
        try {
            String slotMcc = SlotUtil.loadMcc();
            boolean isDomestic = TelephonyUtil.isDomesticVersion(slotMcc);
            if (!isDomestic) {
                VLog.i(TAG, "isDomestic: " + false);
                return;
            }
            if (orderDataBean == null) {
                VLog.i(TAG, "orderDataBean == null ");
                return;
            }
            String orderDataBeanMcc = orderDataBean.getMcc();
            if (!TextUtils.isEmpty(orderDataBean.getMcc()) && MccUtil.isContainChinaMainlandMcc(orderDataBeanMcc)) {
                VLog.i(TAG, "orderDataBean is domestic, do not send notify ");
                return;
            }
            Bundle params = new Bundle();
            params.putInt("roaming_sms_type", 1);
            // dest_city is added only when the order MCC is empty or holds a single value. A value
            // with one comma splits into two parts, so it is treated as multi-destination and the
            // city is left out.
            if (!(!TextUtils.isEmpty(orderDataBeanMcc) && orderDataBeanMcc.split(",").length > 1)) {
                params.putString("dest_city", orderDataBean.getAreaName());
            }
            long activeTime = orderDataBean.getPayTime();
            // A pay time of zero is taken as unset, so the order time is reported instead.
            if (activeTime == 0) {
                activeTime = orderDataBean.getOrderTime();
            }
            VLog.i(TAG, "orderTime = " + activeTime + ", orderDataBeanMcc=" + orderDataBeanMcc);
            Class<?> klass = Class.forName("android.telephony.VivoTelephonyManager");
            Method vivoTelephonyManagerMethod = klass.getMethod("getInstance", Context.class);
            Object object = vivoTelephonyManagerMethod.invoke(null, BaseLib.getContext());
            if (object != null) {
                // The parameter types must match the framework method exactly (int, int, long,
                // String, Bundle). Otherwise getMethod throws, and the only result is the log line
                // in the catch.
                Method notifySpecialMessageMethod = object.getClass().getMethod("notifySpecialMessage",
                        new Class[]{Integer.TYPE, Integer.TYPE, Long.TYPE, String.class, Bundle.class});
                VLog.i(TAG, "notifySpecialMessage params = " + params);
                notifySpecialMessageMethod.invoke(object, 5, -1, activeTime, "-1", params);
            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeNotifySpecialMessage Exception ", e);
        }
    }

    /**
     * 向框架层发送套餐激活数据
     * 包含目的地 mcc、门店 mcc、激活卡槽、套餐 id、订单号及缓存的 PLMN 信息
     */
    public static void sendActivateDataInfo(OrderDataBean orderDataBean) {
        // The whole body sits in one try block. A null order, an unparsable cached PLMN string or
        // a missing framework method each end in a log line, and nothing is sent.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("desmcc", SlotUtil.loadMcc());
            params.put("storemcc", orderDataBean.getMcc());
            params.put("activatesim", orderDataBean.getSelectSlot());
            params.put("dataid", orderDataBean.getComboId());
            params.put("tempvsim", "0");
            params.put("event", "activate");
            params.put("orderid", orderDataBean.getOrderId());
            // PLMN text comes only from the per-order cache that uploadVSimActivateInfo fills;
            // this method never fetches it itself.
            String plmnInfo = PrefSettings.getInstance(BaseLib.getContext()).getPlmnForOrderId(orderDataBean.getOrderId());
            JSONObject response = new JSONObject(plmnInfo);
            VLog.i(TAG, "get PlmnInfo = " + response);
            putPlmnInfo(response, params);
            JSONObject paramsObject = JsonUtil.mapToJson(params);

            Class<?> clz = Class.forName("android.telephony.VivoTelephonyManager");
            Method getInstanceMethod = clz.getMethod("getInstance", Context.class);
            Object object = getInstanceMethod.invoke(null, BaseLib.getContext());
            if (object != null) {
                // sendDataStoreInfo takes the whole report as a single JSON string.
                Method sendDataStoreInfoMethod = clz.getMethod("sendDataStoreInfo", String.class);
                VLog.i(TAG, "SendDataStoreInfo params = " + paramsObject.toString());
                sendDataStoreInfoMethod.invoke(object, paramsObject.toString());

            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeSendDataStoreInfo Exception ", e);
        }
    }

    /**
     * Hands the work to AppExecutors.execute and returns without waiting, so the caller never
     * learns whether the report was sent.
     */
    public static void sendComboUsedUpAsync(final String orderId) {
        VLog.i(TAG, "invokeSendDataStoreInfoForComboUsedUp");
        AppExecutors.execute(() -> sendComboUsedUpInfo(orderId));
    }

    // 通过 ITelephony.vivoTelephonyApi 反射调用厂商接口，返回其参数表
    private static HashMap<String, Object> invokeVivoTelephonyApi(String apiTag, Map<String, Object> params) {
        // Returns null for a null tag, when getITelephony gives null, when the framework call
        // returns null, or on any exception; callers must handle null.
        if (apiTag == null) {
            return null;
        }

        HashMap<String, Object> map = null;
        try {
            TelephonyManager vivoTelephonyManager = (TelephonyManager) BaseLib.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is not public. It is looked up with getDeclaredMethod on the manager's
            // runtime class and opened with setAccessible before it is invoked.
            Method getITelephonyMethod = vivoTelephonyManager.getClass().getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object mITelephony = getITelephonyMethod.invoke(vivoTelephonyManager);
            if (mITelephony != null) {
                Class<?> klass = Class.forName("com.android.internal.telephony.VivoTelephonyApiParams");
                Constructor<?> constructor = klass.getConstructor(String.class);
                // The tag chooses which framework API runs. Entries from params are copied one by
                // one into the parameter object through its put method.
                Object apiObjParams = constructor.newInstance(apiTag);
                if (params != null) {
                    Method putMethod = klass.getMethod("put", String.class, Object.class);
                    for (String key : params.keySet()) {
                        // 卡槽参数为负时不传入
                        if ("slot".equals(key) || "phoneId".equals(key)) {
                            // The cast assumes an Integer under slot or phoneId; any other type
                            // throws and aborts the whole call. For example, slot -1 is skipped,
                            // while 0 is passed on.
                            int slot = (int) params.get(key);
                            if (slot < 0) {
                                continue;
                            }
                        }
                        putMethod.invoke(apiObjParams, key, params.get(key));
                    }
                }

                Method vivoTelephonyApiMethod = mITelephony.getClass().getMethod(
                        "vivoTelephonyApi", klass);
                Object paramsObject = vivoTelephonyApiMethod.invoke(mITelephony, apiObjParams);
                if (paramsObject != null) {
                    Method getParamValues = paramsObject.getClass().getMethod("getParamValues");
                    // The values map is cast without a check to HashMap, so a different map type
                    // would throw and be logged.
                    map = (HashMap<String, Object>) getParamValues.invoke(paramsObject);
                }
            } else {
                VLog.e(TAG, "invoke method: " + apiTag + " error!");
            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeApi ", e);
        }

        return map;
    }

    /**
     * Picks one entry out of the framework's returned map by resultTag. The result is null when
     * the call failed or the key is absent.
     */
    private static Object invokeApiForResult(String apiTag, String resultTag, Map<String, Object> params) {
        Map<String, Object> map = invokeVivoTelephonyApi(apiTag, params);
        Object result = null;
        if (map != null) {
            VLog.i(TAG, "invokeApi1 resultName " + resultTag + " resultMap " + map.get(resultTag));
            result = map.get(resultTag);
        }
        return result;
    }

    /**
     * Returns early for an invalid order id or an order that OrderUtil classifies as combo 4. If
     * the local lookup finds nothing and that check passes, the report is still sent, just without
     * dataid.
     */
    private static void sendComboUsedUpInfo(String orderId) {
        try {
            if (!ValidationUtil.isValidOrderId(orderId)) {
                VLog.e(TAG, "invokeSendDataStoreInfoForComboUsedUp invalid order id:" + orderId);
                return;
            }
            OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
            if (OrderUtil.isCombo4Order(orderDataBean)) {
                VLog.e(TAG, "invokeSendDataStoreInfoForComboUsedUp is pilot free order");
                return;
            }
            DefaultSlotManager instance = DefaultSlotManager.INSTANCE;
            // The occupied subscription id is sent unchanged, with no check on its value.
            int subId = instance.getOccupiedSubId();
            HashMap<String, Object> params = new HashMap<>();
            params.put("event", "comboUsedUpForDialog");
            params.put("occupied_subId", subId);
            params.put("orderid", orderId);
            if (orderDataBean != null) {
                params.put("dataid", orderDataBean.getComboId());
            }

            JSONObject paramsObject = JsonUtil.mapToJson(params);
            Class<?> clz = Class.forName("android.telephony.VivoTelephonyManager");
            Method getInstanceMethod = clz.getMethod("getInstance", Context.class);
            Object object = getInstanceMethod.invoke(null, BaseLib.getContext());
            if (object != null) {
                Method sendDataStoreInfoMethod = clz.getMethod("sendDataStoreInfo", String.class);
                VLog.i(TAG, "SendDataStoreInfo params = " + paramsObject.toString());
                sendDataStoreInfoMethod.invoke(object, paramsObject.toString());
            }
        } catch (Exception e) {
            VLog.e(TAG, "invokeSendDataStoreInfoForComboUsedUp Exception ", e);
        }
    }

    /**
     * Loads the order's PLMN JSON from the cache, fetching it again when needed. It adds the
     * activation id, the current time and the slot, then sends the result with infoClass "1"
     * through API_TAG_sendFlowShopSimInfo.
     */
    public static void uploadVSimActivateInfo(OrderDataBean orderDataBean, int slotId) {
        if (orderDataBean == null) {
            VLog.i(TAG, "uploadVSimActivateInfoParams orderDataBean null");
            return;
        }

        String orderId = orderDataBean.getOrderId();
        int comboId = orderDataBean.getComboId();

        String response = PrefSettings.getInstance(BaseLib.getContext()).getPlmnForOrderId(orderId);
        VLog.i(TAG, "uploadVSimActivateInfoParams cachePlmnInfo " + response);
        JSONObject infoJson = null;
        try {
            // Fetches again only when the cache is empty and the device is online. An empty cache
            // while offline falls through to the empty check below and returns.
            if (TextUtils.isEmpty(response) && NetworkUtil.isOnline(BaseLib.getContext())) {
                // 缓存为空时重新请求 PLMN 信息
                Map<String, String> params = new HashMap<>();
                FendeVexManager manager = FendeVexManager.getInstance(true);
                // waitServiceReady runs before encryptParams, so the query is encrypted only after
                // the manager reports ready.
                manager.waitServiceReady();
                params.put("data",
                        manager.encryptParams("action=getimsi&orderNum=" + orderId));
                Call<GetIMSIResponse> call = ApiClientHolder.getInstance().getLongTimeoutApi().getImsiCall(params);
                try {
                    // Retrofit's execute is synchronous, so this blocks the calling thread until
                    // the long-timeout request finishes. A failure is caught by the inner catch
                    // and leaves response empty.
                    GetIMSIResponse getIMSIResponse = call.execute().body();
                    if (getIMSIResponse != null) {
                        VLog.i(TAG, "uploadVSimActivateInfoParams request combo info, orderId "
                                + orderDataBean.getOrderId() + " response success = " + getIMSIResponse.success()
                                + " response is " + getIMSIResponse);
                    } else {
                        VLog.i(TAG, "uploadVSimActivateInfoParams request combo info, response is null");
                    }
                    //请求成功，保存到prefs
                    if (getIMSIResponse != null && getIMSIResponse.success() && getIMSIResponse.getData() != null) {
                        VLog.i(TAG, "uploadVSimActivateInfoParams request success end cache plmn info");
                        PlmnInfo plmnInfo = new PlmnInfo();
                        // Null lists and strings from the server are replaced with empty ones, so
                        // the cached object never holds nulls.
                        plmnInfo.setHplmns(getIMSIResponse.getData().getHplmn() == null
                                ? new ArrayList<>() : getIMSIResponse.getData().getHplmn());
                        plmnInfo.setRplmn(getIMSIResponse.getData().getRplmn() == null
                                ? "" : getIMSIResponse.getData().getRplmn());
                        plmnInfo.setOplmns(getIMSIResponse.getData().getOplmns() == null
                                ? new ArrayList<>() : getIMSIResponse.getData().getOplmns());
                        // The cache holds PlmnInfo.toString(), and that text must parse as a
                        // JSONObject both below and in sendActivateDataInfo.
                        response = plmnInfo.toString();
                        PrefSettings.getInstance(BaseLib.getContext()).savePlmnInfoByOrderId(orderId, response);
                    } else {
                        VLog.i(TAG, "uploadVSimActivateInfoParams normal end save imsi to cos");
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "uploadVSimActivateInfoParams retry get plmn error", e);
                }
            }

            if (TextUtils.isEmpty(response)) {
                VLog.i(TAG, "uploadVSimActivateInfoParams cachePlmnInfo is null " + orderId);
                return;
            } else {
                infoJson = new JSONObject(response);
                // Every added value is a string; for example, comboId 12 and slot 1 are stored as
                // "12" and "1".
                infoJson.put("ACTID", String.valueOf(comboId));
                infoJson.put("TIMEACT", String.valueOf(System.currentTimeMillis()));
                infoJson.put("SLOTID", String.valueOf(slotId));
                VLog.i(TAG, "uploadVSimActivateInfoParams infoJson: " + infoJson
                        + " , ACTID: " + infoJson.get("ACTID"));
            }
        } catch (Exception e) {
            // A parse or put failure returns here, so no upload is attempted without valid JSON.
            VLog.e(TAG, "uploadVSimActivateInfoParams comboId error ", e);
            return;
        }


        try {
            Map<String, Object> params = new HashMap<>();
            params.put("infoClass", "1");
            // If the cached value could not be fetched or parsed, the method has already returned
            // above. The result of the call is ignored.
            params.put("shopInfo", infoJson != null ? infoJson.toString() : "");
            invokeApiForResult("API_TAG_sendFlowShopSimInfo", "response", params);
        } catch (Exception e) {
            VLog.e(TAG, "uploadVSimActivateInfoParams call failed ", e);
        }
    }
}
