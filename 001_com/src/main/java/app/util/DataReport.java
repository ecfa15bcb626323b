/*
 * Builds analytics events from UI actions, order data and device state and hands each one straight
 * to the tracker, either as a trace event with a type of 1 or 2 or as a single event. Every event
 * goes through reportTraceEvent or reportSingleEvent, which call sanitizeParams. That step first
 * merges common fields (u_from, the current MCC and the SDK level) into the given map and then
 * copies it so that no value is null. The only shared state is the static source string set by
 * setUFrom.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.iroaming.bean.OrderDataBean;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.prefs.PrefSettings;
import app.report.OrderInfoRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataReport {

  /**
   * Sent as u_from with every event; it is empty until setUFrom is called and then holds the last
   * value set.
   */
  private static String fromSource = "";

  //搜索
  public static void reportSearch(String inputInfo, String searchResult) {
    Map<String, String> map = new HashMap<>();
    map.put("input_info", inputInfo);
    map.put("search_result", searchResult);
    reportTraceEvent("003|002|01|048", map, 1);
  }

  public static void reportPageEnter() {
    reportTraceEvent("000|006|01|048", 2);
  }

  //接口结果
  public static void reportInterfaceResult(String interfaceStatus, String resultStatus, String errorMsg) {
    // Nothing is reported when either status is null, but a null errorMsg is still sent, as an
    // empty string after sanitizing.
    if (interfaceStatus == null || resultStatus == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("interface", interfaceStatus);
    map.put("result", resultStatus);
    map.put("errorMsg", errorMsg);
    // The empty content id and custom property are passed as they are; only the parameter map is
    // cleaned.
    reportSingleEvent("00040|048", "", "", map);
  }

  //点击
  public static void reportButtonClick(String buttonName, String title) {
    // This ArrayMap gets the common fields added in place by addCommonParams before it is copied.
    ArrayMap<String, String> map = new ArrayMap<>();
    map.put("button_name", buttonName);
    map.put("title", title);
    reportTraceEvent("000|010|01|048", map, 1);
  }

  public static void reportCardClick(String buttonName, String title) {
    ArrayMap<String, String> map = new ArrayMap<>();
    map.put("button_name", buttonName);
    map.put("title", title);
    reportTraceEvent("002|007|01|048", map, 1);
  }

  public static void reportCardPress(String buttonName, String title) {
    ArrayMap<String, String> map = new ArrayMap<>();
    map.put("button_name", buttonName);
    map.put("title", title);
    reportTraceEvent("002|007|02|048", map, 1);
  }

  //弹窗按钮点击
  public static void reportPopupClickSlot(String popupButtonName, String pageName, String slotInfo, boolean noPrompt) {
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    map.put("page_name", pageName);
    map.put("slot_info", slotInfo);
    // Booleans are encoded as the strings "1" or "0", since every parameter value must be a
    // String.
    map.put("is_noprompt", noPrompt ? "1" : "0");
    reportTraceEvent("020|002|01|048", map, 1);
  }

  //弹窗展示
  public static void reportPopupShow(String pageName) {
    Map<String, String> map = new HashMap<>();
    map.put("page_name", pageName);
    reportTraceEvent("020|001|02|048", map, 1);
  }

  //弹窗按钮点击
  public static void reportPopupButtonClick(String popupButtonName) {
    // A null name drops the event here, whereas null values in other methods are sent as empty
    // strings.
    if (popupButtonName == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    reportTraceEvent("001|005|01|048", map, 2);
  }

  public static void reportPopupClose() {
    // An empty map still gets u_from, currentMcc and osVersionCode added before it is sent.
    Map<String, String> map = new HashMap<>();
    reportTraceEvent("001|005|02|048", map, 1);
  }

  //开关状态
  public static void reportSwitchStatus(String buttonName, String pageName, String switchStatus) {
    if (buttonName == null || pageName == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    map.put("page_name", pageName);
    map.put("switch status", switchStatus);
    reportTraceEvent("027|002|01|048", map, 2);
  }

  public static void reportSwitchPage(String pageName) {
    if (pageName == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("page_name", pageName);
    reportTraceEvent("027|001|02|048", map, 1);
  }

  public static void setUFrom(String from) {
    fromSource = from;
  }


  /**
   * Forwards the stored registration device id as the user tag; nothing is sent when the id is
   * null or empty.
   */
  public static void syncUserTag() {
    String deviceId = PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId();
    if (!TextUtils.isEmpty(deviceId)) {
      setUserTag(deviceId);
    }
  }

  public static void setUserTag(String value) {
    if (TextUtils.isEmpty(value)) {
      return;
    }
    VivoTracker.setUserTag(value);
  }

  public static void reportSingleEvent(String eventId, String eventContentId, String customerProperty, Map<String, String> params) {
    // The parameter map is cleaned before the event is built, so the event never carries a null
    // value.
    SingleEvent singleEvent = new SingleEvent(eventId, eventContentId, customerProperty, sanitizeParams(params, eventId));
    VivoTracker.onImmediateEvent(singleEvent);
  }

  public static void reportTraceEvent(String eventId, int pType) {
    // A null map is accepted, because addCommonParams replaces it with a new HashMap.
    reportTraceEvent(eventId, null, pType);
  }

  public static void reportTraceEvent(String eventId, Map<String, String> params, int pType) {
    TraceEvent traceEvent = new TraceEvent(eventId, pType, sanitizeParams(params, eventId));
    VivoTracker.onImmediateEvent(traceEvent);
  }

  /**
   * Writes into the caller's map when one is given, so the caller sees the three common keys
   * afterwards, and any keys of the same name that it set are overwritten.
   */
  private static Map<String, String> addCommonParams(Map<String, String> result, String eventId) {
    if (result == null) {
      result = new HashMap<>();
    }
    String currentMcc = SlotUtil.getMcc();
    //该事件的mcc优先取自参数中的plmn
    if ("00015|048".equals(eventId)) {
      // For this one event id the MCC is taken from the PLMN parameter; when the extracted MCC is
      // empty, the value from SlotUtil is kept.
      String plmn = result.get("PLMN");
      String oldMcc = TelephonyUtil.getMccFromPlmn(plmn);
      if (!TextUtils.isEmpty(oldMcc)) {
        currentMcc = oldMcc;
      }
    }

    result.put("u_from", fromSource);
    result.put("currentMcc", currentMcc);
    result.put("osVersionCode", String.valueOf(Build.VERSION.SDK_INT));
    return result;
  }

  /**
   * 埋点参数清洗，处理可能为NULL的参数
   */
  private static Map<String, String> sanitizeParams(Map<String, String> params, String eventId) {
    // addCommonParams returns a non-null map in every branch, so the loop always runs over the
    // merged entries.
    Map<String, String> allParams = addCommonParams(params, eventId);
    Map<String, String> sanitizeMap = new HashMap<>();
    if (allParams != null) {
      for (Map.Entry<String, String> entry : allParams.entrySet()) {
        // Both null and empty values become ""; for example {title=null, button_name="ok"} becomes
        // {title="", button_name="ok"} plus the common keys.
        if (TextUtils.isEmpty(entry.getValue())) {
          sanitizeMap.put(entry.getKey(), "");
        } else {
          sanitizeMap.put(entry.getKey(), entry.getValue());
        }
      }
    }
    // Returns a new HashMap that is separate from the caller's map.
    return sanitizeMap;
  }

  /**
   * 曝光埋点处理和上报
   */
  public static void reportExposure(String eventId, HashMap<String, String> map) {
    Gson gson = new Gson();
    try {
      // Expects map["exposure"] to hold a JSON object whose "value" array lists one object per
      // item, for example {"value":[{"count":"2","dur":"500","name":"x"}]}.
      String result = map.get("exposure");
      JSONObject jsonResult = new JSONObject(result);
      //使用 JSONArray 处理数组数据
      JSONArray jsonArray = jsonResult.optJSONArray("value");
      // A missing "value" array or malformed JSON throws, which is caught below and ends the loop,
      // so entries after a failure are not reported.
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonValue = jsonArray.getJSONObject(i);
        // Items whose count reads as "0" are skipped, so only items with a non-zero count produce
        // events.
        if ("0".equals(jsonValue.optString("count"))) {
          continue;
        }
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Each item becomes its own string map, and count and dur are stripped so that only the
        // remaining fields are sent, one trace event per item.
        HashMap<String, String> map1 = gson.fromJson(jsonValue.toString(), type);

        //过滤字段
        map1.remove("count");
        map1.remove("dur");
        reportTraceEvent(eventId, map1, 1);
      }
    } catch (Exception e) {
      VLog.e("DataReportUtil", "parseExposeAnalytics error : ", e);
    }
  }

  public static String getReferrer(Context mContext) {
    Field field = null;
    String referrer = "";
    try {
      // Reads the private mReferrer field declared on Activity, by reflection, from the given
      // Context object.
      field = Class.forName("android.app.Activity").getDeclaredField("mReferrer");
      field.setAccessible(true);
      referrer = (String) field.get(mContext);
    } catch (ClassNotFoundException e) {
      VLog.e("DataReportUtil", "ClassNotFoundException :" + e);
    } catch (NoSuchFieldException e1) {
      VLog.e("DataReportUtil", "NoSuchFieldException :" + e1);
    } catch (IllegalAccessException e2) {
      VLog.e("DataReportUtil", "IllegalAccessException :" + e2);
    }
    // Stays "" when the class lookup, the field lookup or the access fails; those failures are
    // only logged.
    return referrer;
  }

  //入口来源
  public static void reportEnterFrom(String from) {
    if (from == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("enter_from", from);
    reportTraceEvent("028|001|02|048", map, 1);
  }

  //入口来源及标签
  public static void reportEnterFromTag(String from, String tagName) {
    if (from == null || tagName == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("enter_from", from);
    map.put("tag_name", tagName);
    reportTraceEvent("028|002|01|048", map, 2);
  }

  //点击按钮
  public static void reportPanelClick(String buttonName, String pageName, int status, String tabName) {
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    map.put("page_name", pageName);
    map.put("tab_name", tabName);
    // A status of 3 maps to panel_status "1"; any other value, such as 0 or 5, maps to "2".
    if (3 == status) {
      map.put("panel_status", "1");
    } else {
      map.put("panel_status", "2");
    }
    reportTraceEvent("021|002|01|048", map, 2);
  }

  //展示事件
  public static void reportPanelShow(String pageName, int status, String tabName) {
    Map<String, String> map = new HashMap<>();
    map.put("page_name", pageName);
    if (3 == status) {
      map.put("panel_status", "1");
    } else {
      map.put("panel_status", "2");
    }
    map.put("tab_name", tabName);
    reportTraceEvent("021|001|02|048", map, 1);
  }

  //上报订单流量消耗
  public static void reportOrderTraffic(String cardType, String broadcastType, String orderId, long traffic) {
    Map<String, String> map = new HashMap<>();
    map.put("cardType", cardType);
    map.put("broadcastType", broadcastType);
    map.put("orderId", orderId);
    // Positive byte counts are converted with PlanUtil.bytesToKb; zero or negative traffic is sent
    // as an empty string.
    map.put("traffic", traffic > 0 ? String.valueOf(PlanUtil.bytesToKb(traffic)) : "");
    // The current time in milliseconds is used as the event content id, with a custom property of
    // "0".
    DataReport.reportSingleEvent("00031|048", String.valueOf(System.currentTimeMillis()), "0", map);
  }

  //上报登录的结果
  public static void reportLoginResult(String source, boolean result, String errorMsg) {
    Map<String, String> map = new HashMap<>();
    map.put("entrance_source", source);
    map.put("result", result ? "1" : "0");
    map.put("errorMsg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
    DataReport.reportSingleEvent("00021|048", String.valueOf(System.currentTimeMillis()), "0", map);
  }

  //上报APP启动数据
  public static void reportAppStatus() {
    Map<String, String> paramsMap = new HashMap<>();
    // card_status is "1" when isTempDdsEnabled returns true, otherwise "0".
    paramsMap.put("card_status", SearchNetOptimizeUtils.isTempDdsEnabled() ? "1" : "0");
    paramsMap.put("roam_open_status", SearchNetOptimizeUtils.getSlotStatusSummary());
    paramsMap.put("last_open_time", TimeUtil.getBootTimeString());
    // The two wall-clock readings cancel out, leaving elapsedRealtime since boot in whole minutes;
    // for example 7,380,000 ms becomes 123 and is sent as "123 分钟".
    long uptimeMillis = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - (System.currentTimeMillis() - SystemClock.elapsedRealtime()));
    paramsMap.put("system_run_time", uptimeMillis + " 分钟");
    DataReport.reportTraceEvent("000|007|02|048", paramsMap, 1);
  }

  //订单按钮点击事件
  public static void reportOrderButtonClick(String buttonName, boolean isOrder) {
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    map.put("is_order", isOrder ? "1" : "0");
    DataReport.reportTraceEvent("026|002|01|048", map, 2);
  }

  //弹窗按钮点击
  public static void reportDialogClick(String popupButtonName) {
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    DataReport.reportTraceEvent("000|011|01|048", map, 2);
  }

  public static void reportDialogClose() {
    DataReport.reportTraceEvent("000|011|02|048", 1);
  }

  public static void reportPopupExpose(String popupButtonName) {
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    DataReport.reportTraceEvent("025|002|01|048", map, 1);
  }

  public static void reportPopupCloseSecond() {
    DataReport.reportTraceEvent("025|001|02|048", 1);
  }

  //弹窗按钮点击
  public static void reportPopupClickSecond(String popupButtonName, boolean isOrder) {
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    // The event type follows isOrder: 2 when it is true, 1 otherwise.
    DataReport.reportTraceEvent("024|002|01|048", map, isOrder ? 2 : 1);
  }

  public static void reportPopupCloseThird() {
    DataReport.reportTraceEvent("024|001|02|048", 1);
  }

  //订单点击事件
  public static void reportOrderClick(String buttonName, OrderDataBean bean) {
    if (bean == null) {
      return;
    }
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    // Numeric fields are turned into strings with String.valueOf, while combo name and order
    // number go in as they are and become "" if null.
    map.put("is_red_order", bean.isRedTeaOrder() ? "1" : "0");
    map.put("combo_type", String.valueOf(bean.getComboType()));
    map.put("combo_name", bean.getComboName());
    map.put("order_num", bean.getOrderNum());
    map.put("order_status", String.valueOf(bean.getOrderStatus()));
    map.put("setmealid", String.valueOf(bean.getComboId()));
    DataReport.reportTraceEvent("005|004|01|048", map, 2);
  }

  //订单曝光事件
  public static void reportOrderExpose(String buttonName, OrderDataBean bean) {
    if (bean == null) {
      return;
    }
    // Same fields as reportOrderClick, but sent under a different event id with type 1.
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    map.put("is_red_order", bean.isRedTeaOrder() ? "1" : "0");
    map.put("combo_type", String.valueOf(bean.getComboType()));
    map.put("combo_name", bean.getComboName());
    map.put("order_num", bean.getOrderNum());
    map.put("order_status", String.valueOf(bean.getOrderStatus()));
    map.put("setmealid", String.valueOf(bean.getComboId()));
    DataReport.reportTraceEvent("005|004|02|048", map, 1);
  }

  //订单页入口
  public static void reportOrderEnter(String fromSource, OrderDataBean bean) {
    // The fromSource parameter hides the static field: the parameter fills enter_from, while
    // u_from still comes from the field set by setUFrom.
    if (fromSource == null || bean == null) {
      return;
    }
    // Wraps the single order in an OrderInfoRequest list and sends it serialized to JSON as one
    // order_info string.
    OrderInfoRequest request = new OrderInfoRequest();
    List<OrderInfoRequest.OrderItem> orderItems = new ArrayList<>();
    OrderInfoRequest.OrderItem item = new OrderInfoRequest.OrderItem();
    item.setOrderId(bean.getOrderId());
    item.setOrderStatus(bean.getOrderStatus());
    item.setComboId(bean.getComboId());
    orderItems.add(item);
    request.setOrderItems(orderItems);

    Map<String, String> map = new HashMap<>();
    map.put("enter_from", fromSource);
    map.put("order_info", GsonUtil.toJson(request));
    DataReport.reportTraceEvent("005|000|02|048", map, 1);
  }

  //页面弹窗按钮点击
  public static void reportPageDialog(String pageName, String popupButtonName) {
    Map<String, String> map = new HashMap<>();
    map.put("page_name", pageName);
    map.put("popup_button_name", popupButtonName);
    DataReport.reportTraceEvent("019|001|01|048", map, 2);
  }

  //页面展示
  public static void reportPageShow(String pageName) {
    Map<String, String> map = new HashMap<>();
    map.put("page_name", pageName);
    DataReport.reportTraceEvent("019|001|02|048", map, 1);
  }

  public static void reportButtonShow(String buttonName) {
    Map<String, String> map = new HashMap<>();
    map.put("button_name", buttonName);
    reportTraceEvent("002|000|02|048", map, 1);
  }

  public static void reportPopupPage(String popupButtonName, String pageName) {
    Map<String, String> map = new HashMap<>();
    map.put("popup_button_name", popupButtonName);
    map.put("page_name", pageName);
    reportTraceEvent("023|002|01|048", map, 2);
  }

  public static void reportPageExit(String pageName) {
    Map<String, String> pageMap = new HashMap<>();
    pageMap.put("page_name",pageName);
    DataReport.reportTraceEvent("023|001|02|048", pageMap, 1);
  }
}
