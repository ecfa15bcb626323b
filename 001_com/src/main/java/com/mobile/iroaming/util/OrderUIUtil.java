/*
 * Turns an order into screen text and drives the order actions started from the UI: payment
 * confirmation, enabling, disabling and IMSI fetching. After payment, loadOrdersAndGetImsi polls
 * the pay status a limited number of times, then loadOrders refreshes the cached orders, and
 * getImsi fetches the IMSI and opens the order detail. Enabling runs enableOrder, then
 * selectEnableSlot, then enableServiceReal, which enables the plan right away or first requests an
 * IMSI. The retry counter and delay are static fields shared by every call, and the formatting
 * helpers build spans that show the numbers larger and in a different colour.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.view.SelectSlotDialog;
import com.torleren.masterbase.core.util.OrderUtil;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.NetworkUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.GetIMSIResponse;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.OrdersResponse;
import com.torleren.masterbase.remote.model.PayStatusResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.Date;
import java.util.List;

/**
 * Order 相关的 UI操作工具类   提供界面控件赋值，数据处理等工具方法
 * 对界面 View 和 Logic 进行分离，简化 OrderUI 层，简化逻辑操作
 *
 */
public class OrderUIUtil {
    //查询等待支付成功的次数
    private static int checkNumber = 0;
    //查询间隔，首次为 0，之后为 2s
    private static long checkPayDelay;
    /**
     * Set by the public getImsi when the device is offline, to the order whose IMSI could not be
     * requested; this class never clears it.
     */
    public static int orderIdLostImsi = 0;
    private static final String TAG = "OrderUIUtil";

    /**
     * Entry point after payment: it resets the shared counter to 3 and the first delay to 0, so
     * the first status query runs immediately.
     */
    public static  void loadOrdersAndGetImsi(final Activity activity, final int orderId, final String extraFrom){
        checkNumber = 3;
        checkPayDelay = 0;
        checkPayStatus(activity, orderId,extraFrom);
    }

    /*
    订单支付成功后，循环查询是否为支付成功状态，校验 3次 ，首次立即查询，之后每次间隔 2s
    支付成功后，下载套餐，请求 IMSI，显示套餐详情界面
     */
    public static void checkPayStatus(final Activity activity, final int orderId, final String extraFrom){
        LogUtil.d(TAG,"checkPayStatus:");
        // Once the counter runs out, the orders are still loaded, so a payment never confirmed
        // after three queries still leads to the IMSI step. Trace: 3→2 immediately, 2→1 after 2s,
        // 1→0 after 2s, then the next call with 0 goes to loadOrders.
        if (checkNumber <= 0) {
            loadOrders(activity, orderId, extraFrom);
        } else {
            checkNumber --;
            ThreadManager.getInstance().runOnOriginalThread(new Runnable() {
                @Override
                public void run() {
                    // Set inside the runnable, so only the queries after the first wait 2s.
                    checkPayDelay = 2 * 1000;
                    requestPayStatus(activity,  orderId,  extraFrom);
                }
            }, checkPayDelay);
        }
    }

    /**
     * One pay-status query. Both a non-purchased answer and a failure loop back into
     * checkPayStatus, which decides whether to retry or give up.
     */
    private static void requestPayStatus(final Activity activity, final int orderId, final String extraFrom){
        new RequestServerTask<PayStatusResponse>(PayStatusResponse.class){

            @Override
            @Nullable
            protected PayStatusResponse requestServer() {
                return Global.getOrderController().checkPayStatus(orderId);
            }

            @Override
            protected void onSuccess(@NonNull PayStatusResponse payStatusResponse) {
                // Counts as paid only when the response is a success and its order status equals
                // PURCHASED's state string. Any other status, such as a pending one, triggers a
                // retry.
                if (payStatusResponse != null
                        && payStatusResponse.success
                        && TextUtils.equals(payStatusResponse.getOrderStatus(), OrderState.PURCHASED.getState())) {
                    loadOrders(activity, orderId, extraFrom);
                } else {
                    checkPayStatus(activity, orderId, extraFrom);
                }

            }

            @Override
            protected boolean onFailure(@Nullable PayStatusResponse response) {
                // Schedules the next retry before running the default failure handling.
                checkPayStatus(activity, orderId, extraFrom);
                return super.onFailure(response);
            }

        }.start();
    }

