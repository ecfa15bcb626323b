/*
 * Shows a modal dialog in which the user picks one of two slots, reported as 0 or 1, and forwards
 * the choice to an OnSlotSelectedListener. The constructor does all setup in one pass: it reads
 * the entry page from the hosting activity, inflates and shows the dialog, preselects a slot from
 * DefaultSlotManager, builds the spoken row descriptions and only then attaches the click and
 * checked-change listeners. Those listeners keep the two buttons exclusive and rebuild the
 * descriptions after each change. The entry page captured at construction goes into every
 * DataReport call, and dismiss() cancels and releases the dialog.
 */
package com.mobile.iroaming.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AccessibilityUtils;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.SlotUtil;
import app.util.ToastUtils;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.activity.PlanDetailActivity;
import com.mobile.iroaming.activity.SelectSlotTipsDetailActivity;
import com.mobile.iroaming.activity.SmartAssistantActivity;
import com.mobile.iroaming.bean.SlotSelectDialogPageSource;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class SelectSlotDialog {

    private static final String TAG = "SelectSlotDialog";

    private Activity activity;

    /**
     * Views from dialog_select_slot; like dialog, they stay null when the constructor skips setup.
     */
    private IroamingRadioButton slot1RadioButton, slot2RadioButton;
    private View slot1Layout, slot2Layout;
    private TextView slot1NameText, slot2NameText;
    private TextView defaultSlotTipText;
    /**
     * Set once by the constructor and cleared by dismiss(); the button handlers check it for null
     * before calling e() on it.
     */
    private f_2 dialog;
    private TextView subtitleText;

    public interface OnSlotSelectedListener {
        /**
         * Receives 0 when the first button is checked and 1 otherwise, and is called only from the
         * OK handler.
         */
        void onSlotSelected(int slotId);
    }

    public SelectSlotDialog(Activity context, @NonNull OnSlotSelectedListener onSlotSelectedListener, DialogInterface.OnCancelListener imeiCancelListener) {
        // A null or finishing activity gets only a log line, and a null LayoutInflater likewise
        // skips all setup, leaving every field null.
        if (context != null && !context.isFinishing()) {
            // Computed once and captured by the button callbacks, so reports name the page the
            // dialog was opened from.
            String enterSource = getEnterSource(context);
            VLog.i(TAG, "getEnterSource: " + enterSource);

            this.activity = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != inflater) {

                View bottomTextView = inflater.inflate(R.layout.dialog_select_slot, null);

                slot1NameText = ButterKnife.findById(bottomTextView, R.id.name_slot1);
                slot2NameText = ButterKnife.findById(bottomTextView, R.id.name_slot2);
                defaultSlotTipText = ButterKnife.findById(bottomTextView, R.id.default_slot_tip_tv_see_detail);
                subtitleText = ButterKnife.findById(bottomTextView, R.id.tv_subtitle);


                slot1Layout = ButterKnife.findById(bottomTextView, R.id.layout_slot1);
                slot2Layout = ButterKnife.findById(bottomTextView, R.id.layout_slot2);
                slot1RadioButton = ButterKnife.findById(bottomTextView, R.id.cb_slot1);
                slot2RadioButton = ButterKnife.findById(bottomTextView, R.id.cb_slot2);


                g_2 builder = new g_2(context, -5);
                builder.E(bottomTextView);
                builder.z(R.string.ok_btn, (dialog, which) -> onPositiveClick(enterSource, onSlotSelectedListener, dialog, which));
                builder.u(R.string.cancel, (dialog, which) -> onCancelClick(imeiCancelListener, enterSource, dialog, which));
                dialog = builder.c();
                dialog.q(false);
                // With touch-outside and back-key cancelling turned off, the user closes the
                // dialog through its two buttons; imeiCancelListener is still attached for any
                // cancel() call.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnCancelListener(imeiCancelListener);
                dialog.show();
                DialogButtonColor.setPositiveButtonColor(dialog, context.getColor(R.color.common_blue));

                defaultSlotTipText.setOnClickListener(this::onSlotTipsClick);

                // 设置默认选中的卡，以默认卡为准
                // 优先使用用户选择的slotIndex，如果用户没有选过（-1），则使用推荐卡的slotIndex
                int defaultSelectSlotIndex = DefaultSlotManager.INSTANCE.getDefaultSlotId();
                int recommendSlotIndex = DefaultSlotManager.INSTANCE.getRecommendedSlotId();
                VLog.i(TAG, "defaultSelectSlotIndex=" + defaultSelectSlotIndex + ",recommendSlotIndex=" + recommendSlotIndex);
                // Examples: default 0 checks the first button and default 1 the second; default -1
                // with recommended 1 swaps in the second subtitle and checks the second button;
                // default -1 with recommended -1, or any other default such as 2, leaves both
                // unchecked. No checked-change listener is attached yet, so these calls fire no
                // callbacks.
                if (defaultSelectSlotIndex == 0) {
                    slot1RadioButton.setChecked(true);
                    slot2RadioButton.setChecked(false);
                }
                if (defaultSelectSlotIndex == 1) {
                    slot1RadioButton.setChecked(false);
                    slot2RadioButton.setChecked(true);
                } else if (defaultSelectSlotIndex == -1 && recommendSlotIndex != -1) {
                    subtitleText.setText(R.string.default_slot_tip_dialog_content_2);
                    if (recommendSlotIndex == 0) {
                        slot1RadioButton.setChecked(true);
                        slot2RadioButton.setChecked(false);
                    }
                    if (recommendSlotIndex == 1) {
                        slot1RadioButton.setChecked(false);
                        slot2RadioButton.setChecked(true);
                    }
                }

                slot1NameText.setText(SlotUtil.getSlotDisplayName(0));
                slot2NameText.setText(SlotUtil.getSlotDisplayName(1));
                // The TextViews keep the raw display names; only these copies, used for spoken
                // descriptions and announcements, get every "*" replaced by the talkback string.
                String slot1Name = slot1NameText.getText().toString();
                if (slot1Name.contains("*")) {
                    slot1Name = slot1Name.replace("*", BaseLib.getContext().getString(R.string.comment_talkback_comment_select_phone));
                }
                String slot2Name = slot2NameText.getText().toString();
                if (slot2Name.contains("*")) {
                    slot2Name = slot2Name.replace("*", BaseLib.getContext().getString(R.string.comment_talkback_comment_select_phone));
                }
                slot1Layout.setContentDescription((slot1RadioButton.isChecked() ? BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) : BaseLib.getContext().getString(R.string.comment_talkback_comment_unselected)) + slot1Name
                    + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
                slot2Layout.setContentDescription((slot2RadioButton.isChecked() ? BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) : BaseLib.getContext().getString(R.string.comment_talkback_comment_unselected)) + slot2Name
                    + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));

                // slot1Name and slot2Name were reassigned above, so effectively final copies are
                // needed for the lambdas to capture.
                String finalSlot1Name = slot1Name;
                String finalSlot2Name = slot2Name;
                slot1Layout.setOnClickListener(v -> {
                    onSlot1Click(finalSlot1Name, finalSlot2Name, v);
                });
                slot2Layout.setOnClickListener(v -> {
                    onSlot2Click(finalSlot1Name, finalSlot2Name, v);
                });
                // From here on, checking either button unchecks the other and rebuilds both
                // descriptions.
                slot1RadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onSlot1CheckedChanged(finalSlot1Name, finalSlot2Name, buttonView, isChecked);
                });
                slot2RadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onSlot2CheckedChanged(finalSlot1Name, finalSlot2Name, buttonView, isChecked);
                });
                DataReport.reportPopupShow(enterSource);
            }

        } else {
            VLog.i(TAG, "SelectSlotDialog activity is null");
        }
    }

    /**
     * Maps the hosting activity to a page source: MainActivity by its tab index 0, 1 or 2, four
     * detail activities by class; null, any other activity or any other tab index yields UNKNOWN.
     */
    private String getEnterSource(Activity context) {
        if (context == null) {
            return SlotSelectDialogPageSource.UNKNOWN.getValue();
        }
        String currentPage = SlotSelectDialogPageSource.UNKNOWN.getValue();
        if (context instanceof MainActivity) {
            int currentTab = ((MainActivity) context).getTabIndexValue();
            if (currentTab == 0) {
                currentPage = SlotSelectDialogPageSource.HOME.getValue();
            } else if (currentTab == 1) {
                currentPage = SlotSelectDialogPageSource.ORDER_LIST.getValue();
            } else if (currentTab == 2) {
                currentPage = SlotSelectDialogPageSource.MY.getValue();
            }
        } else if (context instanceof OrderDetailActivity) {
            currentPage = SlotSelectDialogPageSource.ORDER_DETAIL.getValue();
        } else if (context instanceof LocationDetailActivity) {
            currentPage = SlotSelectDialogPageSource.LOCATION_DETAIL.getValue();
        } else if (context instanceof PlanDetailActivity) {
            currentPage = SlotSelectDialogPageSource.PLAN_DETAIL.getValue();
        } else if (context instanceof SmartAssistantActivity) {
            currentPage = SlotSelectDialogPageSource.SMART_ENABLE.getValue();
        }
        return currentPage;
    }

    private void onPositiveClick(
        String enterSource,
        OnSlotSelectedListener onSlotSelectedListener,
        DialogInterface dialog,
        int which
    ) {
        // With neither button checked, only a toast is shown; the report, the listener and e() are
        // all skipped.
        if (!slot1RadioButton.isChecked() && !slot2RadioButton.isChecked()) {
            ToastUtils.showToast(R.string.default_slot_tip_dialog_select_tip);
            return;
        }
        int slotId;
        if (slot1RadioButton.isChecked()) {
            slotId = 0;
        } else {
            slotId = 1;
        }

        // Reports the OK label, the entry page, the slot as "0" or "1" and false, before the
        // listener runs.
        DataReport.reportPopupClickSlot(BaseLib.getContext().getString(R.string.ok_btn), enterSource, String.valueOf(slotId), false);

        VLog.i(TAG, "SelectSlotDialog setPositiveButton click. mSelectedSlot=" + slotId);
        onSlotSelectedListener.onSlotSelected(slotId);
        if (this.dialog != null) {
            this.dialog.e();
        }
    }

    private void onCancelClick(
        DialogInterface.OnCancelListener imeiCancelListener,
        String enterSource,
        DialogInterface dialog,
        int which
    ) {
        // imeiCancelListener must be non-null here, or this call throws NullPointerException; the
        // report that follows sends the Cancel label with an empty slot string.
        imeiCancelListener.onCancel(dialog);
        DataReport.reportPopupClickSlot(BaseLib.getContext().getString(R.string.cancel), enterSource, "", false);

        if (this.dialog != null) {
            this.dialog.e();
        }
    }

    private void onSlotTipsClick(View v) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectSlotTipsDetailActivity.class);
        activity.startActivity(intent);
    }

    private void onSlot1Click(String slot1Name, String slot2Name, View v) {
        // selectSlot already fires the checked-change handlers, which rebuild the descriptions;
        // the explicit rebuild and the announcement follow so accessibility services speak the
        // tapped row's new state.
        selectSlot(true);
        updateContentDescriptions(0, slot1Name, slot2Name);
        AccessibilityUtils.announceForAccessibility(slot1Layout,
            BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) + slot1Name + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
    }

    private void onSlot2Click(String slot1Name, String slot2Name, View v) {
        selectSlot(false);
        updateContentDescriptions(1, slot1Name, slot2Name);
        AccessibilityUtils.announceForAccessibility(slot2Layout,
            BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) + slot2Name + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
    }

    private void onSlot1CheckedChanged(String slot1Name, String slot2Name, CompoundButton buttonView, boolean isChecked) {
        // Trace for checking the first button: this handler unchecks the second, whose handler
        // runs first with false and marks slot 0 selected; this call then marks slot 0 again. With
        // isChecked false, the descriptions call the second slot selected whether or not its
        // button is checked.
        if (isChecked) {
            slot2RadioButton.setChecked(false);
        }
        updateContentDescriptions(isChecked ? 0 : 1, slot1Name, slot2Name);
    }

    private void onSlot2CheckedChanged(String slot1Name, String slot2Name, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            slot1RadioButton.setChecked(false);
        }
        updateContentDescriptions(isChecked ? 1 : 0, slot1Name, slot2Name);
    }

    // 选择slot
    private void selectSlot(boolean slot1Selected) {
        // The target is checked first and its handler already unchecks the other button, so the
        // following setChecked(false) changes nothing and, as CompoundButton notifies only on a
        // change, fires no callback.
        if (slot1Selected) {
            slot1RadioButton.setChecked(true);
            slot2RadioButton.setChecked(false);
        } else {
            slot1RadioButton.setChecked(false);
            slot2RadioButton.setChecked(true);
        }
    }

    private void updateContentDescriptions(int selectedSlot, String slot1Name, String slot2Name) {
        // Only 0 means the first slot; every other value, including -1, describes the second slot
        // as selected.
        if (selectedSlot == 0) { // 第一张卡被选中
            slot1Layout.setContentDescription(BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) + slot1Name
                + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
            slot2Layout.setContentDescription(BaseLib.getContext().getString(R.string.comment_talkback_comment_unselected) + slot2Name
                + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
        } else { // 第二张卡被选中
            slot1Layout.setContentDescription(BaseLib.getContext().getString(R.string.comment_talkback_comment_unselected) + slot1Name
                + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
            slot2Layout.setContentDescription(BaseLib.getContext().getString(R.string.comment_talkback_comment_selected) + slot2Name
                + BaseLib.getContext().getString(R.string.msg_dialog_select_order_slot_tips));
        }
    }


    public void dismiss() {
        // Acts only on a showing dialog; after cancel() the reference is dropped, so repeated
        // calls and the handlers' null checks skip it, while a dialog that is not showing keeps
        // its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
            VLog.i(TAG, "mSelectSlotDialog.cancel()");
        }
    }
}
