/*
 * Home-screen item that shows one recommended order as a title, a clickable sub line and an order
 * card placed in a frame container. The card class is chosen once at construction. bindOrder
 * stores the order, hides the item when it is null, sets the title from an MCC match and rebinds
 * the card and its listeners. Every card event goes to a private handler that reads the shared
 * orderData. Card clicks open the detail screen with the order as JSON, and the two action buttons
 * forward to an external OrderBtnClickListener. Refresh forwards to an external click listener,
 * hotspot buttons go through HotspotManager, and tip taps show dialogs.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.wifi.SoftApConfiguration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.OrderPageSource;
import com.mobile.iroaming.manager.HotspotManager;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;

import kotlin.Unit;

import app.util.AccessibilityUtils;
import app.util.DialogButtonColor;
import app.util.GsonUtil;
import app.util.HotspotQRCodeUtil;
import app.util.HotspotSettingsUtil;
import app.util.OrderUtil;
import app.util.ReportUtil;
import app.util.SlotUtil;
import app.util.SymbolUtils;
import app.util.ToastUtils;
import app.util.ViewPressUtils;

public class MainRecommendOrderItem extends RelativeLayout {
    /**
     * Holds either a DataOrderCardView or a VoiceCallOrderCardView; after initView the class
     * reaches it only through the OrderCardView type.
     */
    private OrderCardView cardView;

    @Bind(R.id.tv_title)
    TextView mTitleText;

    @Bind(R.id.tv_sub)
    TextView mSubText;

    @Bind(R.id.fl_order_card_view_container)
    FrameLayout mFlOrderCardViewContainer;

    /**
     * Supplied from outside through setOnRefreshClickListener; when it is unset, refresh taps are
     * only reported.
     */
    private View.OnClickListener refreshListener;

    /**
     * Created lazily on the first remaining-data tip tap and reused afterwards; networkBadDialog
     * below follows the same pattern.
     */
    private f_2 dialog;
    private f_2 networkBadDialog;
    /**
     * The last order passed to bindOrder, possibly null; read by every click handler and returned
     * by getCurrentOrder.
     */
    private OrderDataBean orderData;
    private OrderBtnClickListener orderBtnListener;

    public MainRecommendOrderItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_home_recommend_order, this);
        ButterKnife.bind(this, this);

        // Pick the card layout by SDK level and device support
        boolean canUseSystemToast = Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !ToastUtils.isVoiceCallSupported(BaseLib.getContext());
        boolean isMain = canUseSystemToast;
        // DataOrderCardView is used only below Android 12 (S) on devices where voice calls are not
        // supported. Every other case gets VoiceCallOrderCardView, and each view is cast back to
        // add it to the container.
        if (isMain) {
            cardView = new DataOrderCardView(mContext);
            mFlOrderCardViewContainer.addView((DataOrderCardView) cardView);
        } else {
            cardView = new VoiceCallOrderCardView(mContext);
            mFlOrderCardViewContainer.addView((VoiceCallOrderCardView) cardView);
        }

        ViewPressUtils.setPressAnimType(mSubText, 1);
        AccessibilityUtils.setImportantForAccessibility(mSubText, true);
        AccessibilityUtils.setViewClassName(mSubText);
        AccessibilityUtils.setAccessibilityHeading(mTitleText);

        Drawable arrowIcon = SymbolUtils.INSTANCE.getArrowIcon(mContext);
        SymbolUtils.INSTANCE.setEndDrawable(mSubText, arrowIcon);

        mSubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // Opens MainActivity with source 1 and the HOME page value; the report below fills
                // the title format string with an empty area name.
                MainActivity.launchWithSource(context, 1, OrderPageSource.HOME.getValue());
                ReportUtil.getInstance().reportModuleClick(getResources().getString(R.string.current_recommand_order, ""));
            }
        });

        // Runs while orderData is still null, so the card's bindOrder is skipped and only the
        // click listeners are attached.
        bindListeners();
    }

    public void bindOrder(OrderDataBean orderData) {

        // Visibility is set and the field is assigned before the null check, so a null order hides
        // the item and clears the stored order. After that, every handler that checks orderData
        // returns early.
        setItemVisible(orderData != null);

        this.orderData = orderData;

        if (orderData == null) {
            return;
        }

        String currTeleMcc = SlotUtil.loadMcc();
        // This is a substring test on the order's MCC text: an order MCC of "460,454" matches a
        // current MCC of "454". A mismatch switches the title to the out-of-service text.
        if (orderData.getMcc() != null && orderData.getMcc().contains(currTeleMcc)) {
            mTitleText.setText(getContext().getString(R.string.current_recommand_order, orderData.getAreaName()));
        } else {
            mTitleText.setText(getContext().getString(R.string.title_out_of_service));
        }

        // The notification is updated only when this order is the enabled one.
        if (OrderUtil.isEnabledOrderId(this.orderData.getOrderId())) {
            OrderUtil.tryUpdateNotification();
        }

        // Rebinds the card with the new order and resets all listeners; an exposure report is sent
        // on every call, including calls through refresh.
        bindListeners();
        ReportUtil.getInstance().reportOrderExposure(orderData, orderData.getAreaName());
    }

    public void bindListeners() {
        if (orderData != null) {
            cardView.bindOrder(orderData);
        }
        cardView.setOnOrderCardClickListener(this::onOrderCardClick);
        cardView.setOnOrderRemainDataTipClickListener(this::onRemainDataTipClick);
        cardView.setOnBadNetStatusTipClickListener(this::onBadNetTipClick);

        cardView.setBtnPositiveButtonClickListener(this::onPositiveBtnClick);
        cardView.setBtnNegativeButtonClickListener(this::onNegativeBtnClick);
        cardView.setOnRefreshClickListener(this::onRefreshClick);
        cardView.setOnOpenHotspotButtonClickListener(this::onHotspotOpenClick);
        cardView.setOnStopOpenHotspotButtonClickListener(this::onHotspotStopClick);
        cardView.setOnShareHotspotButtonClickListener(this::onShareHotspotClick);
        cardView.setOnQueryByCallTipClickListener(this::onQueryByCallTipClick);
    }

    /**
     * Builds a guide view from the order's remaining-call-time guide, with its content text and
     * one ImageView per image URL loaded through Glide. It returns without showing anything when
     * there is no inflater or no guide. The dialog title falls back to a default string when the
     * guide title is null or empty.
     */
    private void onQueryByCallTipClick(View v) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null || orderData.getVoiceCallRemainTimeQueryGuide() == null) {
            return;
        }
        String title = orderData.getVoiceCallRemainTimeQueryGuide().getTitle();
        String content = orderData.getVoiceCallRemainTimeQueryGuide().getContent();
        String[] images = orderData.getVoiceCallRemainTimeQueryGuide().getImages();
        View customView = inflater.inflate(R.layout.layout_query_voice_call_remain_by_call, null);
        TextView contentView = customView.findViewById(R.id.tv_query_phone_number_method_content);
        contentView.setText(content);

        LinearLayout llContainer = customView.findViewById(R.id.ll_query_phone_number_method_guide_picture);
        if (images != null) {
            for (String image : images) {
                ImageView iv = new ImageView(mContext);
                Glide.with(iv).load(image).into(iv);
                llContainer.addView(iv);
            }
        }
        new g_2(mContext, -2)
                .D(TextUtils.isEmpty(title) ? mContext.getString(R.string.voice_call_query_by_call_dialog_title) : title)
                .E(customView)
                .z(R.string.common_ok, MainRecommendOrderItem::ignoreVoiceCallDialogClick)
                .c()
                .show();
    }

    /**
     * Does nothing; passed as the OK button's handler of the call-query dialog.
     */
    private static void ignoreVoiceCallDialogClick(DialogInterface dialog, int which) {
    }

    private void onBadNetTipClick(View view) {
        showNetworkBadDialog();
    }

    private void onRemainDataTipClick(View view) {
        showDataRemindDialog();
    }

    /**
     * The dialog is built once and kept. A tap while it is already showing returns early, so it is
     * never shown twice. The negative button colour is applied again after each show.
     */
    private void showDataRemindDialog() {
        if (dialog == null) {
            dialog = new g_2(getContext(), -2)
                    .S(R.string.data_remind_message)
                    .u(R.string.i_know_btn, null)
                    .c();
        }

        if (dialog.isShowing()) {
            return;
        }

        dialog.show();
        DialogButtonColor.setNegativeButtonColor(dialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    private void showNetworkBadDialog() {
        if (networkBadDialog == null) {
            networkBadDialog = new g_2(getContext(), -2)
                    .f0(R.layout.layout_network_bad_dialog)
                    .C(R.string.current_network_bad)
                    .u(R.string.i_know_btn, null)
                    .c();
        }

        if (networkBadDialog.isShowing()) {
            return;
        }

        networkBadDialog.show();
        DialogButtonColor.setNegativeButtonColor(networkBadDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * The detail screen receives the order serialized to JSON under "order" and the home source
     * value under "from". The tap is reported with a fixed card label.
     */
    private void onOrderCardClick(View view) {
        if (orderData == null) {
            return;
        }

        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("order", GsonUtil.toJson(orderData));
        intent.putExtra("from", OrderDetailSource.HOME.getValue());
        getContext().startActivity(intent);
        ReportUtil.getInstance().reportOrderButtonClick("卡片", orderData, orderData.getAreaName());
    }

    /**
     * Callback from openHotspot: only a disabled result clears the card's loading state, while an
     * enabled result leaves the state unchanged.
     */
    private void updateHotspotState(boolean isEnable) {
        if (!isEnable) {
            cardView.setLoadingState(false);
        }
    }

    /**
     * The loading state is cleared as soon as closeHotspot is called, without waiting for any
     * callback.
     */
    private void onHotspotStopClick(View view) {
        ReportUtil.getInstance().reportOrderButtonClick(BaseLib.getContext().getString(R.string.hotspot_disable), orderData, orderData == null ? "" : orderData.getAreaName());
        HotspotManager.getInstance().closeHotspot();
        cardView.setLoadingState(false);
    }

    public void setOnOrderBtnClickListener(OrderBtnClickListener l) {
        orderBtnListener = l;
    }

    private void onHotspotOpenClick(View view) {
        ReportUtil.getInstance().reportOrderButtonClick(BaseLib.getContext().getString(R.string.hotspot_enable), orderData, orderData == null ? "" : orderData.getAreaName());
        HotspotManager.getInstance().openHotspot(mState -> updateHotspotState(mState));
    }

    /**
     * Shows the current hotspot's SSID, password and a QR code built from the same configuration.
     * No dialog appears when HotspotManager returns no configuration or below Android 11 (R). The
     * password line is hidden when the passphrase is null or empty. The config button jumps to the
     * system hotspot settings.
     */
    private void onShareHotspotClick(View view) {
        ReportUtil.getInstance().reportOrderButtonClick(BaseLib.getContext().getString(R.string.hotspot_show_config), orderData, orderData == null ? "" : orderData.getAreaName());
        SoftApConfiguration softApConfiguration = HotspotManager.getInstance().getSoftApConfiguration();
        if(softApConfiguration == null){
            return;
        }
        boolean next = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (!next) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View customView = inflater.inflate(R.layout.layout_hotspot_content, null);
            TextView hotspotSsidTv = customView.findViewById(R.id.hotspot_dialog_ssid);
            TextView hotspotPassWordTv = customView.findViewById(R.id.hotspot_dialog_password);
            ImageView hotspotQRCodeIv = customView.findViewById(R.id.hotspot_dialog_qrcode);

            CharSequence hotspotDialogSsidText = String.format(mContext.getString(R.string.hotspot_dialog_ssid),
                    softApConfiguration.getSsid());
            hotspotSsidTv.setText(hotspotDialogSsidText);

            if (TextUtils.isEmpty(softApConfiguration.getPassphrase())) {
                hotspotPassWordTv.setVisibility(GONE);
            } else {
                CharSequence hotspotDialogPasswordText = String.format(mContext.getString(R.string.hotspot_dialog_password),
                        softApConfiguration.getPassphrase());
                hotspotPassWordTv.setText(hotspotDialogPasswordText);
            }

            String hotspotQrString = HotspotQRCodeUtil.getHotspotQrContent(softApConfiguration);
            Bitmap QRCodeBitmap = HotspotQRCodeUtil.createQrBitmap(hotspotQrString);
            hotspotQRCodeIv.setImageBitmap(QRCodeBitmap);

            new g_2(mContext, -2)
                    .C(R.string.hotspot_dialog_title)
                    .E(customView)
                    .z(R.string.hotspot_dialog_ok, MainRecommendOrderItem::ignoreHotspotDialogClick)
                    .u(R.string.hotspot_dialog_config, (dialog1, which) -> {
                        onHotspotConfigClick(dialog1, which);
                    })
                    .c()
                    .show();
        }

    }

    /**
     * Does nothing; passed as the OK button's handler of the hotspot dialog.
     */
    private static void ignoreHotspotDialogClick(DialogInterface dialog, int which) {
    }

    private void onHotspotConfigClick(DialogInterface dialog, int which) {
        HotspotSettingsUtil.jumpToHotspotSettings(mContext);
    }

    /**
     * Both action buttons forward the button text in the same way; the Unit return type lets these
     * methods serve as the card's callbacks, and the null result carries no value.
     */
    private Unit onPositiveBtnClick(String btnText) {
        if (orderData == null) {
            return null;
        }

        notifyOrderBtnClick(orderData, btnText);
        return null;
    }

    private Unit onNegativeBtnClick(String btnText) {
        if (orderData == null) {
            return null;
        }

        notifyOrderBtnClick(orderData, btnText);
        return null;
    }

    /**
     * Always reports singleBtn as true; without a registered listener, button taps have no effect
     * beyond the card itself.
     */
    private void notifyOrderBtnClick(OrderDataBean orderData, String btnText) {
        if (orderBtnListener != null) {
            orderBtnListener.onOrderBtnClick(orderData, btnText, true);
        }
    }

    /**
     * Re-runs bindOrder on the stored order, repeating the title update, notification check,
     * rebinding and exposure report. A null order keeps the item hidden.
     */
    public void refresh() {
        bindOrder(orderData);
    }

    public void setOnRefreshClickListener(View.OnClickListener l) {
        refreshListener = l;
    }

    /**
     * Reports the tap even when no order is bound, then passes the card's clicked view to the
     * external listener if one is set.
     */
    private void onRefreshClick(View view) {
        ReportUtil.getInstance().reportOrderButtonClick(BaseLib.getContext().getString(R.string.order_card_data_refresh), orderData, orderData == null ? "" : orderData.getAreaName());
        if (refreshListener != null) {
            refreshListener.onClick(view);
        }
    }

    public void setItemVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    public OrderDataBean getCurrentOrder() {
        return orderData;
    }

    /**
     * The null checks cover the case where the bound views are absent, for example after the view
     * binder's unbind has cleared them.
     */
    public void setSub(@NonNull CharSequence sub) {
        if (mSubText == null) {
            return;
        }

        mSubText.setText(sub);
    }

    public void setTitle(@NonNull CharSequence title) {
        if (mTitleText == null) {
            return;
        }

        mTitleText.setText(title);
    }

    public void setSub(@StringRes int sub) {
        if (mSubText == null) {
            return;
        }

        mSubText.setText(sub);
    }

    public void setTitle(@StringRes int title) {
        if (mTitleText == null) {
            return;
        }

        mTitleText.setText(title);
    }

    /**
     * contentText carries the tapped button's text; this class passes true for singleBtn on every
     * call.
     */
    public interface OrderBtnClickListener {
        void onOrderBtnClick(OrderDataBean orderData, String contentText, boolean singleBtn);
    }
}