    /*
    请求订单列表， 更新订单
     */
    private static void loadOrders(final Activity activity, final int orderId, final String extraFrom) {
        // Refreshes the order list from the server, then marks the order purchased and moves on to
        // the IMSI request.
        new RequestServerTask<OrdersResponse>(OrdersResponse.class, activity, "获取IMSI"){

            @Override
            protected OrdersResponse requestServer() {
                return Global.getOrderController().getV1Orders(false);
            }

            @Override
            protected void onSuccess(OrdersResponse result) {
                if (result != null) {
                    // Merges the fresh server orders into the local cache before the purchased
                    // check below reads it.
                    Global.localUpdate(result.getOrders());
                }
                // If the refreshed data still doesn't show the order as purchased (for example
                // after the retries ran out), its state is forced to PURCHASED locally.
                if(!OrderUtil.isPurchased(activity, orderId)){
                    Global.getOrderController().updateOrderStates(OrderState.PURCHASED.getState() , orderId);
                }
                getImsi(activity, orderId, extraFrom);
            }

        }.setNoNetworkToast(true).start();

    }

    /*
    请求 IMSI
     */
    private static void getImsi(final Activity activity, final int orderId, final String extraFrom) {
        new RequestServerTask<GetIMSIResponse>(GetIMSIResponse.class, activity, "获取IMSI") {

            @Override
            protected GetIMSIResponse requestServer() {
                //订单id无效时返回 null，不发起请求
                return ValidationUtil.isValidOrderId(orderId) ? Global.getOrderController().getImsi(orderId) : null;
            }

            // Looks the order up again after the IMSI fetch, so the detail screen gets the current
            // model.
            @Override
            protected void onSuccess(GetIMSIResponse result) {
                OrderModel orderModel = Global.getOrderController().getOrderById(orderId);
                JumpUtil.jump2OrderDetail(activity, orderModel, extraFrom);
                //购买结束，跳转订单页面后，关闭支付页面
                Global.closePayRelatedActivity();
            }

            @Override
            protected boolean onFailure(GetIMSIResponse result) {
                Toast.makeText(activity, R.string.store_imsi_fail, Toast.LENGTH_LONG).show();
                return super.onFailure(result);
            }

        }.setNoNetworkToast(true).start();
    }

    /**
     * Maps a finished or refunded order state to its tip text. It returns "" for a null order, a
     * null state or any active state; used-up and expired share one tip.
     */
    public static String getOrderStatusStr(Context context, OrderModel orderModel){
        String statusTips = "";
        if (orderModel == null || orderModel.getOrderState() == null) return statusTips;
        switch (OrderState.of(orderModel.getOrderState())) {
            case REFUNDING:
                statusTips = context.getString(R.string.tip_refunding);
                break;
            case REFUNDED:
                statusTips = context.getString(R.string.tip_refunded);
                break;
            case USEDUP:
            case EXPIRED:
                statusTips = context.getString(R.string.tip_expired);
                break;
            case OBSOLETE:
                statusTips = context.getString(R.string.tip_obsolete);
                break;
            default:
                break;
        }
        return statusTips;
    }

    /**
     * Unlike getOrderStatusStr there is no null check, so orderModel and its state must be
     * non-null. Refund states show the update date, used-up and expired states show a start-to-end
     * range whose end comes from the controller's checked end time, and obsolete shows the
     * expiration time.
     */
    public static String getOrderTime(Context context, OrderModel orderModel){
        String statusTips = "";
        switch (OrderState.of(orderModel.getOrderState())) {
            case REFUNDING:
            case REFUNDED:
                statusTips = context.getString(R.string.text_from, Utils.getDayStringYear(new Date(orderModel.getUpdateDate())));
                break;
            case USEDUP:
            case EXPIRED:
                statusTips = context
                        .getString(
                                R.string.text_to,
                                Utils.getDayStringYear(new Date(orderModel.getStartDate())),
                                Utils.getDayStringYear(
                                        new Date(Global.getOrderController().getOrderEndTimeWithCheck(orderModel)))
                        );
                break;
            case OBSOLETE:
                statusTips = context.getString(R.string.text_from, Utils.getDayStringYear(new Date(orderModel.getExpirationTime())));
                break;
            default:
                break;
        }
        return statusTips;
    }

