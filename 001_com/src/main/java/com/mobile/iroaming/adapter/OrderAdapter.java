/*
 * Feeds an order list RecyclerView from one mixed item list. Integer entries become category
 * headers, OrderDataBean entries become data or voice-call order cards, and one extra footer row
 * after the last item opens the user guide. getItemViewType picks each row's type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder. Both
 * card holders re-attach all their listeners on every bind, so each tap acts on the order shown at
 * that moment. Taps open the detail screen, report trace events, or go to the ButtonActionListener
 * or OrderActionListener set by the owner. State shared across holders is the two tip dialogs and
 * the per-order tab map used by voice-call cards.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.SoftApConfiguration;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.NewUserGuideManager;
import com.mobile.iroaming.widget.DataOrderCardView;
import com.mobile.iroaming.widget.VoiceCallOrderCardView;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import app.util.ClickThrottle;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.GsonUtil;
import app.util.HotspotQRCodeUtil;
import app.util.HotspotSettingsUtil;
import app.util.OrderUtil;

/**
 * Items are typed Object because headers (Integer) and orders (OrderDataBean) share one list. The
 * footer row has no entry in that list and is only counted in getItemCount.
 */
public class OrderAdapter extends BaseRecyclerAdapter<Object> {

    private static final String TAG = "OrderAdapter";
    /**
     * These view type codes are returned by getItemViewType and matched in onCreateViewHolder. Any
     * other entry falls back to the base adapter's type and holder.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_ORDER = 2;
    private static final int VIEW_TYPE_VOICE_ORDER = 3;
    private static final int TYPE_ORDER_GUIDE = 4;
    /**
     * Maps an order id to the value tab.i() reported by that order's voice-call card tab listener.
     * On a later bind the card is restored through applyOrder instead of bindOrder. Entries are
     * only added, never removed, in this class.
     */
    private final HashMap<String, Integer> tabPositions = new HashMap<>();

    /**
     * The remaining-data tip and the bad-network tip, each shared by both holder types. They are
     * built lazily and reused across clicks.
     */
    private f_2 remindDialog;
    private f_2 badNetDialog;

    /**
     * Neither listener is set by the constructor. notifyButtonClick checks buttonActionListener
     * for null before calling it.
     */
    private ButtonActionListener buttonActionListener;
    private OrderActionListener orderActionListener;

    public OrderAdapter(Context context, List<Object> itemList) {
        super(context, itemList);
    }

