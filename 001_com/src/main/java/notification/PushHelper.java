/*
 * Shows a roaming reminder for one of four payload kinds, "0" to "3". On SDK levels above 32 it
 * posts a system notification. Below that it binds the external message display service and asks
 * it to show a banner. sendPush picks the path. On the banner path, bindDisplayService stores the
 * payload in the shared ServiceConnector; onServiceConnected then builds the banner Bundle and
 * calls displayMessage with a DisplayCallback that unbinds when the banner is cleared or hidden.
 * Unbinding also clears the singleton. isSupported and sendCommentNotification2 are static helpers
 * that do not use the instance.
 */
package notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.display.IDisplayCallback;
import app.display.IMessageDisplayer;
import app.prefs.PrefSettings;
import app.util.PlanUtil;
import app.util.SlotUtil;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.PurchaseAndCommentActivity;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class PushHelper {

    /**
     * Created lazily in getInstance and reset to null by unbindService. It is volatile so the
     * unlocked first check in getInstance sees a fully built object.
     */
    private static volatile PushHelper instance;
    /**
     * Only the private constructor sets this, and getInstance always passes the application
     * context.
     */
    private Context context;

    /**
     * One connector is reused by every bindDisplayService call, and its payload is overwritten
     * before each bind.
     */
    private ServiceConnector connection = new ServiceConnector("0"); // 默认newInstance对应的是0类型
    /**
     * Set in onServiceConnected and read by callRemote. Nothing clears it when the service
     * disconnects or is unbound.
     */
    private IMessageDisplayer service;

    /**
     * Duplicate-suppression state for sendCommentNotification2. It holds the last order id sent
     * and the id value last stored for each of the two remaining-type notifications. The fields
     * are static, so they survive the singleton being reset.
     */
    private static String lastOrderId = "";
    private static int lastTimeRemainId;
    private static int lastTrafficRemainId;

    /**
     * Extra MCC strings accepted by isSupported even when no location is configured for them.
     * Matching is exact string equality.
     */
    private static final String[] codes  = {"284", "257", "214",
            "234", "270", "457", "502", "310",
            "311", "312", "530", "525", "255",
            "286", "520", "413", "231", "293",
            "280", "228", "401", "440", "441",
            "268", "429", "240", "222", "414",
            "278", "297", "425", "247", "259",
            "226", "427", "219", "620", "456",
            "230", "302", "204", "450", "515",
            "244", "208", "250", "238", "262",
            "218", "274", "454"};

    private PushHelper(@NonNull Context context) {
        this.context = context;
    }

    /**
     * A null or empty mcc returns false before any lookup. Otherwise a configured location wins
     * first, then the fixed list is checked. Example: for "310" with no configured location, the
     * loop finds it in codes and returns true; "999" matches nothing and returns false.
     */
    public static boolean isSupported(String mcc) {
        VLog.d("PushUtil", mcc);
        if (TextUtils.isEmpty(mcc))
            return false;
        if (PlanUtil.findLocationByMcc(mcc) != null) {
            // 已配置该mcc对应的地区
            return true;
        }
        for (String s: codes) {
            if (s.equals(mcc)) // 判断编码是否在列表中
                return true;
        }
        return false;
    }

    /**
     * Double-checked locking. The fast path returns without locking. The second null check inside
     * the lock stops two threads from both building a helper. After unbindService clears instance,
     * the next call builds a new helper with a new ServiceConnector.
     */
    public static PushHelper getInstance(@NonNull Context context) {
        if (instance!= null)
            return instance;
        synchronized (PushHelper.class) {
            if (instance == null)
                instance = new PushHelper(context.getApplicationContext());
        }
        return instance;
    }

    //建立连接并调用远端服务显示横幅
    public class ServiceConnector implements ServiceConnection {

        /**
         * Read when the connection arrives, both to build the banner text and to pass on to
         * DisplayCallback for choosing the page.
         */
        String payload;

        public ServiceConnector(String payload) {
            this.payload = payload;
        }

        /**
         * Any exception from the remote call is only logged. Nothing unbinds here, so the binding
         * stays until a later bind or callback.
         */
        private void callRemote(final int message, final  Bundle extraInfo, final IDisplayCallback Callback) {
            VLog.d("PushUtil", "testCreate: start");
            VLog.d("PushUtil", "onServiceConnected :" + service.toString());
            try {
                service.displayMessage(message, extraInfo, Callback);
                VLog.d("PushUtil", "testCreate: success");
            } catch (Exception e) {
                VLog.d("PushUtil", e.toString());
            }
        }

        public void setPayload(String payload) {
            this.payload = payload;
        }

        /**
         * Runs asynchronously after bindService. It uses whatever payload the latest setPayload
         * stored, not the value current when the bind was requested.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = IMessageDisplayer.Stub.asInterface(iBinder); // 服务对象,建立连接
            if (service != null) {
                callRemote(1007, buildNotificationBundle(payload), new DisplayCallback(this, payload)); // message id为1007,调用远端服务displayMessage弹出横幅
            }
        }

        /**
         * Does nothing. Unbinding and the singleton reset happen only through the DisplayCallback
         * methods.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * 横幅显示结果及用户操作回调
     */
    public class DisplayCallback extends IDisplayCallback.Stub {
        /**
         * Copied from the connector when the banner is requested. A later setPayload does not
         * change which page this callback opens.
         */
        String payload;
        /**
         * The connection to unbind once the banner is cleared or hidden.
         */
        ServiceConnection connection;

        DisplayCallback(ServiceConnection connection, String payload) {
            this.connection = connection;
            this.payload = payload;
        }

        /**
         * Compared with the "cancelType" and "click" ints from the service's bundles. Only
         * clickLeft opens a page.
         */
        int clickLeft = 1;//左边点击点
        int clickCancel = 2;//取消点击
        int clickRight = 3;//右边点击点
        int clickBlank = 4;//点击了空白处
        int clickMid = 5;//中间点击点

        /**
         * 用于判断用户取消/清除情况
         * @param msg_id messageId
         * @param bundle 可携带消失类型/参数
         */
        @Override
        public void onDisplayUpdated(int msg_id, Bundle bundle) {
            // A missing key reads as 0 and is logged as "clear". A value of 1 logs "click clear"
            // and 2 logs "cancel clear".
            int clearType = bundle.getInt("cancelType");
            String cancelType;
            if(clearType==clickLeft){
                cancelType="click clear";
            }else if(clearType==clickCancel){
                cancelType="cancel clear ";
            }else{
                cancelType="clear";
            }

            VLog.d("PushIDisplayCallback", "onCancel:user clear " + " messageID:" + msg_id + "clear type："+cancelType );
            // A cleared banner ends the session: the service is unbound and the singleton is
            // reset.
            unbindService(connection);
        }

        @Override
        public void onDisplayEvent(int msg_id, String s, Bundle bundle) {
            // Values are appended in key-set order with no separator, for the log line only.
            // Unlike the other callbacks, this one does not unbind.
            String bundleValues = "";
            Set<String> allKey = bundle.keySet();
            Iterator<String> iterator = allKey.iterator();
            while (iterator.hasNext()) {
                bundleValues+=bundle.get(iterator.next());
            }
            VLog.d("PushIDisplayCallback", "onError: show error:" + msg_id +s+ bundleValues);
        }

        /**
         * 用户点击横幅，点击左边按钮时打开对应页面并解绑服务
         * @param msg_id messageId
         * @param bundle 携带按钮点击id 及其他参数
         */
        @Override
        public void onDisplayHidden(int msg_id, Bundle bundle) {
            // A missing "click" key reads as 0, which matches no branch, so nothing is launched.
            int click=bundle.getInt("click");
            String clickResultMessage="";

            // Used only for logging. An absent key reads as false.
            boolean check=bundle.getBoolean("check");
            if(click==clickLeft){
                clickResultMessage="click leftButton！";
                // Payload "0" opens page 0, and "1" to "3" open page 1. Any other payload launches
                // nothing but still unbinds below.
                switch (payload) {
                    case "0":
                        MainActivity.launch(context, 0);
                        break;
                    case "1":
                    case "2":
                    case "3":
                        MainActivity.launch(context, 1);
                        break;
                }
            }
            else if(click==clickRight){
                clickResultMessage="click rightButton！";
            }
            else if(click==clickBlank){
                clickResultMessage="";
            }else if(click==clickMid){
                clickResultMessage="click midButton！";
            }
            // Every outcome unbinds the service.
            unbindService(connection);
            String checkResultMessage = check? "click radioCheck！" : "";
            VLog.d("PushIDisplayCallback", "onClick: click=" + clickResultMessage + "--check" + checkResultMessage);
            VLog.d("PushIDisplayCallback", "onClick:user click the message: " +msg_id +";clickId:"+click +";check:"+check);
        }

        @Override
        public void onDisplayShown(int msg_id, Bundle bundle) {
            VLog.d("PushIDisplayCallback", "onShow: show success--messageId:" + msg_id);
            VLog.d("PushIDisplayCallback", "onShow: display Success!  messageID" + msg_id);
        }
    }

    /**
     * Exceptions from unbinding, such as for a connection that is not bound, are ignored. Clearing
     * instance makes the next getInstance build a fresh helper and connector.
     */
    private void unbindService(ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (Exception ex) {
        }
        instance = null;
    }

    /**
     * Resolves the current MCC to a display name. A single-area location gives its area name, and
     * any other configured location gives the generic overseas string. An unknown MCC gives an
     * empty string, which callers treat as having no location.
     */
    private String getLocationName() {
        LocationBean bean = PlanUtil.findLocationByMcc(SlotUtil.loadMcc());
        if (bean == null)
            return "";
        if (bean.getLocationType() == LocationBean.LOCATION_TYPE_SINGLE) {
            return bean.getAreaName();
        }
        return BaseLib.getContext().getString(R.string.overseas);
    }

    // 构造通知内容对应的Bundle
    private Bundle buildNotificationBundle(String payload) {
        // Type, flags, priority, button mode and style are fixed for every payload. Only the title
        // and content vary below.
        NotificationBuilder builder = new NotificationBuilder();
        builder.setType(2);
        builder.setTitle(BaseLib.getContext().getString(R.string.floor_notification_title));
        builder.setFlags(0);
        builder.setPriority(1);
        builder.setButtonMode(0);
        builder.setStyle(0);
        // Payload "0" chooses among three texts. With no location it uses the generic floor
        // message. Otherwise it uses the arrive-buy text formatted with the location name, or the
        // free-combo variant when the stored setting reports a free combo.
        if ("0".equals(payload)) {
            String locationName = getLocationName();
            if (TextUtils.isEmpty(locationName)) {
                builder.setContent(BaseLib.getContext().getString(R.string.floor_notification_message));
            } else {
                int res = R.string.notification_arrive_buy;
                PrefSettings settings = PrefSettings.getInstance(BaseLib.getContext());
                boolean hasFreeCombo = settings.hasModeFreeCombo();
                if (hasFreeCombo)
                    res = R.string.notification_arrive_buy_has_free_combo;
                builder.setContent(BaseLib.getContext().getString(res,
                        locationName));
            }
        } else if ("1".equals(payload)) {
            String locationName = getLocationName();
            if (TextUtils.isEmpty(locationName)) {
                builder.setContent(BaseLib.getContext().getString(R.string.guide_to_order_tips));
            } else {
                builder.setContent(BaseLib.getContext().getString(R.string.notification_arrive_enable, locationName));
            }
        } else if ("2".equals(payload)) {
            // Payload "2" ignores the location. A payload outside "0" to "3" sets no content, only
            // the default title.
            builder.setContent(BaseLib.getContext().getString(R.string.close_card_remind_tips));
        } else if ("3".equals(payload)) {
            // 返华关闭卡片提醒
            builder.setTitle(BaseLib.getContext().getString(R.string.back_china_close_card_remind_title));
            builder.setContent(BaseLib.getContext().getString(R.string.back_china_close_card_remind_content));
        }
        builder.setExtras(null);
        return builder.build(null);
    }

    // 绑定横幅显示服务
    public void bindDisplayService(final String payload) {
        VLog.d("PushUtil", "bindService: start");
        Intent intent = new Intent();
        intent.setAction("com.vivo.abe.action.MESSAGE_DISPLAY_SERVICE");
        intent.setPackage("com.vivo.abe");
        // Must come before bindService, because onServiceConnected reads the payload when the
        // connection arrives.
        connection.setPayload(payload);
        try {
            // Drop an earlier binding so onServiceConnected runs again for this payload.
            context.unbindService(connection);
        } catch (Exception ex) {
        }
        // BIND_AUTO_CREATE starts the service if it is not running. The log after this line is
        // written whatever bindService returns.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        VLog.d("PushUtil", "bindService: success");
    }

    // 展开通知
    public void sendPush(final String payload) {
        // Example: SDK_INT 33 gives 33 > 32, so showNotification runs; SDK_INT 32 takes the banner
        // service path.
        if (Build.VERSION.SDK_INT > 32) {
            showNotification(payload);
        } else {
            bindDisplayService(payload);
        }
    }

    /**
     * Builds the same content texts as buildNotificationBundle. It also adds the page and source
     * extras for MainActivity and reports the source type of each known payload.
     */
    private void showNotification(String payload) {
        String content;
        Intent intent = new Intent(context, MainActivity.class);
        if ("0".equals(payload)) {
            String locationName = getLocationName();
            if (TextUtils.isEmpty(locationName)) {
                content = BaseLib.getContext().getString(R.string.floor_notification_message);
            } else {
                int res = R.string.notification_arrive_buy;
                PrefSettings settings = PrefSettings.getInstance(BaseLib.getContext());
                boolean hasFreeCombo = settings.hasModeFreeCombo();
                if (hasFreeCombo)
                    res = R.string.notification_arrive_buy_has_free_combo;
                content = BaseLib.getContext().getString(res, locationName);
            }
            intent.putExtra("page", 0);
            NotificationSource sourceType = NotificationSource.ARRIVE_BUY;
            intent.putExtra("extra_key_source", sourceType.getValue());
            OrderDataReportManager.getInstance().reportNotificationType(sourceType.getValue());
        } else if ("1".equals(payload)) {
            String locationName = getLocationName();
            if (TextUtils.isEmpty(locationName)) {
                content = BaseLib.getContext().getString(R.string.guide_to_order_tips);
            } else {
                content = BaseLib.getContext().getString(R.string.notification_arrive_enable, locationName);
            }
            intent.putExtra("page", 1);
            NotificationSource sourceType = NotificationSource.ARRIVE_ENABLE;
            intent.putExtra("extra_key_source", sourceType.getValue());
            OrderDataReportManager.getInstance().reportNotificationType(sourceType.getValue());

        } else if ("2".equals(payload)) {
            content = BaseLib.getContext().getString(R.string.close_card_remind_tips);
            intent.putExtra("page", 1);
            NotificationSource sourceType = NotificationSource.OUT_SERVICE;
            intent.putExtra("extra_key_source", sourceType.getValue());
            OrderDataReportManager.getInstance().reportNotificationType(sourceType.getValue());

        } else if ("3".equals(payload)) {
            content = BaseLib.getContext().getString(R.string.back_china_close_card_remind_content);
            intent.putExtra("page", 1);
            NotificationSource sourceType = NotificationSource.BACK_CHINA_REMIND;
            intent.putExtra("extra_key_source", sourceType.getValue());
            OrderDataReportManager.getInstance().reportNotificationType(sourceType.getValue());
        } else {
            // An unknown payload gets empty content, no page or source extra, and no report, but a
            // notification is still posted.
            content = "";
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Because
        // context is the application context, the flag is always added here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isFromPush", true);
        // The uptime is truncated to int to vary the request code between calls.
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before the new one is
        // created.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String planContent = BaseLib.getContext().getString(R.string.plan_notification_content);
        // Payload "1" gets the go-to-use label and the other payloads get the plan label. Payload
        // "0" passes null as its action text.
        String actionText = "1".equals(payload) ? BaseLib.getContext().getString(R.string.go_to_use) : planContent;
        NotificationHelper.sendNotificationWithAction(context, BaseLib.getContext().getString(R.string.floor_notification_title),
                content, "0".equals(payload) ? null : actionText, pendingIntent);
    }

    /**
     * Posts a notification that opens PurchaseAndCommentActivity for an order, then reports the
     * source. It does not use the singleton; all its state is in the static last-sent fields.
     */
    public static void sendCommentNotification2(Context context, String orderId, String title, String content, NotificationId id) {
        Intent intent = new Intent(context, PurchaseAndCommentActivity.class);
        VLog.v("IROAMING_TAG", "notice order_id " + orderId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //去重
        if ((TextUtils.equals(lastOrderId, orderId) && lastTimeRemainId == id.getValue()) || (TextUtils.equals(lastOrderId, orderId) && lastTrafficRemainId == id.getValue())) {
            // Reached when orderId equals the last order sent and id's value equals either stored
            // remaining-type value. Example: a time-remain notice for order A stores A and its id,
            // so a second time-remain call for A returns here. A different order, or an id
            // matching neither stored value, continues.
            return;
        }
        String source = NotificationSource.COMMENT.getValue();
        // lastOrderId is updated for every id that gets past the check, but only the two
        // remaining-type ids store their values. Other ids for the same order are therefore not
        // suppressed unless their value equals a stored one.
        lastOrderId = orderId;
        if (NotificationId.NOTIFICATION_TIME_REMAIN == id) {
            lastTimeRemainId = id.getValue();
            source = NotificationSource.COMMENT_TIME_REMAIN.getValue();
        } else if (NotificationId.NOTIFICATION_TRAFFIC_REMAIN == id) {
            lastTrafficRemainId = id.getValue();
            source = NotificationSource.COMMENT_TRAFFIC_REMAIN.getValue();
        }
        intent.putExtra("order_id", orderId);
        intent.putExtra("come_from", "notice");
        intent.putExtra("extra_key_source", source);
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.sendNotification(context, title, content, pendingIntent, id);
        VLog.v("IROAMING_TAG", String.format(Locale.ENGLISH, "sendCommentNotification(%s): %d", orderId, id.getValue()));
        // The report uses the same source string placed in the intent: the time-remain or
        // traffic-remain source for those ids, and the general comment source otherwise.
        OrderDataReportManager.getInstance().reportNotificationType(source);
    }
}
