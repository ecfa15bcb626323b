/*
 * Shows a tip naming a physical SIM whose slot is taken by a virtual SIM, and hides itself
 * otherwise. updateTipVisibility reads SIM state and saved preferences to decide visibility and
 * builds the tip text with the card name in blue; the set button only forwards clicks to a
 * listener supplied by the owner. Within this class the check runs once at creation, so the owner
 * calls updateTipVisibility again when SIM state may have changed.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.widget.blur.RoundCornerBlurLinearLayout;
import com.vivo.ic.BaseLib;

import app.prefs.PrefSettings;

import app.util.AccessibilityUtils;
import app.util.SlotUtil;
import app.util.TelephonyUtil;
import app.util.ValidationUtil;
import app.util.ViewPressUtils;

/**
 * 提示开启默认卡电话卡
 */
public class TipEnableDefaultSlotView extends IroamingGridLinearLayout {
    /**
     * Package-private and filled by ButterKnife.bind in initView so the generated binder in this
     * package can assign them; they are null before that.
     */
    @Bind(R.id.tv_physical_sim_taken_by_virtual_sim)
    TextView mTvText;
    @Bind(R.id.btn_set)
    IroamingButton mButtonSet;
    @Bind(R.id.layout_tip_enable_default_slot)
    RoundCornerBlurLinearLayout mTipLayout;

    private View.OnClickListener defaultSlotClickListener;

    public TipEnableDefaultSlotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_enable_default_slot, this);
        // Must follow inflate, since the bound views come from the inflated layout.
        ButterKnife.bind(this, this);

        ViewPressUtils.setPressAnimType(mButtonSet, 1);
        AccessibilityUtils.resetAccessibilityDelegate(mButtonSet);
        updateTipVisibility();
        mButtonSet.setOnClickListener(this::onSetDefaultSlotClick);

    }

    private void onSetDefaultSlotClick(View v) {
        // With no listener set, taps on the button do nothing.
        if (defaultSlotClickListener != null) {
            defaultSlotClickListener.onClick(v);
        }
    }

    public void updateTipVisibility() {
        //两个卡槽都有卡且有虚拟卡启用时，默认卡槽被虚拟卡占用才显示
        boolean isHaveSimCard = TelephonyUtil.hasIccCard(0) &&
                TelephonyUtil.hasIccCard(1);
        boolean isHaveVirtualSimCard = TelephonyUtil.isVsimEnabled(0) ||
                TelephonyUtil.isVsimEnabled(1);

        // Both slots need a card and at least one slot a virtual SIM; otherwise the view is
        // hidden.
        if (isHaveSimCard && isHaveVirtualSimCard) {
            int slotId = SlotUtil.getWorkingSlotId();
            // The working slot is compared unless it is invalid, in which case the default slot
            // is; the view shows only if that slot equals the one saved as taken by the virtual
            // SIM.
            if ((!ValidationUtil.isValidSlot(slotId) ? DefaultSlotManager.INSTANCE.getDefaultSlotId() : slotId)
                    == PrefSettings.getInstance(BaseLib.getContext()).getPhysicalSimCardSlotIdTakenByVirtualSim()) {
                //该卡槽预占了虚拟卡，则显示
                //该卡槽卡名
                String simCardNameTakenByVirtualSim = PrefSettings.getInstance(BaseLib.getContext()).getPhysicalSimCardNameTakenByVirtualSim();
                String tipString = BaseLib.getContext().getString(R.string.physical_sim_taken_by_virtual_sim, simCardNameTakenByVirtualSim);
                // indexOf finds the first occurrence of the name in the formatted text, and the
                // colour span covers exactly its length.
                int startIndex = tipString.indexOf(simCardNameTakenByVirtualSim);
                SpannableStringBuilder span = new SpannableStringBuilder(tipString);
                span.setSpan(new ForegroundColorSpan(BaseLib.getContext().getColor(R.color.common_blue)),
                        startIndex, startIndex + simCardNameTakenByVirtualSim.length(), 33);
                mTvText.setText(span);
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setOnSetDefaultSlotClickListener(View.OnClickListener onSetDefaultSlotClickListener) {
        this.defaultSlotClickListener = onSetDefaultSlotClickListener;
    }

    /**
     * The null check lets this run even if binding has not happened.
     */
    public void setTipLayoutBlurDisable(boolean disable){
        if(mTipLayout!= null){
            mTipLayout.setForceBlurDisabled(disable);
        }
    }

}
