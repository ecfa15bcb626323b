/*
 * Drives the profile tab: the SIM slot panel with its default-slot choice and close-card action,
 * device id copying, the version check and its red dot, the account panel, the coupon count, the
 * shortcut item, the invoice, help and about entries, and two auto-enable switches. ButterKnife
 * binds the views in onCreateView, and onViewCreated then initialises them in a fixed order.
 * onResume reports the exposures, rebuilds the slot panel and asks CouponPresenter for the coupon
 * count, which comes back through the CouponView callbacks. Subscriber methods running on the main
 * thread update parts of the screen in place when login, account, SIM, close-card, upgrade,
 * shortcut or auto-arrive events arrive. Persistent state lives in PrefSettings and the singleton
 * managers, so the switches and the slot panel read from and write to those.
 */
package com.mobile.iroaming.fragment;

import contract.CouponView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import event.AccountChangedEvent;
import event.AutoArriveEnableClosedEvent;
import event.CreateShortcutEvent;
import event.LoginStateEvent;
import event.SimStateChangeEvent;
import event.UpgradeResultEvent;
import event.UserCloseCardEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.BaseHtmlActivity;
import com.mobile.iroaming.activity.GenericQuestionActivity;
import com.mobile.iroaming.activity.InvoiceListActivity;
import com.mobile.iroaming.activity.SelectSlotTipsDetailActivity;
import com.mobile.iroaming.bean.SmartEnableSource;
import com.mobile.iroaming.bean.response.CouponAvailableCountResponse;
import com.mobile.iroaming.bean.response.CouponJumpUrlResponse;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.manager.VoicePlanChecker;
import com.mobile.iroaming.util.CommonShortcutUtils;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingProgressBar;
import com.mobile.iroaming.widget.IroamingSwitchButton;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.mobile.iroaming.widget.SelectSlotDialog;
import com.mobile.iroaming.widget.SlotView;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

import presenter.CouponPresenter;

