/*
 * Settings screen with two toggle rows: one backed by VoicePlanChecker's setting, the other by the
 * next-auto-enable flag in PrefSettings. onCreate binds the views, setupViews loads both states
 * and wires the row clicks and listener, and initScrollBehavior ties scrolling to the toolbar's
 * blur or divider alpha. Turning the first row on while the default slot id is -1 opens
 * SelectSlotDialog instead, and its select and cancel callbacks finish or roll back that attempt.
 * Each change is saved and reported through DataReport, tagged with the source read from the
 * launch intent. An EventBus handler resyncs the first switch with the stored setting.
 */
package com.mobile.iroaming.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.AutoArriveEnableClosedEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.VoicePlanChecker;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.widget.IroamingSwitchButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.SelectSlotDialog;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs.PrefSettings;

import app.util.IntentUtil;
import app.util.DataReport;

public class SmartAssistantActivity extends BaseActivity {
    private static final String TAG = "SmartAssistantActivity";
    /**
     * Extra key written by start5 and read back in setupViews; both must use the same constant.
     */
    private static final String KEY_SOURCE = "source";

    @Bind(R.id.ll_content)
    LinearLayout mContent;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    @Bind(R.id.switch_auto_enable_arrive)
    IroamingSwitchButton mSwitchAutoEnableArrive;
    @Bind(R.id.switch_auto_enable_next)
    IroamingSwitchButton mSwitchAutoEnableNext;
    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.tv_auto_enable_arrive)
    TextView mTvAutoEnableArrive;
    @Bind(R.id.tv_auto_enable_arrive_subtitle)
    TextView mTvAutoEnableArriveSubtitle;
    @Bind(R.id.tv_auto_enable_next)
    TextView mTvAutoEnableNext;
    @Bind(R.id.tv_auto_enable_next_subtitle)
    TextView mTvAutoEnableNextSubtitle;
    @Bind(R.id.rl_auto_enable_arrive)
    View mViewAutoEnableArrive;
    @Bind(R.id.rl_auto_enable_next)
    View mViewAutoEnableNext;
    private String source; // 页面来源
    /**
     * Kept in a field only so onDestroy can dismiss it; it stays null until the first row asks for
     * a slot.
     */
    private SelectSlotDialog slotDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_assistant);
        // Must follow setContentView, because the binder searches the inflated layout and throws
        // on a missing id. setupViews and initScrollBehavior then dereference the bound fields
        // without null checks in several places.
        ButterKnife.bind(this);
        setupViews();
        initScrollBehavior();
    }
    
    private void initScrollBehavior() {
        if (getWindow() != null) {
            // Push the content below the toolbar once its height is measured
            getWindow().getDecorView().post(() -> {
                // The runnable runs later, after layout, so the fields are checked again rather
                // than assumed to still be set.
                if (mContent != null && mToolBar != null) {
                    mContent.setPadding(mContent.getPaddingStart(), mToolBar.getMeasuredHeight() + padding,
                            mContent.getPaddingEnd(), mContent.getPaddingBottom());
                }
            });
        }

        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        // Routes the alpha computed while scrolling to the toolbar: into the blur when the toolbar
        // reports blur succeeded, otherwise into the title divider. setupViews starts both at 0.
        final AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (mToolBar != null) {
                    if (mToolBar.isBlurSuccess()) {
                        mToolBar.setVToolbarBlureAlpha(alpha);
                    } else {
                        mToolBar.setTitleDividerAlpha(alpha);
                    }
                }
            }

            @Override
            public void onSecondaryAlphaChanged(float v) {

            }
        };

        // The scroll offsets passed in are not used. On every callback the helper is handed the
        // scroll view itself, the same padding used for the content's top inset, and the toolbar.
        mScrollView.setOnScrollViewListener(new SafeScrollView.OnScrollViewListener() {
            @Override
            public void onScrolled(SafeScrollView scrollView, int l, int t, int oldl, int oldt) {
                if (mScrollView != null) {
                    scrollBlurHelper.apply(mScrollView, padding, 0, mToolBar, null, alphaAdjustable);
                }
            }
        });
    }
    @Override
    public void releaseResources() {
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the destroyed activity's window. The field
        // is cleared so a second destroy path skips it.
        if (slotDialog != null) {
            slotDialog.dismiss();
            slotDialog = null;
            VLog.i(TAG, "mSelectSlotDialog.cancel()");
        }

    }

    private void setupViews() {
        if (mToolBar != null) {
            // Raised above its siblings so the content, which is padded to start below the
            // toolbar, draws underneath it while scrolling.
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            mToolBar.setVToolbarBlureAlpha(0);
            mToolBar.setTitleDividerAlpha(0);
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.smart_assistant));
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            mToolBar.setNavigationOnClickListener(this::onNavigationClick);
        }
        // Read once here and attached to every DataReport call on this screen, including the page
        // report in onResume.
        source = IntentUtil.readStringExtra(getIntent(), KEY_SOURCE);
        mSwitchAutoEnableArrive.setChecked(VoicePlanChecker.INSTANCE.isSettingEnabled());
        mSwitchAutoEnableNext.setChecked(PrefSettings.getInstance(this).isNextAutoEnable());
        // Both switches are hidden from accessibility services, so each row, with the description
        // built by the update methods, is the single spoken target.
        mSwitchAutoEnableArrive.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        mSwitchAutoEnableNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        updateArriveDescription(mSwitchAutoEnableArrive.k());
        updateNextDescription(mSwitchAutoEnableNext.k());
        mSwitchAutoEnableArrive.setTouchIntercept(false);
        mViewAutoEnableArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchAutoEnableArrive.n();
                if (mSwitchAutoEnableArrive.k()) {
                    mSwitchAutoEnableArrive.setChecked(false);
                    mSwitchAutoEnableArrive.g();
                    updateArriveDescription(false);
                    VoicePlanChecker.INSTANCE.setSettingEnabled(false);
                    DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), source, "0");

                } else {
                    // No default slot yet: let the user pick one first
                    if (DefaultSlotManager.INSTANCE.getDefaultSlotId() == -1) {
                        // The row's description is blanked while the dialog is open.
                        // onSlotDialogCancel rebuilds it, and onSlotSelected does so through
                        // updateArriveDescription(true).
                        mViewAutoEnableArrive.setContentDescription("");
                        createSlotDialog();
                    } else {
                        mSwitchAutoEnableArrive.setChecked(true);
                        mSwitchAutoEnableArrive.g();
                        updateArriveDescription(true);
                        VoicePlanChecker.INSTANCE.setSettingEnabled(true);
                        DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), source, "1");
                    }
                }
            }
        });

        // Saves and reports the switch state each time this listener fires. It uses the same
        // PrefSettings key as the row click below.
        mSwitchAutoEnableNext.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.e_2() {
            @Override
            public void a(VLoadingMoveBoolButton button, boolean isChecked) {
                PrefSettings.getInstance(SmartAssistantActivity.this).setNextAutoEnable(isChecked);
                DataReport.reportSwitchStatus(mTvAutoEnableNext.getText().toString(), source,
                        isChecked ? "1" : "0");
            }
        });
        mViewAutoEnableNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is built from the negated value before setChecked flips the
                // switch, so it matches the new state. The saved and reported values are then read
                // back from the switch after the flip.
                updateNextDescription(!mSwitchAutoEnableNext.k());
                mSwitchAutoEnableNext.setChecked(!mSwitchAutoEnableNext.k());
                PrefSettings.getInstance(SmartAssistantActivity.this)
                        .setNextAutoEnable(mSwitchAutoEnableNext.k());
                DataReport.reportSwitchStatus(mTvAutoEnableNext.getText().toString(), source,
                        mSwitchAutoEnableNext.k() ? "1" : "0");

            }
        });
    }

    private void onNavigationClick(View view) {
        // Skips a second finish when the back button is tapped again during the closing animation.
        if (!isFinishing()) {
            finish();
        }
    }

    private void onSlotSelected(int selectedSlotId) {
        // The chosen slot is stored before the setting is switched on, so the enabled state never
        // exists without a default slot.
        DefaultSlotManager.INSTANCE.updateDefaultSubId(selectedSlotId);
        mSwitchAutoEnableArrive.setChecked(true);
        mSwitchAutoEnableArrive.g();
        updateArriveDescription(true);
        VoicePlanChecker.INSTANCE.setSettingEnabled(true);
        DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), source, "1");
        mSwitchAutoEnableArrive.g();
    }
    
    private void onSlotDialogCancel(DialogInterface dialog) {
        // Cancelling changes neither the setting nor the slot. It only restores the row
        // description that was blanked before the dialog opened.
        mSwitchAutoEnableArrive.g();
        updateArriveDescription(mSwitchAutoEnableArrive.k());

    }

    private void updateArriveDescription(boolean isAutoEnable) {
        // The description is four strings joined with no separators: the opened or closed word,
        // the row title, its subtitle, then the switch word. For the enabled state this gives
        // opened-word + title + subtitle + switch-word.
        String talkbackAutoEnable = isAutoEnable ? getString(R.string.comment_talkback_comment_opened) : getString(R.string.comment_talkback_comment_closed);
        String talkbackSwitch =  getString(R.string.comment_talkback_comment_switch);
        String rlDescription = talkbackAutoEnable + mTvAutoEnableArrive.getText() + mTvAutoEnableArriveSubtitle.getText() + talkbackSwitch;
        mViewAutoEnableArrive.setContentDescription(rlDescription);
    }

    private void updateNextDescription(boolean isAutoEnable) {
        // Same layout as updateArriveDescription, but built from the second row's title and
        // subtitle.
        String talkbackAutoEnable = isAutoEnable ? getString(R.string.comment_talkback_comment_opened) : getString(R.string.comment_talkback_comment_closed);
        String talkbackSwitch =  getString(R.string.comment_talkback_comment_switch);
        String rlDescription = talkbackAutoEnable + mTvAutoEnableNext.getText() + mTvAutoEnableNextSubtitle.getText() + talkbackSwitch;
        mViewAutoEnableNext.setContentDescription(rlDescription);
    }
    public static void start5(Context context, String source) {
        Intent intent = new Intent(context, SmartAssistantActivity.class);
        intent.putExtra(KEY_SOURCE, source);
        // Starting an activity from a non-Activity context such as a service or application
        // context requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void createSlotDialog() {
        slotDialog = new SelectSlotDialog(this, this::onSlotSelected,
                this::onSlotDialogCancel);
    }

    /**
     * Delivered on the main thread, so the switch can be touched directly. The stored setting is
     * reread rather than assumed off, and the null check covers an event arriving when the field
     * is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoArriveEnableClosedEvent(AutoArriveEnableClosedEvent event) {
        VLog.i(TAG, "onAutoArriveEnableClosedEvent");
        if (mSwitchAutoEnableArrive != null) {
            mSwitchAutoEnableArrive.setChecked(VoicePlanChecker.INSTANCE.isSettingEnabled());
            updateArriveDescription(VoicePlanChecker.INSTANCE.isSettingEnabled());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not once per launch, so returning from another screen counts
        // again.
        DataReport.reportSwitchPage(source);
    }
    
    @Override
    protected void onSpecialKey() {
        // Guards against a null scroll view before scrolling the content back to the top.
        if (mScrollView == null) {
            return;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
    }

}
