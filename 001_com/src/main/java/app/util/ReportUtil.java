/*
 * Sends analytics events for home-page banners, middle icons, entry cards, orders, combos, modules
 * and buttons, each as an event id plus a map of string parameters passed to
 * DataReport.reportTraceEvent. Click reports pass 2 as the last argument and exposure reports pass
 * 1. Most methods are instance methods reached through a lazily created singleton;
 * reportButtonClick and reportAppInit are static, and reportAppInit alone skips DataReport and
 * sends an immediate event through the analytics SDK tracker.
 */
package app.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.mobile.iroaming.bean.BannerDataBean;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.HomePageIconBean;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.report.OrderInfoRequest;

public class ReportUtil {

    /**
     * Returns the one shared instance, created the first time this is called.
     */
    public static ReportUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 按钮点击
     */
    public static void reportButtonClick(String buttonName) {
        Map<String, String> reportParams = new HashMap<>();
        // Static, so it needs no instance; the button name is sent as given, null included.
        reportParams.put("button_name", buttonName);
        DataReport.reportTraceEvent("000|014|01|048", reportParams, 2);
    }

    /**
     * 通过埋点SDK立即上报
     */
    public static void reportAppInit(String version, String type) {
        // Builds the parameter map for one immediate app-init event: null version or type become
        // empty strings, agree and state are always "1", and time zone, language and country come
        // from the device.
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        String packageName = ToastUtils.getPackageName();
        paramsMap.put("pkg", packageName);
        if (version == null) {
            version = "";
        }
        paramsMap.put("version", version);

        String timestamp = String.valueOf(System.currentTimeMillis());
        paramsMap.put("timestamp", timestamp);

        if (type == null) {
            type = "";
        }
        paramsMap.put("type", type);

        String timezone = TimeZone.getDefault().getID();
        paramsMap.put("timezone", timezone);
        paramsMap.put("agree", "1");
        paramsMap.put("state", "1");
        String lang = SystemUtils2.getSysLanguage();
        paramsMap.put("lang", lang);
        String country = TimeUtil.getCountryCode();
        paramsMap.put("country", country);

        // The event's own timestamp comes from a second currentTimeMillis call, so it can differ
        // slightly from the timestamp parameter.
        SingleEvent event = new SingleEvent("00001|225",
                String.valueOf(System.currentTimeMillis())
                , "0", paramsMap);
        // The tracker is initialised, given its id config, then asked to send, in that order on
        // every call, using the same app id string for all three.
        AppIdConfig appIdConfig = new AppIdConfig.Builder().setIdentifiers(0).build();
        VivoSDKTracker.init(BaseLib.getContext(), "YOUR_APP_ID", packageName);
        VivoSDKTracker.setAppIdConfig("YOUR_APP_ID", appIdConfig);
        VivoSDKTracker.onImmediateEvent("YOUR_APP_ID", event);
    }

    /**
     * 入口点击
     */
    public void reportCardClick(String name, String cCode) {
        // Name and code are sent as given; ArrayMap accepts null values.
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("module_name", name);
        paramMap.put("c_code", cCode);
        DataReport.reportTraceEvent("000|002|01|048", paramMap, 2);
    }

    /**
     * 入口区曝光
     */
    public void reportCardExposure(String name, String cCode) {
        // Same parameters as reportCardClick, under the exposure event id and with 1 as the last
        // argument.
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("module_name", name);
        paramMap.put("c_code", cCode);
        DataReport.reportTraceEvent("000|002|02|048", paramMap, 1);
    }

    /**
     * 1.顶部banner点击
     *
     * @param bannerData banner数据
     * @param pos        位置
     */
    public void reportTopBannerClick(BannerDataBean bannerData, int pos) {
        if (bannerData == null) {
            return;
        }
        // Any exception while building or sending is only logged, so a failed report never reaches
        // the caller.
        try {
            Map<String, String> bannerKeyAndValue = new HashMap<>();
            bannerKeyAndValue.put("bannerid", String.valueOf(bannerData.getId()));
            bannerKeyAndValue.put("pos", String.valueOf(pos));
            DataReport.reportTraceEvent("000|001|01|048", bannerKeyAndValue, 2);
        } catch (Exception e) {
            VLog.e("HomeDataReportUtil", "reportHomeTopBannerClick: error " + e.getMessage());
        }
    }

    /**
     * 2.顶部banner曝光
     *
     * @param list banner数据
     */
    public void reportTopBannerExposure(List<BannerDataBean> list) {
        // A null or empty list reports nothing.
        if (list == null || list.size() == 0) {
            return;
        }
        // Writes each banner's list index into the bean itself before reporting, so the caller's
        // beans keep these positions; the first banner gets pos 0.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPos(i);
        }