import app.guide.GuideUrls;
import app.prefs.PrefSettings;
import app.util.AccessibilityUtils;
import app.util.ActivityUtils;
import app.util.AppExecutors;
import app.util.ClickThrottle;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.DisplayUtils;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.PermissionManager;
import app.util.SlotUtil;
import app.util.SymbolUtils;
import app.util.SystemUtils2;
import app.util.TelephonyUtil;
import app.util.ToastUtils;
import app.util.VersionUpgradeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own rows, and as the CouponView through which CouponPresenter
 * hands back coupon results.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener, CouponView {

  private static final String TAG = "ProfileFragment";

  /** is user has click the row of version update */
  private static boolean versionUpdateClicked = false;

  @Bind(R.id.slot_view)
  SlotView mSlotView;

  @Bind(R.id.deviceid)
  TextView mDeviceId;

  @Bind(R.id.version_label)
  TextView mVersionLabel;

  /**
   * Shown or hidden only by refreshNewVersionDot and by a click on the version row that starts a
   * check.
   */
  @Bind(R.id.new_version_red_dot)
  TextView mNewVersionDot;

  @Bind(R.id.row_version_update)
  RelativeLayout mRowVersionUpdate;

  @Bind(R.id.tv_copy_id)
  TextView mTvCopyId;

  @Bind(R.id.helper_feedback)
  FrameLayout mHelperFeedbackBtn;

  @Bind(R.id.about_iroming)
  FrameLayout mAboutIroaming;

  @Bind(R.id.rl_use_tips)
  RelativeLayout mRlUseTips;

  @Bind(R.id.check_upgrade_progress_bar)
  IroamingProgressBar mUpgradeProgressBar;

  @Bind(R.id.fl_invoice)
  FrameLayout mInvoiceLayout;

  @Bind(R.id.device_id_btn)
  LinearLayout mLayoutDeviceId;

  @Bind(R.id.create_shortcut_item_layout)
  View mCreateShortcutItemLayout;

  @Bind(R.id.create_shortcut_item_title)
  TextView mCreateShortcutTitleTextView;

  @Bind(R.id.create_shortcut_item_subtitle)
  TextView mCreateShortcutTitleSubtitleTextView;

  @Bind(R.id.create_shortcut_item_button)
  IroamingButton mCreatedShortcutButton;

  @Bind(R.id.divider_create_shortcut_item)
  View mDividerCreateShortcut;

  @Bind(R.id.layout_nested_scroll)
  VSmartRefreshLayout mNestedScrollLayout;

  @Bind(R.id.profile_scroll_view)
  SafeScrollView mScrollView;

  @Bind(R.id.profile_content)
  LinearLayout mProfileContent;

  @Bind(R.id.cl_user_panel)
  ConstraintLayout mUserProfilePanel;

  @Bind(R.id.iv_avatar)
  ImageView mIvAvatar;

  @Bind(R.id.tv_user_name)
  TextView mTvUserName;

  @Bind(R.id.tv_user_phone_num)
  TextView mTvUserPhoneNumber;

  @Bind(R.id.rl_coupon)
  RelativeLayout mRlCoupon;

  @Bind(R.id.tv_coupon_subtitle)
  TextView mTvCouponSubtitle;

  /**
   * Not bound by ButterKnife. initToolbar fills it from the coordinator, and it may stay null,
   * which initToolbar checks.
   */
  VToolbar mToolbar;

  @Bind(R.id.commonLayout_coordinator)
  VCommonLayoutCoordinator mVCommonLayout;

  @Bind(R.id.iv_invoice_arrow)
  AppCompatImageView mIvInvoiceArrow;

  @Bind(R.id.iv_helper_feedback_arrow)
  AppCompatImageView mIvHelperFeedbackArrow;

  @Bind(R.id.iv_about_arrow)
  AppCompatImageView mIvAboutArrow;

  @Bind(R.id.rl_auto_enable_arrive)
  View mViewAutoEnableArrive;

  @Bind(R.id.rl_auto_enable_next)
  View mViewAutoEnableNext;

  /**
   * Starts from VoicePlanChecker's setting and is reset from that setting on
   * AutoArriveEnableClosedEvent.
   */
  @Bind(R.id.switch_auto_enable_arrive)
  IroamingSwitchButton mSwitchAutoEnableArrive;

  /**
   * Starts from the next-auto-enable flag in PrefSettings, and both of its listeners write back to
   * that flag.
   */
  @Bind(R.id.switch_auto_enable_next)
  IroamingSwitchButton mSwitchAutoEnableNext;

  @Bind(R.id.tv_auto_enable_arrive)
  TextView mTvAutoEnableArrive;

  @Bind(R.id.tv_auto_enable_next)
  TextView mTvAutoEnableNext;

  @Bind(R.id.tv_auto_enable_arrive_subtitle)
  TextView mTvAutoEnableArriveSubtitle;

  @Bind(R.id.tv_auto_enable_next_subtitle)
  TextView mTvAutoEnableNextSubtitle;

  /**
   * Created in initPresenter during onViewCreated and null before that, which is why
   * refreshPresenterData and the coupon click check it. releaseResources destroys it.
   */
  private CouponPresenter mPresenter;

  /**
   * Built on the first close-card request and reused afterwards, so later requests show the same
   * dialog instance.
   */
  private f_2 mCloseCardDialog;
  /**
   * Set when the arrive switch is turned on while there is no default slot. onDestroyView
   * dismisses it and drops the reference so it does not outlive the view.
   */
  private SelectSlotDialog mSelectSlotDialog;

  /**
   * True only from a title tap in scrollToTop until the first scroll position under 24dp. Ordinary
   * scrolling near the top therefore does not call onScrolledToTop.
   */
  private boolean mScrollingToTop = false;

  public ProfileFragment() {}

  /**
   * Inflates with attachToRoot set to false because the fragment manager attaches the returned
   * view itself. ButterKnife.bind must run before any other method here touches a bound field.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Unbinding happens after the superclass call, so from here on every bound field is null.
   * Dismissing the chooser dialog here keeps it from staying on screen without its fragment view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    if (mSelectSlotDialog != null) {
      mSelectSlotDialog.dismiss();
      mSelectSlotDialog = null;
      VLog.i(TAG, "mSelectSlotDialog.cancel()");
    }
  }

  /**
   * When the tab becomes visible again while the fragment is resumed, the update dot is
   * re-evaluated. onResume does not do this, so stored version info that changed while the tab was
   * hidden would otherwise not show.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && isResumed()) {
      refreshNewVersionDot();
    }
  }

  /**
   * Runs on every return to the fragment. It reports each entry's exposure, rebuilds the slot
   * panel from current telephony state and reloads the coupon count.
   */
  @Override
  public void onResume() {
    super.onResume();
    reportProfileViews();
    refreshSlotViewState();
    refreshPresenterData();
  }

  /**
   * updateDeviceId gets null because it ignores its event and reads the stored id. initPresenter
   * runs before onResume calls refreshPresenterData. registerAccountListener comes after
   * initPresenter because a login callback reloads coupons through the presenter.
   */
  @Override
  public void onViewCreated(View rootView, Bundle savedInstanceState) {
    super.onViewCreated(rootView, savedInstanceState);
    updateDeviceId(null);
    refreshNewVersionDot();
    setAccessibilityDescriptions();
    initToolbar();
    initListeners();
    setupViewTouchFeedback();
    com.torviria.core.utils.j0_2.k0(mTvCopyId);
    updateCreateShortcutItemView();
    refreshSlotViewState();
    initPresenter();
    registerAccountListener();
    initArrowIcons();
    initAutoEnableSwitches();
  }

  private void initAutoEnableSwitches() {
    // the arrive switch is toggled by its row; without a default slot a slot chooser dialog is shown first

    mSwitchAutoEnableArrive.setChecked(VoicePlanChecker.INSTANCE.isSettingEnabled());
    mSwitchAutoEnableNext.setChecked(PrefSettings.getInstance(BaseLib.getContext()).isNextAutoEnable());

    // Both switches are hidden from accessibility so that screen readers focus on the two rows
    // instead. The rows' content descriptions carry the state, title, subtitle and a switch label.
    mSwitchAutoEnableArrive.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    mSwitchAutoEnableNext.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

    updateAutoEnableArriveDescription(mSwitchAutoEnableArrive.k());
    updateAutoEnableNextDescription(mSwitchAutoEnableNext.k());

    mSwitchAutoEnableArrive.setTouchIntercept(false);
    // The first branch turns the switch off, saves false to VoicePlanChecker and reports 0. The
    // second branch either opens the slot chooser, when the default slot id is -1, or turns the
    // switch on, saves true and reports 1.
    mViewAutoEnableArrive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mSwitchAutoEnableArrive.n();
        if (mSwitchAutoEnableArrive.k()) {
          //set to off, save setting
          mSwitchAutoEnableArrive.setChecked(false);
          mSwitchAutoEnableArrive.g();
          updateAutoEnableArriveDescription(false);
          VoicePlanChecker.INSTANCE.setSettingEnabled(false);
          DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), SmartEnableSource.MY_PROFILE.getValue(), "0");
        } else {
          // The row description is cleared while the chooser handles this case. It is set again
          // only when onAutoEnableArriveSlotSelected turns the switch on.
          if (DefaultSlotManager.INSTANCE.getDefaultSlotId() == -1) {
            mViewAutoEnableArrive.setContentDescription("");

            createSelectSlotDialog();
          } else {
            //set to on, save setting
            mSwitchAutoEnableArrive.setChecked(true);
            mSwitchAutoEnableArrive.g();
            updateAutoEnableArriveDescription(true);
            VoicePlanChecker.INSTANCE.setSettingEnabled(true);
            DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), SmartEnableSource.MY_PROFILE.getValue(), "1");
          }
        }
      }
    });
    // Saves each change of this switch to PrefSettings and reports 1 for a checked switch and 0
    // otherwise.
    mSwitchAutoEnableNext.setCompatCheckedChangedListener(new VLoadingMoveBoolButton.e_2() {
      @Override
      public void a(VLoadingMoveBoolButton buttonView, boolean isChecked) {
        PrefSettings.getInstance(BaseLib.getContext()).setNextAutoEnable(isChecked);
        DataReport.reportSwitchStatus(mTvAutoEnableNext.getText().toString(), SmartEnableSource.MY_PROFILE.getValue(), isChecked ? "1" : "0");
      }
    });
    // The description is built from the inverted reading taken before setChecked applies that same
    // inverted value, so the description and the switch agree. The save and the report then read
    // the switch again after the change.
    mViewAutoEnableNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateAutoEnableNextDescription(!mSwitchAutoEnableNext.k());
        mSwitchAutoEnableNext.setChecked(!mSwitchAutoEnableNext.k());
        PrefSettings.getInstance(BaseLib.getContext()).setNextAutoEnable(mSwitchAutoEnableNext.k());
        DataReport.reportSwitchStatus(mTvAutoEnableNext.getText().toString(), SmartEnableSource.MY_PROFILE.getValue(), mSwitchAutoEnableNext.k() ? "1" : "0");
      }
    });
  }

  /**
   * Joins the opened or closed word, the row title, its subtitle and the switch label, with no
   * separators, into one content description so the row is read as a single item. The caller
   * passes in the state to describe.
   */
  private void updateAutoEnableArriveDescription(boolean checked) {
    String state = checked ? getString(R.string.comment_talkback_comment_opened)
        : getString(R.string.comment_talkback_comment_closed);
    String switchLabel = getString(R.string.comment_talkback_comment_switch);
    mViewAutoEnableArrive.setContentDescription(state + mTvAutoEnableArrive.getText()
        + mTvAutoEnableArriveSubtitle.getText() + switchLabel);
  }

  /**
   * Same composition as the arrive row, using the next row's title and subtitle.
   */
  private void updateAutoEnableNextDescription(boolean checked) {
    String state = checked ? getString(R.string.comment_talkback_comment_opened)
        : getString(R.string.comment_talkback_comment_closed);
    String switchLabel = getString(R.string.comment_talkback_comment_switch);
    mViewAutoEnableNext.setContentDescription(state + mTvAutoEnableNext.getText()
        + mTvAutoEnableNextSubtitle.getText() + switchLabel);
  }

  private void initArrowIcons() {
    SymbolUtils.INSTANCE.setArrowRight(mIvInvoiceArrow);
    SymbolUtils.INSTANCE.setArrowRight(mIvHelperFeedbackArrow);
    SymbolUtils.INSTANCE.setArrowRight(mIvAboutArrow);
  }

  /**
   * The toolbar comes from the coordinator and may be null. In that case its title, style and
   * title-tap-to-top are skipped, but the version label is still set.
   */
  private void initToolbar() {
    mToolbar = mVCommonLayout.getVToolbar();

    mVCommonLayout.setRefreshBottomViewBlurAlpha(false);

    if (mToolbar != null) {
      mToolbar.setTitle(BaseLib.getContext().getString(R.string.tab_profile));
      mToolbar.showInCenter(false);
      mToolbar.setHighlightColor(true, BaseLib.getContext().getColor(R.color.common_blue));

      mToolbar.setHeadingLevel(1, true);

      mToolbar.setUseVToolbarOSBackground(true);
      mToolbar.setCardStyle(true);
      mToolbar.setOnTitleClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 实现标题栏点击回到顶部
          scrollToTop();
        }
      });
    }

    mVersionLabel.setText(getString(R.string.version_label, ToastUtils.getVersionName(BaseLib.getContext())));
  }

  private void initPresenter() {
    mPresenter = new CouponPresenter(this);
  }

  /**
   * Registers a new listener on every call, including every AccountChangedEvent. The callback
   * forwards the state, the login flag and the payload to onAccountLoginStateChanged.
   */
  private void registerAccountListener() {
    AccountManager2.INSTANCE.registerListener((state, isLogin, jsonObject) -> {
      onAccountLoginStateChanged(state, isLogin, jsonObject);
    });
  }

  private void refreshPresenterData() {
    if (mPresenter != null) {
      mPresenter.loadCouponCount();
    }
  }

  /**
   * Ignores the event and reads the registered device id from PrefSettings, so it serves both the
   * direct call with null and login events. An empty id leaves the text and the description as
   * they were.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateDeviceId(LoginStateEvent event) {
    String deviceId = PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId();
    if (!TextUtils.isEmpty(deviceId)) {
      mDeviceId.setText(deviceId);
      mLayoutDeviceId.setContentDescription(getString(R.string.deviceid_label) + deviceId);
      //屏幕阅读，能够聚焦到整个title
      AccessibilityUtils.setImportantForAccessibility(mLayoutDeviceId, true);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAccountsUpdated(AccountChangedEvent event) {
    VLog.i(TAG, "onAccountsUpdated");
    registerAccountListener();
  }

  /**
   * Re-reads the arrive setting from VoicePlanChecker. The null check covers events that arrive
   * after unbind.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onAutoArriveEnableClosedEvent(AutoArriveEnableClosedEvent event) {
    VLog.i(TAG, "onAutoArriveEnableClosedEvent");
    if (mSwitchAutoEnableArrive != null) {
      mSwitchAutoEnableArrive.setChecked(VoicePlanChecker.INSTANCE.isSettingEnabled());
    }
  }

  /**
   * When logged in, it fetches the nickname and avatar into updateAccountInfo, shows the phone
   * number if one is returned, sets the coupon subtitle to the no-coupon text until the count
   * arrives, and reloads the count. When logged out, it resets the subtitle, name, phone number
   * and avatar. Without an activity it does nothing.
   */
  private void onAccountLoginStateChanged(int state, boolean isLogin, String info) {
    if (getActivity() == null) {
      return;
    }
    if (isLogin) {
      // 账号已登录，更新账号信息
      AccountManager2.INSTANCE.getAccountInfo(getActivity(), (nickName, avatarUrl) -> {
        updateAccountInfo(nickName, avatarUrl);
      });
      // 显示账号手机号
      String strTel = AccountManager2.INSTANCE.getPhoneNumber(true);
      if (!TextUtils.isEmpty(strTel) && mTvUserPhoneNumber != null) {
        String phoneNumber = BaseLib.getContext().getString(R.string.vivo_account_phone_number, strTel);
        mTvUserPhoneNumber.setText(phoneNumber);
        mTvUserPhoneNumber.setVisibility(View.VISIBLE);
      }

      if (mTvCouponSubtitle != null) {
        // 后台接口刷新时先显示‘暂无可用券’
        mTvCouponSubtitle.setText(R.string.no_available_coupon);
      }

      // 加载最新的优惠券信息
      refreshPresenterData();
    } else {
      // The listener can fire after onDestroyView, so the whole reset is skipped if any of the
      // four views has already been unbound.
      if (mTvCouponSubtitle == null || mTvUserName == null || mTvUserPhoneNumber == null || mIvAvatar == null) {
        return;
      }
      // 未登录，使用默认的标题
      mTvCouponSubtitle.setText(R.string.login_account_for_more_discount);
      // 未登录，使用默认的标题
      mTvUserName.setText(R.string.login_vivo_account);
      // 清空手机号信息
      mTvUserPhoneNumber.setText("");
      mTvUserPhoneNumber.setVisibility(View.GONE);
      // 清除头像
      Glide.with(mIvAvatar).clear(mIvAvatar);
    }
  }

  /**
   * An empty nickname or avatar URL leaves the current value in place. The placeholder drawable
   * shows while the avatar loads and also replaces it if loading fails.
   */
  private void updateAccountInfo(String nickName, String avatarUrl) {
    if (!TextUtils.isEmpty(nickName) && mTvUserName != null) {
      mTvUserName.setText(nickName);
    }
    if (!TextUtils.isEmpty(avatarUrl) && mIvAvatar != null) {
      Glide.with(mIvAvatar).load(avatarUrl).placeholder(R.drawable.ic_avatar_placeholder).error(R.drawable.ic_avatar_placeholder).into(mIvAvatar);
    }
  }

  /**
   * Reports one exposure per entry label on every resume. The shortcut card is reported only while
   * its button is visible, and its button text is sent as empty when it equals the already-added
   * text.
   */
  private void reportProfileViews() {
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.vsim_pos));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.deviceid_label));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.close_card));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.use_tips));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.to_make_invoice));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.generic_question));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.about_page_title_label));
    DataReport.reportButtonShow(BaseLib.getContext().getString(R.string.update_version));
    if (mCreatedShortcutButton != null && mCreatedShortcutButton.getVisibility() == View.VISIBLE) {
      String buttonText = TextUtils.isEmpty(mCreatedShortcutButton.getButtonTextView().getText()) ? ""
          : mCreatedShortcutButton.getButtonTextView().getText().toString();
      String createShortcutTitle = TextUtils.isEmpty(mCreateShortcutTitleTextView.getText()) ? ""
          : mCreateShortcutTitleTextView.getText().toString();
      DataReport.reportCardPress(TextUtils.equals(getString(R.string.data_store_has_added_text), buttonText)?"":buttonText, createShortcutTitle);
    }
  }

  /**
   * The fragment's own onClick handles the plain rows. The slot panel's tip icon, slot selection
   * and close-card action get separate callbacks.
   */
  private void initListeners() {

    mRlUseTips.setOnClickListener(this);
    mTvCopyId.setOnClickListener(this);
    mHelperFeedbackBtn.setOnClickListener(this);
    mAboutIroaming.setOnClickListener(this);
    mRowVersionUpdate.setOnClickListener(this);
    mCreatedShortcutButton.setOnClickListener(this);
    mInvoiceLayout.setOnClickListener(this);

    // Returns early if there is no activity or inflater. Otherwise it inflates the tip layout with
    // no parent and makes its see-detail text start SelectSlotTipsDetailActivity from the captured
    // activity.
    mSlotView.setTipIconClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
          return;
        }

        View mParentView = layoutInflater.inflate(R.layout.dialog_default_slot_tip, null);
        TextView mStvSeeDetail = mParentView.findViewById(R.id.default_slot_tip_tv_see_detail);
        mStvSeeDetail.setOnClickListener(detailView -> activity
        .startActivity(new Intent(activity, SelectSlotTipsDetailActivity.class)));
        new g_2(activity, -2).E(mParentView)
        .A(getString(R.string.ok), (dialog, which) -> {

        }).v(getString(R.string.cancel), null)
        .Y(dialog -> {

        }).s(true).c().show();
      }
    });

    mSlotView.setSlotSelectedListener(slotId -> onSlotSelected(slotId));

    mSlotView.setCloseCardClickListener(view -> onCloseCardClicked(view));

    mUserProfilePanel.setOnClickListener(this);
    mRlCoupon.setOnClickListener(this);
  }

  private void onCloseCardClicked(View view) {
    handleCloseCardClick();
  }

  /**
   * Checks run in this order: phone-state permission (a missing one is only logged), then a card
   * currently being enabled (the toast depends on whether that enabling has an order id), then
   * whether neither slot 0 nor slot 1 has a virtual SIM (toast). Only when a slot does have a
   * virtual SIM is the confirmation dialog shown and the click reported.
   */
  private void handleCloseCardClick() {
    if (!PermissionManager.checkPhoneStatePermission(getActivity())) {
      VLog.e(TAG, "click close card error: no phone permission");
    } else if (OpenCardUtil.isCardEnabling()) {
      if (OpenCardUtil.isEnablingWithOrderId()) {
        ToastUtils.showToast(R.string.close_card_right_tips_for_plan);
      } else {
        ToastUtils.showToast(R.string.close_card_right_tips_for_pilot);
      }
    } else {
      if (!TelephonyUtil.isVsimEnabled(0) && !TelephonyUtil.isVsimEnabled(1)) {
        // 没有虚拟卡时，toast提示
        ToastUtils.showToast(R.string.no_vsim_one_close_card);
      } else {
        showCloseCardDialog();
        reportClick(getString(R.string.close_card_right), false);
      }
    }
  }

  /**
   * The dialog is built once and reused. If it is already showing, the call returns, so repeated
   * taps do not show it again.
   */
  private void showCloseCardDialog() {
    if (mCloseCardDialog == null) {
      mCloseCardDialog = new g_2(getActivity(), -2).C(R.string.close_all_plan_dialog_title)
      .S(R.string.close_all_plan_dialog_message)
      .z(R.string.confirm_to_add_shortcut, (dialog, which) -> onCloseAllPlanConfirmed(dialog, which))
      .u(R.string.cancel, null)
      .c();
    }
    if (mCloseCardDialog.isShowing()) {
      return;
    }
    mCloseCardDialog.setCanceledOnTouchOutside(false);
    mCloseCardDialog.show();
    DialogButtonColor.setPositiveButtonColor(mCloseCardDialog, BaseLib.getContext().getColor(R.color.common_blue));
  }

  /**
   * Shows a loading dialog with the closing message on the host activity, then hands
   * OrderUtil.closeCard to AppExecutors.execute.
   */
  private void onCloseAllPlanConfirmed(DialogInterface dialog, int which) {
    Context context = BaseLib.getContext();
    showLoading(context.getString(R.string.closing_vsim), LoadingType.DIALOG);
    AppExecutors.execute(OrderUtil::closeCard);
  }

  /**
   * Saves the chosen slot as the default first, then rebuilds the panel so the selection mark
   * reflects the stored value.
   */
  private void onSlotSelected(int slotId) {
    DefaultSlotManager.INSTANCE.updateDefaultSubId(slotId);
    refreshSlotViewState();
  }

  /**
   * Returns early once the views are unbound, because it is also reached from events and from a
   * delayed task. Each slot is bound with its own flags plus the other slot's virtual SIM flag,
   * and then the close-order controls, the selection and the descriptions are updated.
   */
  private void refreshSlotViewState() {
    if (mSlotView == null) {
      return;
    }
    final Context context = BaseLib.getContext();
    PrefSettings prefSettings = PrefSettings.getInstance(context);
    int physicalSlotId = prefSettings.getPhysicalSimCardSlotIdTakenByVirtualSim();
    int defaultSlotId = DefaultSlotManager.INSTANCE.getDefaultSlotId();
    boolean slot0Active = TelephonyUtil.isCardActive(0);
    boolean slot1Active = TelephonyUtil.isCardActive(1);
    boolean slot0VsimEnabled = TelephonyUtil.isVsimEnabled(0);
    boolean slot1VsimEnabled = TelephonyUtil.isVsimEnabled(1);
    boolean anyVsimSlotEnabled = slot0VsimEnabled || slot1VsimEnabled;
    // A slot counts as usable when its card is active and either has no virtual SIM or has its
    // virtual SIM on the stored physical slot. Example: with physicalSlotId 0, slot 0 active with
    // a virtual SIM and slot 1 active without one, both usable flags are true and enableSwitchSlot
    // is true. With physicalSlotId 1 instead, slot0IsActive turns false and switching is off.
    boolean slot0PhysicalSimEnabled = (physicalSlotId == 0) && slot0VsimEnabled;
    boolean slot1PhysicalSimEnabled = (physicalSlotId == 1) && slot1VsimEnabled;
    boolean slot0IsActive = slot0Active && (!slot0VsimEnabled || slot0PhysicalSimEnabled);
    boolean slot1IsActive = slot1Active && (!slot1VsimEnabled || slot1PhysicalSimEnabled);
    boolean enableSwitchSlot = slot0IsActive && slot1IsActive;
    VLog.d(TAG, "update slot view physical card slot id:"
        + physicalSlotId + " default slot id:" + defaultSlotId);
    updateSlotView(0, defaultSlotId, slot0PhysicalSimEnabled,
        slot0VsimEnabled, slot1VsimEnabled);
    updateSlotView(1, defaultSlotId, slot1PhysicalSimEnabled,
        slot1VsimEnabled, slot0VsimEnabled);
    mSlotView.updateCloseOrderVisibility(enableSwitchSlot, anyVsimSlotEnabled);
    mSlotView.updateSelection(slot0VsimEnabled, slot1VsimEnabled, slot0IsActive, slot1IsActive,
        defaultSlotId);
    mSlotView.updateContentDescriptions();
  }

  /**
   * A name is shown only for a card that is active without a virtual SIM, or whose virtual SIM
   * sits on the stored physical slot. In the second case a non-empty stored physical card name
   * replaces the slot's display name. Every other case passes an empty name.
   */
  private void updateSlotView(int slotId, int defaultSlotId,
      boolean cardLogicalEnabled, boolean cardVsimEnabled,
      boolean otherCardVsimEnabled) {

    boolean slotIsActive = TelephonyUtil.isCardActive(slotId);
    boolean slotIsSelected = defaultSlotId == slotId;
    String cardCompanyName = "";
    String cardName = "";
    if ((slotIsActive && !cardVsimEnabled) || cardVsimEnabled && cardLogicalEnabled) {
      cardCompanyName = SlotUtil.getSlotDisplayName(slotId);
      cardName = cardCompanyName;
      if (cardLogicalEnabled) {
        PrefSettings prefSettings = PrefSettings.getInstance(BaseLib.getContext());
        String savedCardName = prefSettings.getPhysicalSimCardNameTakenByVirtualSim();
        if (!TextUtils.isEmpty(savedCardName)) {
          cardName = savedCardName;
        }
      }
    }
    mSlotView.bindSlot(slotId, slotIsActive, slotIsSelected, cardLogicalEnabled,
        cardVsimEnabled, otherCardVsimEnabled, cardName);
  }

  /**
   * Entry point for callers outside the fragment; passing false does nothing.
   */
  public void onSlotStateRefresh(boolean slotStateNeedRefresh) {
    if (slotStateNeedRefresh) {
      refreshSlotViewState();
    }
  }

  /**
   * Returns without an activity, or when ClickThrottle reports a rapid repeat. The dialog receives
   * one callback for a chosen slot and one for dismissal.
   */
  private void createSelectSlotDialog() {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    if (ClickThrottle.isRapidClick()) {
      return;
    }
    mSelectSlotDialog = new SelectSlotDialog(activity, slotId ->onAutoEnableArriveSlotSelected(slotId), dialog -> onAutoEnableArriveDialogDismissed(dialog));
  }

  /**
   * Makes the chosen slot the default first, so the slot panel refreshed at the end shows it as
   * selected. It then turns the arrive switch on, saves the setting and reports 1, the same as the
   * row click does when a default slot already exists.
   */
  private void onAutoEnableArriveSlotSelected(int slotId) {
    DefaultSlotManager.INSTANCE.updateDefaultSubId(slotId);
    //set to on, save setting
    mSwitchAutoEnableArrive.setChecked(true);
    mSwitchAutoEnableArrive.g();
    updateAutoEnableArriveDescription(true);
    VoicePlanChecker.INSTANCE.setSettingEnabled(true);
    DataReport.reportSwitchStatus(mTvAutoEnableArrive.getText().toString(), SmartEnableSource.MY_PROFILE.getValue(), "1");

    mSwitchAutoEnableArrive.g();

    //update slot view's selected slot
    refreshSlotViewState();
  }

  private void onAutoEnableArriveDialogDismissed(DialogInterface dialog) {
    mSwitchAutoEnableArrive.g();
  }

  /**
   * Applies the light progress drawable and the progress style before the bar is shown.
   * onUpgradeQueryResult hides it again.
   */
  private void showUpgradeProgress() {
    mUpgradeProgressBar.setIndeterminateDrawableAlternative(
        ContextCompat.getDrawable(BaseLib.getContext(), R.drawable.iroaming_vigour_progress_light));
    mUpgradeProgressBar.setVisibility(View.VISIBLE);
    mUpgradeProgressBar.applyStyle(BaseLib.getContext(), R.style.VProgressBar);
    SystemUtils2.unsetNightMode(mUpgradeProgressBar);
  }

  private void hideUpgradeProgress() {
    mUpgradeProgressBar.setVisibility(View.GONE);
  }

  /**
   * Refreshes the button label only while the button is visible; a null event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateCreateShortcut(CreateShortcutEvent event) {
    if (event == null) {
      return;
    }

    VLog.i(TAG, "onUpdateCreateShortcut event ");
    if (mCreatedShortcutButton != null && mCreatedShortcutButton.getVisibility() == View.VISIBLE) {
      updateCreateShortcutButton();
    }
  }

  /**
   * When a pinned shortcut with this id exists, the button shows the added text and is disabled.
   * Otherwise it shows the add text and is enabled.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void updateCreateShortcutButton() {
    String buttonTitle;
    if (CommonShortcutUtils.isPinnedShortcutAdded("com.mobile.iroaming.home.shortcut")) {
      VLog.i(TAG, "updateCreateShortcutItemView has created shortcut");
      buttonTitle = getString(R.string.data_store_has_added_text);
      mCreatedShortcutButton.setEnabled(false);
    } else {
      buttonTitle = getString(R.string.data_store_add_text);
      mCreatedShortcutButton.setEnabled(true);
    }
    mCreatedShortcutButton.setText(buttonTitle);
  }

  /**
   * Dispatches on the view id. It returns at once without an activity, because the branches start
   * activities or read services through it.
   */
  @Override
  public void onClick(View view) {
    if (getActivity() == null) {
      return;
    }
    int id = view.getId();
    // The check needs a network. The dot is hidden and versionUpdateClicked is set only when a
    // check actually starts, but the click is reported in both cases. Because the flag is static,
    // it stays set for later instances of this fragment in the same process.
    if (id == R.id.row_version_update) {
      if (!NetworkUtil.hasConnectedNetwork(BaseLib.getContext())) {
        ToastUtils.showToast(R.string.update_no_network_promot);
      } else {
        startVersionUpgradeCheck();
        //置为true后，不显示点
        versionUpdateClicked = true;
        if (mNewVersionDot != null) {
          mNewVersionDot.setVisibility(View.GONE);
        }
      }
      reportClick(getString(R.string.update_version), false);
    } else if (id == R.id.rl_use_tips) {
      OutboundMenuManager.INSTANCE.jumpToUseGuide(getActivity());
      reportClick(getString(R.string.use_tips), true);
    } else if (id == R.id.helper_feedback) {
      Bundle bundle = new Bundle();
      bundle.putInt("layoutId", R.layout.roaming_html_main);
      Intent intent = new Intent(getActivity(), BaseHtmlActivity.class);
      intent.putExtra("bun", bundle);
      intent.putExtra("loadUrl", GuideUrls.getFaqUrl());
      startActivity(intent);
      reportClick(getString(R.string.generic_question), true);
    } else if (id == R.id.about_iroming) {
      Bundle bundle = new Bundle();
      bundle.putInt("layoutId", R.layout.activity_about_iroming);
      bundle.putString("title", getString(R.string.about_page_title_label));

      Intent intent = new Intent(getActivity(), GenericQuestionActivity.class);
      intent.putExtra("bun", bundle);
      startActivity(intent);
      reportClick(getString(R.string.about_page_title_label), true);
    } else if (id == R.id.tv_copy_id) {
      // Rapid repeats are dropped. An empty device id copies nothing and shows no toast, but the
      // click is still reported.
      if (ClickThrottle.isRapidClick()) {
        return;
      }
      if (!TextUtils.isEmpty(mDeviceId.getText().toString()) && getActivity() != null) {
        ClipboardManager cmb = (ClipboardManager) getActivity()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
          cmb.setPrimaryClip(ClipData.newPlainText(null, mDeviceId.getText()));
        }
        ToastUtils.showToast(getString(R.string.copy_success));
      }
      reportClick(mTvCopyId.getText().toString(), false);
    } else if (R.id.create_shortcut_item_button == id) {
      // Requests the pinned shortcut with the fixed label passed here. A card click and a general
      // click are both reported, with an empty string used wherever a text is null.
      CommonShortcutUtils
          .createPinnedShortcut(getActivity(), "\u4e2a\u4eba\u4e2d\u5fc3\u8bbe\u7f6e\u9879");
      DataReport.reportCardClick(
        mCreatedShortcutButton.getButtonTextView().getText() == null ? ""
          : mCreatedShortcutButton.getButtonTextView().getText().toString(),
        mCreateShortcutTitleTextView.getText() != null ? mCreateShortcutTitleTextView.getText()
          .toString() : "");
      reportClick(getString(R.string.data_store_add_roaming_shortcut_guide_title_text), false);
    } else if (R.id.fl_invoice == id) {
      if (ClickThrottle.isRapidClick()) {
        return;
      }
      startActivity(new Intent(getActivity(), InvoiceListActivity.class));
      reportClick(getString(R.string.to_make_invoice), true);
    } else if (R.id.cl_user_panel == id) {
      // Tapping the user panel always opens account login, whatever the current login state.
      AccountManager2.INSTANCE.jumpToAccountLogin(getActivity());
    } else if (R.id.rl_coupon == id) {
      // Logged in: the presenter fetches the jump URL and the result arrives in
      // onCouponJumpUrlLoaded.
      if (AccountManager2.INSTANCE.isLogin()) {
        if (mPresenter != null) {
          mPresenter.loadCouponJumpUrl();
        }
      } else {
        // 未登录,去登录
        AccountManager2.INSTANCE.jumpToAccountLogin(getActivity());
      }
    }
  }

  public void onPageDetached() {

  }

  @Override
  public boolean isEventBusEnabled() {
    return true;
  }

  // show the progress bar and trigger a manual upgrade check
  private void startVersionUpgradeCheck() {
    showUpgradeProgress();
    VersionUpgradeUtil.handleUpgradeAction(2);
  }

  /**
   * Any non-null result hides the progress bar, whatever its outcome.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpgradeQueryResult(UpgradeResultEvent event) {
    if (event == null) {
      VLog.i(TAG, "event is null");
      return;
    }
    hideUpgradeProgress();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSimStateChangeEvent(SimStateChangeEvent event) {
    VLog.i(TAG, "onSimStateChangedEvent");
    // Only the ABSENT and LOADED states rebuild the slot panel; other states are only logged.
    if (TextUtils.equals(event.state, "ABSENT") || TextUtils.equals(event.state, "LOADED")) {
      refreshSlotViewState();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserCloseCard(UserCloseCardEvent event) {
    // refresh the slot view one second later
    AppExecutors.executeDelayed(new Runnable() {
      @Override
      public void run() {
        refreshSlotViewState();
      }
    }, 1000L);
  }

  /**
   * refresh the red dot for version update
   */
  public void refreshNewVersionDot() {
    // The dot appears only when a new version is flagged, its code is greater than the installed
    // code, it has a name, and the row has not been clicked in this process. For example,
    // installed 120 and server 121 shows the dot, while server 120 does not. A flagged version
    // that fails this test leaves the dot as it was, and no flagged version clears the stored info
    // and hides the dot.
    if (PrefSettings.getInstance(BaseLib.getContext()).hasNewVersion()) {
      VLog.d(TAG, "find new version");
      int currentVersionCode = ToastUtils.getAppVersionCode(BaseLib.getContext());
      int serverVersionCode = PrefSettings.getInstance(BaseLib.getContext()).getNewVersionCode();
      String serverVersionName = PrefSettings.getInstance(BaseLib.getContext()).getNewVersionName();
      if (!versionUpdateClicked && serverVersionCode > currentVersionCode && !TextUtils
          .isEmpty(serverVersionName)) {
        // new version, show the red dot
        mNewVersionDot.setVisibility(View.VISIBLE);
      }
    } else {
      VersionUpgradeUtil.removeNewVersionInfo();
      mNewVersionDot.setVisibility(View.GONE);
    }
  }

  /**
   * Works only when the coordinator's scroll target is a NestedScrollView. After
   * fullScroll(FOCUS_UP), the listener set here replaces any earlier one on that view and calls
   * onScrolledToTop once the position is under 24dp while mScrollingToTop is set.
   */
  public void scrollToTop() {
    if (mVCommonLayout == null) {
      return;
    }
    View vMoveView = mVCommonLayout.getTargetScrollView();
    if (vMoveView instanceof NestedScrollView) {
      NestedScrollView view = ((NestedScrollView) vMoveView);
      mScrollingToTop = true;
      view.fullScroll(View.FOCUS_UP);
      view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          if (scrollY < DisplayUtils.dpToPx(getActivity(), 24f) && mScrollingToTop) {
            //通知已到顶部
            mScrollingToTop = false;
            if (mVCommonLayout != null) {
              mVCommonLayout.onScrolledToTop();
            }
          }
        }
      });
    }
  }

  /**
   * A null shortcutConfig hides both the item and its divider. Otherwise only the item is hidden,
   * and the divider keeps the visibility set by the layout.
   */
  private void updateCreateShortcutItemView() {
    if (CommonShortcutUtils.shortcutConfig == null) {
      VLog.i(TAG,"updateCreateShortcutItemView failed config is null");
      mCreateShortcutItemLayout.setVisibility(View.GONE);
      mDividerCreateShortcut.setVisibility(View.GONE);
    } else {
      VLog.i(TAG,"updateCreateShortcutItemView not no_icon flavor global_roaming");
      mCreateShortcutItemLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Makes the version row one accessible item, read as the label, a comma, the version text and a
   * click-to-check hint. The version name is the same one initToolbar puts in the label.
   */
  private void setAccessibilityDescriptions() {
    AccessibilityUtils.setImportantForAccessibility(mRowVersionUpdate, true);
    mTvCopyId.setContentDescription(getString(R.string.common_talkback_click_to_copy));
    mRowVersionUpdate.setContentDescription(
      getString(R.string.update_version) + getString(R.string.common_talkback_comma) +
          getString(R.string.version_label, ToastUtils.getVersionName(BaseLib.getContext()))
          + getString(R.string.common_talkback_click_to_check));
  }

  /**
   * withType selects button type 2 instead of 1; the use-tips, help, about and invoice clicks pass
   * true. Any Exception while building or sending the report is logged and swallowed, so the click
   * handling continues.
   */
  private void reportClick(String buttonName, boolean withType) {
    int buttonType = 1;
    if (withType) {
      buttonType = 2;
    }
    try {
      VLog.d(TAG, "button name " + buttonName);
      HashMap<String, String> params = new HashMap<>();
      params.put("button_name", buttonName);
      DataReport.reportTraceEvent("002|006|01|048", params, buttonType);
    } catch (Exception e) {
      VLog.e(TAG,"reportProfileClick: failed to report click " + buttonName + e.getMessage());
    }
  }

  /**
   * A missing response, a failed status, missing data, an empty URL or a missing activity all
   * produce the same server-failure toast. Otherwise the URL opens in BaseHtmlActivity with the
   * titled layout.
   */
  @Override
  public void onCouponJumpUrlLoaded(CouponJumpUrlResponse response) {
    VLog.i(TAG, "onGetCouponJumpUrl:" + (response == null ? "null" : response.toString()));
    FragmentActivity activity = getActivity();
    if (response == null || !response.success() || response.getData() == null || TextUtils
      .isEmpty(response.getData().getJumpUrl()) || activity == null) {
      ToastUtils.showToast(BaseLib.getContext().getString(R.string.default_request_server_fail));
      return;
    }

    String jumpUrl = response.getData().getJumpUrl();
    Intent intent = new Intent(activity, BaseHtmlActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("layoutId", R.layout.roaming_html_main_with_title);
    intent.putExtra("bun", bundle);
    intent.putExtra("loadUrl", jumpUrl);
    startActivity(intent);

  }


  /**
   * A failed or empty response leaves the subtitle as it is, which after login is the no-coupon
   * text. A count of 3 formats coupon_count with 3, while 0 or a negative count shows the
   * no-coupon text.
   */
  @Override
  public void onCouponCountLoaded(CouponAvailableCountResponse response) {
    VLog.i(TAG, "onGetCouponAvailableCount:" + (response != null ? response.toString() : "null"));
    if (response == null || !response.success() || response.getData() == null) {
      return;
    }

    int availableCount = response.getData().getAvailableCount();
    String couponDes;
    if (availableCount > 0) {
      couponDes = BaseLib.getContext().getString(R.string.coupon_count, availableCount);
    } else {
      couponDes = BaseLib.getContext().getString(R.string.no_available_coupon);
    }
    if (mTvCouponSubtitle != null) {
      mTvCouponSubtitle.setText(couponDes);
    }
  }

  private void setupViewTouchFeedback() {
    SystemUtils2.unsetNightMode(mRlUseTips);
    SystemUtils2.unsetNightMode(mTvCopyId);
    SystemUtils2.unsetNightMode(mHelperFeedbackBtn);
    SystemUtils2.unsetNightMode(mAboutIroaming);
    SystemUtils2.unsetNightMode(mRowVersionUpdate);
    SystemUtils2.unsetNightMode(mCreatedShortcutButton);
    SystemUtils2.unsetNightMode(mLayoutDeviceId);
    SystemUtils2.unsetNightMode(mInvoiceLayout);
    SystemUtils2.unsetNightMode(mIvAvatar);
  }

  /**
   * Forwards to the host only when ActivityUtils reports the activity as valid and it is a
   * BaseActivity; otherwise nothing happens.
   */
  @Override
  public void hideLoading(LoadingType loadingType) {
    Activity activity = getActivity();
    if (!ActivityUtils.isActivityValid(activity)) {
      return;
    }
    if (activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.dismissLoading();
    }
  }

  /**
   * Same checks as hideLoading; the message is passed to BaseActivity.showLoading, as
   * onCloseAllPlanConfirmed does for the closing dialog.
   */
  @Override
  public void showLoading(String loadingMessage, LoadingType loadingType) {
    Activity activity = getActivity();
    if (!ActivityUtils.isActivityValid(activity)) {
      return;
    }
    if (activity instanceof BaseActivity) {
      BaseActivity baseActivity = (BaseActivity) activity;
      baseActivity.showLoading(loadingMessage);
    }
  }

  /**
   * Destroys the presenter if onViewCreated created one.
   */
  @Override
  public void releaseResources() {
    if (mPresenter != null) {
      mPresenter.destroy();
    }
  }

}