    /**
     * Handles a card tap. The order goes to the detail screen as a JSON string under "order",
     * together with a "from" value marking the order list as the source. A trace event with the
     * order's combo and status fields is reported after the activity is started. A null order does
     * nothing.
     */
    private void openOrderDetail(OrderDataBean order) {
        if (order != null) {
            Intent i = new Intent(context, OrderDetailActivity.class);
            i.putExtra("order", GsonUtil.toJson(order));
            // 表明是从订单列表页进入详情页
            i.putExtra("from", OrderDetailSource.ORDER_LIST.getValue());
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);

            Map<String, String> orderCardInfo = new HashMap<>();
            orderCardInfo.put("setmealid", String.valueOf(order.getComboId()));
            orderCardInfo.put("combo_name", order.getComboName());
            orderCardInfo.put("combo_type", String.valueOf(order.getComboType()));
            orderCardInfo.put("order_num", order.getOrderId());
            orderCardInfo.put("order_status", String.valueOf(order.getOrderStatus()));
            DataReport.reportTraceEvent("001|003|01|048", orderCardInfo, 2);
        }
    }

    /**
     * Shared path for a card's positive and negative buttons. It reports the button label first,
     * then passes the order and label to the listener with doAction set to true. With no listener
     * only the report happens, and a null order skips both.
     */
    private void notifyButtonClick(OrderDataBean order, String buttonLabel) {
        if (order != null) {
            trackButtonClick(order, buttonLabel);
            if (buttonActionListener != null) {
                buttonActionListener.onButtonAction(order, buttonLabel, true);
            }
        }
    }

    /**
     * Reached only through the voice-call holder's click listener set in onBindViewHolder, which
     * the holder invokes from its refresh button.
     */
    private void onCardClick(OrderDataBean order, View v) {
        orderActionListener.onOrderAction(order);
    }

    /**
     * Reports a button tap with the same five order fields as the detail-open event plus
     * button_label. For positive and negative buttons the label is the button's text. For the
     * hotspot and refresh buttons it is a localized string resource.
     */
    private void trackButtonClick(OrderDataBean order, String resultLabel) {
        if (order == null) {
            return;
        }

        Map<String, String> orderCardInfo = new HashMap<>();
        orderCardInfo.put("setmealid", String.valueOf(order.getComboId()));
        orderCardInfo.put("combo_name", order.getComboName());
        orderCardInfo.put("combo_type", String.valueOf(order.getComboType()));
        orderCardInfo.put("order_num", order.getOrderId());
        orderCardInfo.put("order_status", String.valueOf(order.getOrderStatus()));
        orderCardInfo.put("button_label", resultLabel);
        DataReport.reportTraceEvent("001|004|01|048", orderCardInfo, 2);
    }

    /**
     * A null list gives 0 rows, so not even the footer appears. Otherwise there is one more row
     * than there are items: 3 items give 4 rows.
     */
    @Override
    public int getItemCount() {
        // +1 添加底部的用户指南
        return (items != null) ? (items.size() + 1) : 0;
    }

    /**
     * Example: items [Integer 2, order A, combo-5 order B] give types 1, 2 and 3 at positions 0 to
     * 2, and position 3 (equal to items.size()) gets 4, the footer. A null list defers to the base
     * adapter before the footer check runs.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return super.getItemViewType(position);
        }
        int viewType;

        // 对于最后一项，如果是底部的用户指南，则赋值TYPE_ORDER_GUIDE
        if (position == items.size()) {
            return TYPE_ORDER_GUIDE;
        }

        Object entry = items.get(position);
        if (entry instanceof Integer) {
            viewType = VIEW_TYPE_TITLE;
        } else if (entry instanceof OrderDataBean) {
            if (OrderUtil.isCombo5Order((OrderDataBean) entry)) {
                viewType = VIEW_TYPE_VOICE_ORDER;
            } else {
                viewType = VIEW_TYPE_ORDER;
            }
        } else {
            viewType = super.getItemViewType(position);
        }

        return viewType;
    }

    /**
     * Dispatches on the holder's class, not on the view type, so each branch depends on
     * onCreateViewHolder building the matching holder for each type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // Replaces the passed position with the holder's current adapter position before reading
        // items.
        position = holder.getAdapterPosition();

        VLog.i(TAG, "onBindViewHolder pos=" + position + ", viewType=" + getItemViewType(position));

        if (holder instanceof CategoryViewHolder) {
            // Unboxes the header entry. The cast holds only because CategoryViewHolder is created
            // just for Integer entries.
            final int entry = (int) items.get(position);
            CategoryViewHolder cvh = (CategoryViewHolder) holder;

            // 对于不用展示标题头部的类型
            switch (entry) {
                // Category values 3 and 4 both hide the header. Any other value restores the
                // layout's text and shows the header.
                case 3:
                    cvh.categoryTextView.setText("");
                    cvh.categoryTextView.setVisibility(View.GONE);
                    break;
                case 4:
                    cvh.categoryTextView.setText(R.string.tv_other_location); // 其他地点
                    cvh.categoryTextView.setVisibility(View.GONE);
                    break;
                default:
                    cvh.categoryTextView.setText(cvh.defaultText);
                    cvh.categoryTextView.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof OrderCardHolder) {
            ((OrderCardHolder) holder).bindOrder((OrderDataBean) items.get(position));
        } else if (holder instanceof VoiceCallOrderCardHolder) {
            VoiceCallOrderCardHolder voiceCallBinding = ((VoiceCallOrderCardHolder) holder);
            OrderDataBean order = (OrderDataBean) items.get(position);
            voiceCallBinding.bindOrder(order);
            // Reset on every bind so the listener captures the order now at this position. The
            // holder calls it only from onRefreshClick.
            voiceCallBinding.setClickListener(v -> onCardClick(order, v));
        } else if (holder instanceof OrderEnableUserGuideViewHolder) {
            ((OrderEnableUserGuideViewHolder) holder).rlOrderEnableUserGuide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NewUserGuideManager.INSTANCE.openGuideWebView(context);
                }
            });
        }
    }

    /**
     * Inflates each layout without a parent. Headers are built with item clicks not accepted
     * (false), both card types with clicks accepted (true), and the footer uses the base class's
     * single-argument constructor.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VLog.i(TAG, "onCreateViewHolder viewType=" + viewType);
        if (viewType == OrderAdapter.VIEW_TYPE_TITLE) {
            View view = View.inflate(getContext(), R.layout.item_category, null);
            return new CategoryViewHolder(view, false);
        } else if (viewType == OrderAdapter.VIEW_TYPE_ORDER) {
            View view = View.inflate(getContext(), R.layout.item_order_list, null);
            return new OrderCardHolder(view, true);
        } else if (viewType == OrderAdapter.VIEW_TYPE_VOICE_ORDER) {
            View view = View.inflate(getContext(), R.layout.item_voice_sms_order_list, null);
            return new VoiceCallOrderCardHolder(view, true);
        } else if (viewType == OrderAdapter.TYPE_ORDER_GUIDE) {
            // 底部的用户指南
            View view = View.inflate(getContext(), R.layout.item_order_list_footer, null);
            return new OrderEnableUserGuideViewHolder(view);
        }
        // Unknown view types are created by the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setButtonActionListener(ButtonActionListener listener) {
        this.buttonActionListener = listener;
    }

    public void setOrderActionListener(OrderActionListener orderActionListener) {
        this.orderActionListener = orderActionListener;
    }

    /**
     * In this adapter it is called only from notifyButtonClick, and always with doAction set to
     * true.
     */
    public interface ButtonActionListener {
        void onButtonAction(OrderDataBean order, String buttonLabel, boolean doAction);
    }

    /**
     * Called only from onCardClick, so in practice through a voice-call card's refresh button.
     */
    public interface OrderActionListener {
        void onOrderAction(OrderDataBean order);
    }

    private class CategoryViewHolder extends BaseRecyclerAdapter<Object>.ViewHolder {
        private TextView categoryTextView;
        /**
         * The text tv_category had when inflated. The default branch in onBindViewHolder uses it
         * to restore the label after a recycled holder was blanked by category 3 or relabelled by
         * category 4.
         */
        private CharSequence defaultText;

        private CategoryViewHolder(View itemView, boolean isItemClickAccepted) {
            super(itemView, isItemClickAccepted);
            categoryTextView = itemView.findViewById(R.id.tv_category);
            defaultText = categoryTextView.getText();
        }
    }

    /**
     * Holder for a data-order card. ButterKnife.bind fills its two annotated views through the
     * matching ViewBinder, and the tip dialogs it shows are the adapter-wide fields.
     */
    public class OrderCardHolder extends BaseRecyclerAdapter<Object>.ViewHolder {

        /**
         * The adapter's context, captured at construction. bindOrder does nothing while it is
         * null.
         */
        private Context context;
        @Bind(R.id.order_card_view)
        DataOrderCardView orderCardView;
        @Bind(R.id.order_item_recoup)
        ImageView ivOrderRecoup;

        private OrderCardHolder(View itemView, boolean isItemClickAccepted) {
            super(itemView, isItemClickAccepted);
            ButterKnife.bind(this, itemView);
            this.context = OrderAdapter.this.getContext();
        }

        /**
         * Returns early on a null order or null context, leaving the card as an earlier bind left
         * it. Otherwise it shows the recoup badge only for orders where isExpiatoryOrder is true
         * and fills the card. It then replaces every listener so each one closes over this order;
         * without that, a recycled holder would act on the order it showed before.
         */
        public void bindOrder(OrderDataBean orderDataBean) {
            if (orderDataBean == null || context == null) {
                return;
            }
            if (orderDataBean.isExpiatoryOrder()) {
                ivOrderRecoup.setVisibility(View.VISIBLE);
            } else {
                ivOrderRecoup.setVisibility(View.GONE);
            }

            orderCardView.bindOrder(orderDataBean);

            orderCardView.setOnOrderCardClickListener(view -> onOrderCardClick(orderDataBean, view));
            orderCardView.setOnOrderRemainDataTipClickListener(view -> onRemainDataTipClick(view));
            orderCardView.setOnBadNetStatusTipClickListener(view -> onBadNetTipClick(view));
            orderCardView.setBtnPositiveButtonClickListener(text -> onPositiveButtonClick(orderDataBean, text));
            orderCardView.setBtnNegativeButtonClickListener(text -> onNegativeButtonClick(orderDataBean, text));
            orderCardView.setOnOpenHotspotButtonClickListener(view -> onOpenHotspotClick(orderDataBean, view));
            orderCardView.setOnStopOpenHotspotButtonClickListener(view -> onStopHotspotClick(orderDataBean, view));
            orderCardView.setOnShareHotspotButtonClickListener(view -> onShareHotspotClick(orderDataBean, view));
        }

        private void onOrderCardClick(OrderDataBean orderDataBean, View v) {
            openOrderDetail(orderDataBean);
        }

        private void onRemainDataTipClick(View view) {
            showRemindDialog();
        }

        private void onBadNetTipClick(View view) {
            showBadNetDialog();
        }

        /**
         * Whichever holder first calls this supplies the context the shared dialog is built with.
         * The isShowing guard stops a second tap from showing it again. The negative button colour
         * is set after each show that passes the guard.
         */
        private void showRemindDialog() {
            if (remindDialog == null) {
                remindDialog = new g_2(context, -2).S(R.string.data_remind_message).u(R.string.i_know_btn, null).c();
            }
            if (remindDialog.isShowing()) {
                return;
            }
            remindDialog.show();

            DialogButtonColor.setNegativeButtonColor(remindDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }


        /**
         * Follows the same pattern as showRemindDialog, but adds a custom layout and a title. It
         * also uses the adapter-level field, so both holder types see the same instance.
         */
        private void showBadNetDialog() {
            if (badNetDialog == null) {
                badNetDialog = new g_2(context, -2).f0(R.layout.layout_network_bad_dialog).C(R.string.current_network_bad).u(R.string.i_know_btn, null).c();
            }
            if (badNetDialog.isShowing()) {
                return;
            }
            badNetDialog.show();

            DialogButtonColor.setNegativeButtonColor(badNetDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }

        /**
         * Both button handlers drop the tap when ClickThrottle refuses it, then go through
         * notifyButtonClick with the button text. They return null because the card's listener has
         * a Kotlin Unit result type.
         */
        private Unit onPositiveButtonClick(OrderDataBean orderDataBean, String text) {
            if (!ClickThrottle.isClickAllowed()) {
                return null;
            }
            notifyButtonClick(orderDataBean, text);
            return null;
        }

        private Unit onNegativeButtonClick(OrderDataBean orderDataBean, String text) {
            if (!ClickThrottle.isClickAllowed()) {
                return null;
            }
            notifyButtonClick(orderDataBean, text);
            return null;
        }

        /**
         * Reports the tap first, then asks HotspotManager to open the hotspot. The outcome arrives
         * later through onHotspotStateChanged.
         */
        private void onOpenHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_enable));
            HotspotManager.getInstance().openHotspot(status -> onHotspotStateChanged(status));
        }

        // 开热点失败时重置状态
        private void onHotspotStateChanged(boolean success) {
            // Only a failure clears the card's loading state here. A success changes nothing in
            // this method.
            if (!success) {
                orderCardView.setLoadingState(false);
            }
        }

        /**
         * closeHotspot has no callback, so the loading state is cleared right after the call
         * returns.
         */
        private void onStopHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_disable));
            HotspotManager.getInstance().closeHotspot();
            orderCardView.setLoadingState(false);
        }

        /**
         * The tap is reported before any check, so it is counted even when no dialog appears. It
         * returns silently when there is no soft-AP configuration, when running below API level 30
         * (SoftApConfiguration's getters were added in R), or when no inflater is available.
         */
        private void onShareHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_show_config));
            SoftApConfiguration config = HotspotManager.getInstance().getSoftApConfiguration();
            if (config == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            View contentView = inflater.inflate(R.layout.layout_hotspot_content, null);
            TextView ssidTextView = contentView.findViewById(R.id.hotspot_dialog_ssid);
            TextView pswdTextView = contentView.findViewById(R.id.hotspot_dialog_password);
            ImageView qrCodeImageView = contentView.findViewById(R.id.hotspot_dialog_qrcode);
            ssidTextView.setText(String.format(context.getString(R.string.hotspot_dialog_ssid), config.getSsid()));
            // A null or empty passphrase hides the password line instead of showing the format
            // string with an empty value.
            if (TextUtils.isEmpty(config.getPassphrase())) {
                pswdTextView.setVisibility(View.GONE);
            } else {
                pswdTextView.setText(String.format(context.getString(R.string.hotspot_dialog_password), config.getPassphrase()));
            }
            // The QR bitmap is built from the same configuration object as the SSID and password
            // text. The ok handler is empty, and the other button opens the hotspot settings
            // through HotspotSettingsUtil.
            Bitmap qrCode = HotspotQRCodeUtil.createQrBitmap(HotspotQRCodeUtil.getHotspotQrContent(config));
            qrCodeImageView.setImageBitmap(qrCode);
            new g_2(context, -2).C(R.string.hotspot_dialog_title).E(contentView)
                    .z(R.string.hotspot_dialog_ok, (d, w) -> onHotspotDialogOk(d, w))
                    .u(R.string.hotspot_dialog_config, (d, w) -> onHotspotConfigClick(d, w)).c().show();
        }

        private static void onHotspotDialogOk(DialogInterface d, int w) {
            // do nothing
        }

        private void onHotspotConfigClick(DialogInterface d, int w) {
            HotspotSettingsUtil.jumpToHotspotSettings(context);
        }

    }

    /**
     * Holder for a voice-call card, used for orders where OrderUtil.isCombo5Order is true. It
     * mirrors OrderCardHolder and adds tab-state restore, a refresh button and a query-by-call
     * guide dialog.
     */
    public class VoiceCallOrderCardHolder extends BaseRecyclerAdapter<Object>.ViewHolder {

        private Context context;

        @Bind(R.id.order_card_view)
        VoiceCallOrderCardView voiceCallOrderCardView;

        /**
         * Replaced by onBindViewHolder on every bind. Only onRefreshClick invokes it.
         */
        private View.OnClickListener clickListener;

        @Bind(R.id.order_item_recoup)
        ImageView ivOrderRecoup;

        private VoiceCallOrderCardHolder(View itemView, boolean isItemClickAccepted) {
            super(itemView, isItemClickAccepted);
            ButterKnife.bind(this, itemView);
            this.context = OrderAdapter.this.getContext();
        }

        public void setClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void bindOrder(OrderDataBean orderDataBean) {
            if (orderDataBean == null || context == null) {
                return;
            }
            if (orderDataBean.isExpiatoryOrder()) {
                ivOrderRecoup.setVisibility(View.VISIBLE);
            } else {
                ivOrderRecoup.setVisibility(View.GONE);
            }

            // When a tab value is stored for this order id, applyOrder restores it; an order's
            // first bind uses plain bindOrder. Example: once the b callback has stored 1 for order
            // "X", the next bind of "X" calls applyOrder(order, 1).
            Integer integer = tabPositions.get(orderDataBean.getOrderId());
            if (integer != null) {
                voiceCallOrderCardView.applyOrder(orderDataBean, integer);
            } else {
                voiceCallOrderCardView.bindOrder(orderDataBean);
            }

            // Only the b callback does any work: it records tab.i() under this order's id. The a
            // and c callbacks are left empty.
            voiceCallOrderCardView.setExternalTabListener(new VTabLayoutInternal.n_2() {
                @Override
                public void a(VTabLayoutInternal.p_2 tab) {

                }

                @Override
                public void b(VTabLayoutInternal.p_2 tab) {
                    tabPositions.put(orderDataBean.getOrderId(), tab.i());
                }

                @Override
                public void c(VTabLayoutInternal.p_2 tab) {

                }
            });
            voiceCallOrderCardView.setOnOrderCardClickListener(view -> onOrderCardClick(orderDataBean, view));
            voiceCallOrderCardView.setOnOrderRemainDataTipClickListener(view -> onRemainDataTipClick(view));
            voiceCallOrderCardView.setOnBadNetStatusTipClickListener(view -> onBadNetTipClick(view));
            voiceCallOrderCardView.setBtnPositiveButtonClickListener(text -> onPositiveButtonClick(orderDataBean, text));
            voiceCallOrderCardView.setBtnNegativeButtonClickListener(text -> onNegativeButtonClick(orderDataBean, text));
            // Refresh and the query-by-call tip are wired only on this card type.
            voiceCallOrderCardView.setOnRefreshClickListener(view -> onRefreshClick(orderDataBean, view));
            voiceCallOrderCardView.setOnOpenHotspotButtonClickListener(view -> onOpenHotspotClick(orderDataBean, view));
            voiceCallOrderCardView.setOnStopOpenHotspotButtonClickListener(view -> onStopHotspotClick(orderDataBean, view));
            voiceCallOrderCardView.setOnShareHotspotButtonClickListener(view -> onShareHotspotClick(orderDataBean, view));
            voiceCallOrderCardView.setOnQueryByCallTipClickListener(view -> onQueryByCallTipClick(orderDataBean, view));
        }

        private void onOrderCardClick(OrderDataBean orderDataBean, View v) {
            openOrderDetail(orderDataBean);
        }

        private void onRemainDataTipClick(View view) {
            showRemindDialog();
        }

        private void onBadNetTipClick(View view) {
            showBadNetDialog();
        }

        /**
         * Uses the same adapter-level field as OrderCardHolder, so whichever holder runs first
         * builds the dialog with its own context. The isShowing guard prevents a second show.
         */
        private void showRemindDialog() {
            if (remindDialog == null) {
                remindDialog = new g_2(context, -2).S(R.string.data_remind_message).u(R.string.i_know_btn, null).c();
            }
            if (remindDialog.isShowing()) {
                return;
            }
            remindDialog.show();

            DialogButtonColor.setNegativeButtonColor(remindDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }


        /**
         * Same shared field and guard as in OrderCardHolder.showBadNetDialog, so a tap from either
         * card type reuses one dialog.
         */
        private void showBadNetDialog() {
            if (badNetDialog == null) {
                badNetDialog = new g_2(context, -2).f0(R.layout.layout_network_bad_dialog).C(R.string.current_network_bad).u(R.string.i_know_btn, null).c();
            }
            if (badNetDialog.isShowing()) {
                return;
            }
            badNetDialog.show();

            DialogButtonColor.setNegativeButtonColor(badNetDialog, BaseLib.getContext().getColor(R.color.common_blue));
        }

        /**
         * Same as OrderCardHolder's handlers: a throttled tap is dropped, otherwise it goes to
         * notifyButtonClick with the button text and returns null for the Unit result.
         */
        private Unit onPositiveButtonClick(OrderDataBean orderDataBean, String text) {
            if (!ClickThrottle.isClickAllowed()) {
                return null;
            }
            notifyButtonClick(orderDataBean, text);
            return null;
        }

        private Unit onNegativeButtonClick(OrderDataBean orderDataBean, String text) {
            if (!ClickThrottle.isClickAllowed()) {
                return null;
            }
            notifyButtonClick(orderDataBean, text);
            return null;
        }

        /**
         * Same flow as in OrderCardHolder. Only a failure reported through onHotspotStateChanged
         * clears this card's loading state.
         */
        private void onOpenHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_enable));
            HotspotManager.getInstance().openHotspot(status -> onHotspotStateChanged(status));
        }

        // 开热点失败时重置状态
        private void onHotspotStateChanged(boolean success) {
            if (!success) {
                voiceCallOrderCardView.setLoadingState(false);
            }
        }

        /**
         * Clears the loading state right after closeHotspot, without waiting for any result.
         */
        private void onStopHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_disable));
            HotspotManager.getInstance().closeHotspot();
            voiceCallOrderCardView.setLoadingState(false);
        }

        /**
         * Same checks and dialog as OrderCardHolder.onShareHotspotClick. The tap is reported even
         * when an early return follows.
         */
        private void onShareHotspotClick(OrderDataBean orderDataBean, View view) {
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.hotspot_show_config));
            SoftApConfiguration config = HotspotManager.getInstance().getSoftApConfiguration();
            if (config == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            View contentView = inflater.inflate(R.layout.layout_hotspot_content, null);
            TextView ssidTextView = contentView.findViewById(R.id.hotspot_dialog_ssid);
            TextView pswdTextView = contentView.findViewById(R.id.hotspot_dialog_password);
            ImageView qrCodeImageView = contentView.findViewById(R.id.hotspot_dialog_qrcode);
            ssidTextView.setText(String.format(context.getString(R.string.hotspot_dialog_ssid), config.getSsid()));
            if (TextUtils.isEmpty(config.getPassphrase())) {
                pswdTextView.setVisibility(View.GONE);
            } else {
                pswdTextView.setText(String.format(context.getString(R.string.hotspot_dialog_password), config.getPassphrase()));
            }
            Bitmap qrCode = HotspotQRCodeUtil.createQrBitmap(HotspotQRCodeUtil.getHotspotQrContent(config));
            qrCodeImageView.setImageBitmap(qrCode);
            new g_2(context, -2).C(R.string.hotspot_dialog_title).E(contentView)
                    .z(R.string.hotspot_dialog_ok, (d, w) -> onHotspotDialogOk(d, w))
                    .u(R.string.hotspot_dialog_config, (d, w) -> onHotspotConfigClick(d, w)).c().show();
        }

        private static void onHotspotDialogOk(DialogInterface d, int w) {
            // do nothing
        }

        private void onHotspotConfigClick(DialogInterface d, int w) {
            HotspotSettingsUtil.jumpToHotspotSettings(context);
        }

        private static void onVoiceDialogOk(DialogInterface d, int w) {
            // do nothing
        }

        /**
         * Forwards the tap to the listener set in onBindViewHolder, which passes the order to
         * OrderActionListener, and then reports the refresh label. The listener call comes before
         * the trace.
         */
        private void onRefreshClick(OrderDataBean orderDataBean, View view) {
            clickListener.onClick(view);
            trackButtonClick(orderDataBean, BaseLib.getContext().getString(R.string.order_card_data_refresh));
        }

        /**
         * Shows the order's query-by-call guide, and returns when there is no inflater or no
         * guide. Each image URL is loaded with Glide into a new ImageView appended to the picture
         * row, and a null image array leaves the row empty. An empty or null title falls back to
         * the default dialog title string.
         */
        private void onQueryByCallTipClick(OrderDataBean orderDataBean, View view) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null || orderDataBean.getVoiceCallRemainTimeQueryGuide() == null) {
                return;
            }

            String title = orderDataBean.getVoiceCallRemainTimeQueryGuide().getTitle();
            String text = orderDataBean.getVoiceCallRemainTimeQueryGuide().getContent();
            String[] imgs = orderDataBean.getVoiceCallRemainTimeQueryGuide().getImages();

            View contentView = inflater.inflate(R.layout.layout_query_voice_call_remain_by_call, null);
            TextView contentTv = contentView.findViewById(R.id.tv_query_phone_number_method_content);
            contentTv.setText(text);
            LinearLayout pictureLayout = contentView.findViewById(R.id.ll_query_phone_number_method_guide_picture);
            if (imgs != null) {
                for (String img : imgs) {
                    ImageView imageView = new ImageView(context);
                    com.bumptech.glide.Glide.with(imageView).load(img).into(imageView);
                    pictureLayout.addView(imageView);
                }
            }
            new g_2(context, -2)
                    .D(TextUtils.isEmpty(title) ? context.getString(R.string.voice_call_query_by_call_dialog_title) : title)
                    .E(contentView)
                    .z(R.string.common_ok, (d, w) -> onVoiceDialogOk(d, w))
                    .c().show();
        }
    }


    /**
     * Footer row. Its click handler, which opens the user guide web view, is attached in
     * onBindViewHolder, not here.
     */
    public class OrderEnableUserGuideViewHolder extends BaseRecyclerAdapter<Object>.ViewHolder {

        @Bind(R.id.rl_order_enable_user_guide)
        RelativeLayout rlOrderEnableUserGuide;

        public OrderEnableUserGuideViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