        for (BannerDataBean bannerData : list) {
            // Each banner is sent as its own event inside its own try, so one failure does not
            // stop the rest.
            try {
                Map<String, String> bannerKeyAndValue = new HashMap<>();
                bannerKeyAndValue.put("bannerid", String.valueOf(bannerData.getId()));
                bannerKeyAndValue.put("pos", String.valueOf(bannerData.getPos()));

                VLog.d("HomeDataReportUtil", "reportHomeTopBannerExposure: banner report info " + bannerKeyAndValue.toString());

                DataReport.reportTraceEvent("000|001|02|048", bannerKeyAndValue, 1);
            } catch (Exception e) {
                VLog.e("HomeDataReportUtil", "reportHomeTopBannerExposure: error " + e.getMessage());
            }
        }
    }

    /**
     * 3.中间图标点击
     *
     * @param pos            位置
     * @param taskBean 图标数据
     */
    public void reportMiddleIconClick(int pos, HomePageIconBean taskBean) {
        // A null icon bean skips the report.
        if (taskBean == null) {
            return;
        }
        try {
            String taskId = String.valueOf(taskBean.getId());
            String taskName = taskBean.getTitle();
            String taskUrl = taskBean.getSkipUrl();

            HashMap<String, String> taskKeyAndValue = new HashMap<>();
            taskKeyAndValue.put("pos", String.valueOf(pos));
            // Empty or null title and url are replaced by empty strings so every key is always
            // present.
            taskKeyAndValue.put("task_id", TextUtils.isEmpty(taskId) ? "" : taskId);
            taskKeyAndValue.put("task_name", TextUtils.isEmpty(taskName) ? "" : taskName);
            taskKeyAndValue.put("url", TextUtils.isEmpty(taskUrl) ? "" : taskUrl);

            DataReport.reportTraceEvent("000|009|01|048", taskKeyAndValue, 2);
        } catch (Exception e) {
            VLog.e("HomeDataReportUtil", "reportMiddleIconClick: " + e.getMessage());
        }
    }

    /**
     * 4.中间图标曝光
     *
     * @param pos            位置
     * @param taskBean 图标数据
     */
    public void reportMiddleIconExposure(int pos, HomePageIconBean taskBean) {
        // Same fields as reportMiddleIconClick, sent under the exposure event id with 1 as the
        // last argument.
        if (taskBean == null) {
            return;
        }
        try {
            String taskId = String.valueOf(taskBean.getId());
            String taskName = taskBean.getTitle();
            String taskUrl = taskBean.getSkipUrl();

            HashMap<String, String> taskKeyAndValue = new HashMap<>();
            taskKeyAndValue.put("pos", String.valueOf(pos));
            taskKeyAndValue.put("task_id", TextUtils.isEmpty(taskId) ? "" : taskId);
            taskKeyAndValue.put("task_name", TextUtils.isEmpty(taskName) ? "" : taskName);
            taskKeyAndValue.put("url", TextUtils.isEmpty(taskUrl) ? "" : taskUrl);

            DataReport.reportTraceEvent("000|009|02|048", taskKeyAndValue, 1);
        } catch (Exception e) {
            VLog.e("HomeDataReportUtil", "reportMiddleIconExposure: " + e.getMessage());
        }
    }

    public void reportOrderButtonClick(String buttonName, OrderDataBean dataBean, String area) {
        // Any null argument skips the report entirely.
        if (buttonName == null || dataBean == null || area == null) {
            return;
        }
        // Wraps this single order in an OrderInfoRequest list and sends it as JSON text under
        // order_info.
        OrderInfoRequest reportBean = new OrderInfoRequest();
        List<OrderInfoRequest.OrderItem> list = new ArrayList<>();
        OrderInfoRequest.OrderItem orderItemBean = new OrderInfoRequest.OrderItem();
        orderItemBean.setOrderId(dataBean.getOrderId());
        orderItemBean.setOrderStatus(dataBean.getOrderStatus());
        orderItemBean.setComboId(dataBean.getComboId());
        list.add(orderItemBean);

        reportBean.setItems(list);
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("button_name", buttonName);
        reportParams.put("order_info", GsonUtil.toJson(reportBean));
        reportParams.put("area", area);
        DataReport.reportTraceEvent("000|012|01|048", reportParams, 2);
    }

    /**
     * 按钮曝光
     */
    public void reportOrderExposure(OrderDataBean dataBean, String area) {
        // Same order payload as reportOrderButtonClick minus button_name; a null order or area
        // skips the report.
        if (dataBean == null || area == null) {
            return;
        }
        OrderInfoRequest reportBean = new OrderInfoRequest();
        List<OrderInfoRequest.OrderItem> list = new ArrayList<>();
        OrderInfoRequest.OrderItem orderItemBean = new OrderInfoRequest.OrderItem();
        orderItemBean.setOrderId(dataBean.getOrderId());
        orderItemBean.setOrderStatus(dataBean.getOrderStatus());
        orderItemBean.setComboId(dataBean.getComboId());
        list.add(orderItemBean);

        reportBean.setItems(list);
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("order_info", GsonUtil.toJson(reportBean));
        reportParams.put("area", area);
        DataReport.reportTraceEvent("000|012|02|048", reportParams, 1);
    }

    public void reportComboClick(String area, ComboDetailData comboDetailBean) {
        // Only the combo is null-checked; a null area or combo name is put into the map as is.
        if (comboDetailBean == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("combo_type", String.valueOf(comboDetailBean.getComboType()));
        reportParams.put("combo_name", comboDetailBean.getComboName());
        reportParams.put("setmealid", String.valueOf(comboDetailBean.getComboId()));
        reportParams.put("area", area);
        DataReport.reportTraceEvent("000|013|01|048", reportParams, 2);
    }

    /**
     * 页面点击
     */
    public void reportModuleClick(String name) {
        ArrayMap<String, String> paramMap = new ArrayMap<>();
        paramMap.put("module_name", name);
        DataReport.reportTraceEvent("000|003|01|048", paramMap, 2);
    }

    /**
     * Private so the holder's INSTANCE is the only instance; the static report methods need none.
     */
    private ReportUtil() {}

    /**
     * Holder idiom: INSTANCE is created when this class is first used, i.e. on the first
     * getInstance call, and the JVM's class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {

        private static final ReportUtil INSTANCE = new ReportUtil();

        static ReportUtil getInstance() {
            return INSTANCE;
        }
    }
}