    /**
     * Linear search of the cached orders by id; returns null when the cache is null, empty or has
     * no match.
     */
    public static OrderModel getOrderModelById(int orderId) {
        List<OrderModel> models = Global.getCachedOrders();
        if (models != null && !models.isEmpty()) {
            for (OrderModel om : models) {
                if (orderId == om.getOrderId()) {
                    return om;
                }
            }
        }
        return null;
    }
    /**
     * Checks run in this order: an enabled or enabling order blocks with a toast (even for a null
     * order), then a null order or null plan returns silently, then the MCC and service-area rules
     * choose between a dialog, a toast or slot selection.
     */
    public static void enableOrder(final Context context, final OrderModel order) {
        if (Global.getOrderController().hasEnabledOrder()
                || Global.getOrderController().hasEnablingOrder()) {

            Utils.showToast(Global.gContext.getString(R.string.one_service_is_already_on));

            return;
        }

        if (order == null) return;

        LogUtil.i(TAG, "enableRealOrder()");

        PlanModel plan = order.getDataPlan();
        if (plan == null) {
            return;
        }

        // True when any MCC in the plan is 455 or 454.
        boolean isEnableHKOrMacauOrder = false;
        for (String m : order.getDataPlan().getMcc()) {
            if (TextUtils.equals(m, "455") || TextUtils.equals(m, "454")) {
                isEnableHKOrMacauOrder = true;
            }
        }

        String currentMcc = SlotUtil.getCurrentMcc();
        if (isEnableHKOrMacauOrder) {
            // For those plans, a current MCC of 460 needs the user to confirm in a dialog before
            // slot selection. The service-area check is skipped on this path.
            if (TextUtils.equals(currentMcc, "460")) {
                DialogUtils
                        .createAlertDialog(
                                context,
                                "",
                                R.string.enable_continue_message,
                                R.string.enable_continue, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        selectEnableSlot(context, order);
                                    }
                                }, R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                }).show();
            } else if(!Global.isInServiceArea(order.getDataPlan())){
                LogUtil.i(TAG, "this order is not in serviceArea");
                Utils.showToast(context.getString(R.string.text_service_out_insite));

            } else {
                selectEnableSlot(context, order);
            }
        } else if (!Global.isInServiceArea(order.getDataPlan())){
            LogUtil.i(TAG, "this order is not in serviceArea");
            Utils.showToast(context.getString(R.string.text_service_out_insite));
        } else {
            selectEnableSlot(context, order);
        }
    }

    /**
     * Chooses a SIM slot (0 or 1) in this order: the working slot while pilot is enabled, then an
     * empty slot (slot 1 before slot 0), then a user choice when both slots have cards and the
     * context is an Activity, else the slot last stored for the order, or 0.
     */
    private static void selectEnableSlot(final Context context, final OrderModel order) {
        if (Global.getFendeVexController().isPilotEnabled()) {
            enableServiceReal(context, order, Global.getFendeVexController().getWorkingSlotId());
        } else if (!Global.getLiteController().hasIccCard(context, 1)) {
            enableServiceReal(context, order, 1);
            return;
        } else if (!Global.getLiteController().hasIccCard(context, 0)) {
            enableServiceReal(context, order, 0);
            return;

        } else if (context instanceof Activity) {
            // The labels show slot numbers 1 and 2, while the operator lookups and the callback
            // use 0-based slots 0 and 1.
            String slot1Msg = context.getString(R.string.name_slot, 1, SlotUtil.getOperatorNameBySlot(0));
            String slot2Msg = context.getString(R.string.name_slot, 2, SlotUtil.getOperatorNameBySlot(1));
            new SelectSlotDialog(context, context.getString(R.string.msg_dialog_select_order_slot),
                    new String[] {slot1Msg, slot2Msg}, new SelectSlotDialog.SelectCallback() {
                @Override
                public void setSelectListener(int slot) {
                    // Only indexes 0 and 1 map to real slots; any other value from the dialog
                    // enables nothing.
                    if (slot < 2) {
                        enableServiceReal(context, order, slot);
                    }
                }
            });
        } else {
            // A negative stored value means no slot was saved, so slot 0 is used.
            int slot = Global.getPrefSettings().getLastSlotForOrderId(order.getOrderId());
            if (slot >= 0) {
                enableServiceReal(context, order, slot);
            } else {
                enableServiceReal(context, order, 0);
            }
        }
    }

    /**
     * Enables at once only if the stored IMSI for the order is valid and the controller finds it;
     * otherwise the public getImsi overload (Context, int, int) requests one.
     */
    private static void enableServiceReal(final Context context, final OrderModel order, final int slot) {
        final int orderId = order.getOrderId();
        String imsi = Global.getPrefSettings().getOrderIMSIForId(orderId);

        if (ValidationUtil.isValidImsi(imsi) && Global.getFendeVexController().findImsi(imsi)) {
            FendeVexUtil.enablePlan(order.getOrderId(), slot);
        } else {
            getImsi(context, slot, orderId);
        }
    }

    /**
     * Offline, it starts pilot on the slot and records the order in orderIdLostImsi instead of
     * making a request. Online, it requests the IMSI and enables the plan when the request
     * succeeds.
     */
    public static void getImsi(final Context context, final int slot, final int orderId) {
        if (!NetworkUtil.isOnline(context)) {
            FendeVexUtil.enablePilot(context, slot, orderId);

            orderIdLostImsi = orderId;

        } else {
            LogUtil.d(TAG, "start request imsi");

            new RequestServerTask<GetIMSIResponse>(GetIMSIResponse.class) {

                @Override
                protected GetIMSIResponse requestServer() {
                    return Global.getOrderController().getImsi(orderId);
                }

                @Override
                protected void onSuccess(GetIMSIResponse result) {
                    // While pilot is enabled, the context-taking enablePlan variant is used.
                    if (Global.getFendeVexController().isPilotEnabled()) {
                        FendeVexUtil.enablePlan(context, orderId, slot);
                    } else {
                        FendeVexUtil.enablePlan(orderId, slot);
                    }
                }

                @Override
                protected boolean onFailure(GetIMSIResponse result) {
                    Toast.makeText(context, R.string.store_imsi_fail, Toast.LENGTH_LONG).show();
                    return super.onFailure(result);
                }
            }.start();
        }
    }

    /**
     * The confirmation dialog can't be dismissed by back or outside taps; only OK disables the
     * plan, and Cancel does nothing.
     */
    public static void disableService(Context context, final int orderId){
        final android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(context, Utils.getVivoThemeResId())
                .setMessage(R.string.stop_plan_time_go_on)
                .setCancelable(false)
                .setNegativeButton(
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FendeVexUtil.disablePlan(orderId);
                            }
                        });

        ab.show();

    }

    /**
     * Formats the remaining data as GB plus MB, or "--" when the controller returns a negative
     * value. The whole text is 14sp gray_75 and each number is 20sp numColor.
     */
    public static SpannableStringBuilder getRemainDataStr(Context context,OrderModel om) {
        int gb, mb;
        StringBuilder sb = new StringBuilder();
        float remainData = Global.getOrderController().getRemainDataWithCheckOver(om);
        SpannableStringBuilder style;

        if (remainData < 0){
            style = new SpannableStringBuilder("--");
            return style;
        }

        // The cast applies to the rounded value before dividing. Example: 1536.4 rounds to 1536,
        // giving gb=1 and mb=512, shown as 1 GB then 512 MB. For 1024 the MB part is dropped, and
        // 0 shows as 0 MB.
        gb = (int) Math.rint(remainData) / 1024;
        mb = (int) Math.rint(remainData) % 1024;
        if (gb > 0) {
            sb.append(gb + context.getString(R.string.text_gb));
            if (mb > 0) {
                sb.append(mb + context.getString(R.string.text_mb));
            }
        } else {
            sb.append(mb + context.getString(R.string.text_mb));
        }
        String str = sb.toString();

        style = new SpannableStringBuilder(str);
        style.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_75)), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (gb > 0) {
            int bstart = str.indexOf("" + gb);
            int bend = bstart + ("" + gb).length();
            style.setSpan(new AbsoluteSizeSpan(20, true), bstart, bend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.numColor)), bstart, bend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (mb > 0) {
                // Searching from bend stops the MB number from matching digits inside the GB
                // number, for example "11" GB with "1" MB.
                int fstart = str.indexOf("" + mb, bend);
                int fend = fstart + ("" + mb).length();
                style.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(context.getResources().getColor
                        (R.color.numColor)), fstart, fend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        } else {
            int fstart = str.indexOf("" + mb);
            int fend = fstart + ("" + mb).length();
            style.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.numColor)), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    /**
     * The controller returns an array read as day, hour and minute at indexes 0, 1 and 2.
     */
    public static SpannableStringBuilder getRemainTimeStr(@NonNull OrderModel order) {
        int[] times = Global.getOrderController().getRemainTime(order);
        return getRemainTimeStr(times[0], times[1], times[2]);
    }

    private static SpannableStringBuilder getRemainTimeStr(long day, long hour, long min) {
        String dayStr, hourStr, minStr;
        Resources res = Global.gContext.getResources();
        String remind = res.getString(R.string.remain);
        // Days are left out when zero. Hours are left out only when both days and hours are zero,
        // so 2 days 0 hours still shows "0" hours. Minutes are always shown.
        if (day == 0) {
            dayStr = "";
        } else {
            dayStr = res.getQuantityString(R.plurals.text_time_day, (int) day, day);
        }
        if (day == 0) {
            if (hour == 0) {
                hourStr = "";
            } else {
                hourStr = res.getQuantityString(R.plurals.text_time_hour, (int) hour, hour);
            }
        } else {
            hourStr = res.getQuantityString(R.plurals.text_time_hour, (int) hour, hour);
        }

        // The count is passed as a String here, while day and hour are passed as numbers.
        minStr = res.getQuantityString(R.plurals.text_time_minute, (int) min, String.valueOf(min));
        String str = String.format(remind, dayStr, hourStr,
                minStr);

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new AbsoluteSizeSpan(14, true), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(res.getColor(R.color.gray_75)), 0, str.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dayStr.length() > 0) {
            int fstart = str.indexOf(dayStr);
            // The highlight runs from where the day text starts, across the number's digits plus
            // one more character. Example: for day=12 it covers 3 characters.
            int fend = fstart + ("" + day).length() + 1;
            style.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(res.getColor(R.color.numColor)), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (s.length() > 0) {
            int fstart = str.indexOf(s);
            int fend = fstart + ("" + hour).length() + 1;
            style.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(res.getColor(R.color.numColor)), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (minStr.length() > 0) {
            int fstart = str.indexOf(minStr);
            int fend = fstart + ("" + min).length() + 1;
            style.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(res.getColor(R.color.numColor)), fstart, fend,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Needs a non-null order and plan. Plans where days are chosen use a plural title keyed by the
     * purchased days; others use the plain name-only title.
     */
    public static String getOrderTitle(Context context, OrderModel om) {
        String title;
        PlanModel plan = om.getDataPlan();
        // The purchased-days value picks the plural form and is also passed as a format argument.
        if (PlanUtil.needChooseDays(plan)) {
            title = context.getResources().
                    getQuantityString(R.plurals.shortname_for_list_order, om.getPurchasedDays()
                            , plan.getName(), om.getPurchasedDays());
        } else {
            title = context.getResources().
                    getString(R.string.shortname_document_for_list_order, plan.getName());
        }
        return title;
    }


}
