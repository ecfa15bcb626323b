/*
 * Shows one order's details as a pager of two fragments, plan detail and trade detail, under a
 * toolbar and a blurred top layout with tabs. onCreate binds views, creates the presenter and
 * resolves the order from the launch intent, either as JSON or as an id looked up in local
 * storage; the page finishes if no order resolves. It then builds the toolbar and the tabs,
 * fragments and pager, and links a scroll helper whose callback sets the top layout's divider
 * alpha. Presenter callbacks drive the loading views and the refund result. onDestroy closes
 * dialogs, passes the pager to the helper and unbinds views.
 */
package com.mobile.iroaming.activity;

import mvp.OrderListView;
import contract.LoadingView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.GsonUtil;
import app.util.IntentUtil;
import app.util.OrderLocalStore;
import app.util.ToastUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.OrderEnableSuccessEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.OrderDetailPagerAdapter;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.fragment.BaseFragment;
import com.mobile.iroaming.fragment.PlanDetailFragment;
import com.mobile.iroaming.fragment.TradeDetailFragment;
import com.mobile.iroaming.manager.OutboundMenuManager;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingTabLayout;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.tabs.l_2;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.OrderPresenter;

/**
 * 订单详情页面
 *
 */
public class OrderDetailActivity extends BaseActivity implements OrderListView, LoadingView, View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    /**
     * Checked in onActivityResult: only a result with this code and RESULT_OK shows the
     * submit-success dialog.
     */
    private static final int REQUEST_SUBMIT_SUGGESTION = 10001;
    /**
     * Toolbar menu item id that is removed once an order-enable success event arrives.
     */
    private static final int MENU_ITEM_ID_ENABLE = 0;

    // UI组件
    @Bind(R.id.title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.tb_layout)
    IroamingTabLayout mTabLayout;
    @Bind(R.id.vp_order_detail)
    ViewPager2 mViewPagerDetail;
    @Bind(R.id.order_detail_nested)
    NestedScrollLayout3 mNestedLayout;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.top_layout)
    VBlurLinearLayout mTopLayout;

    // 数据相关
    private OrderPresenter dataHelper;
    /**
     * Both are resolved once in initIntentData; orderData is then handed to both fragments each
     * time the pager is rebuilt.
     */
    private OrderDataBean orderData;
    private String orderId;
    /**
     * Value of the "from" extra; initUi compares it with the pay-success source, and it is also
     * passed to the plan detail fragment.
     */
    private String fromSource;

    // Tab滚动辅助
    private l_2 tabScrollHelper;
    /**
     * Holds one alpha per tab, reset to 0 whenever the tabs are rebuilt, and shared with the
     * scroll helper.
     */
    private List<Float> tabAlphas = new ArrayList<>();

    // Fragment相关
    private final List<BaseFragment> fragments = new ArrayList<>();

    // 对话框
    private com.torviria.widget.dialog.f_2 paySuccessDialog;
    /**
     * Both dialogs are created the first time they are shown and reused afterwards; dismissDialogs
     * closes whichever is showing.
     */
    private com.torviria.widget.dialog.f_2 refundDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before initUi uses them, and initIntentData must set
        // orderData before the fragments are created from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        
        dataHelper = new OrderPresenter(this);
        initIntentData();
        initUi();
        checkLaunchIntent(getIntent(), DataReport.getReferrer(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it; the order itself is not re-read
        // here.
        setIntent(intent);
        checkLaunchIntent(intent, DataReport.getReferrer(this));
    }

    /**
     * 处理订单启用成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableSuccessEvent(OrderEnableSuccessEvent event) {
        // Removes the item only if it is present, so repeated events do nothing.
        if (mToolBar.getMenuItemView(MENU_ITEM_ID_ENABLE) != null) {
            mToolBar.removeMenuItem(MENU_ITEM_ID_ENABLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUBMIT_SUGGESTION && resultCode == RESULT_OK) {
            showSuggestionSuccessDialog();
        }
    }

    /**
     * 显示建议提交成功对话框
     */
    private void showSuggestionSuccessDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent because the dialog itself hosts it.
        View dialogView = inflater.inflate(R.layout.general_diag_vivo, null);
        TextView tv = dialogView.findViewById(R.id.general_diag_content);
        tv.setText(getResources().getString(R.string.problem_submit_success));
        AlertDialog ad = new AlertDialog.Builder(this).setView(dialogView).create();
        View btn = dialogView.findViewById(R.id.general_diag_conform);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // The result can arrive while the activity is finishing or gone, and then there is no
        // window to attach the dialog to, so it is not shown.
        if (!isFinishing() && !isDestroyed()) {
            ad.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the view with id back is handled; clicks on any other view are ignored.
        if (v.getId() == R.id.back) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only when the second page is selected is the whole tab, fragment and pager setup
        // rebuilt, which also resets the tab alphas.
        if (mViewPagerDetail.getCurrentItem() == 1) {
            initTabsAndPager();
        }
    }

    @Override
    public void releaseResources() {
        if (null != dataHelper) {
            dataHelper.destroy();
        }
    }

    /**
     * 获取顶部布局容器
     */
    public VBlurLinearLayout getTopLayout() {
        return mTopLayout;
    }

    /**
     * 更新分割线透明度
     */
    public void updateDividerAlpha(Float value) {
        // Sends the current page index with the value to the helper; this does nothing until
        // initTabsAndPager has created the helper.
        if (tabScrollHelper != null && mViewPagerDetail != null) {
            tabScrollHelper.p(mViewPagerDetail.getCurrentItem(), value);
        }
    }

    /**
     * 从Intent中解析订单数据，缺失时关闭页面
     */
    private void initIntentData() {
        Intent intent = getIntent();
        fromSource = IntentUtil.readStringExtra(intent, "from");
        // The order arrives in one of two ways: as full JSON under "order", or only as "order_id"
        // looked up through OrderLocalStore. A JSON parse failure is logged and leaves orderData
        // null, and that leads to the finish below.
        if (!TextUtils.isEmpty(intent.getStringExtra("order"))) {
            try {
                orderData = GsonUtil.fromJson(intent.getStringExtra("order"), OrderDataBean.class);
            } catch (Exception e) {
                VLog.e(TAG, "initIntentData order parse Exception:", e);
            }
            if (orderData != null) {
                orderId = orderData.getOrderId();
            }
        } else {
            String idExtra = intent.getStringExtra("order_id");
            if (TextUtils.isEmpty(idExtra)) {
                VLog.w(TAG, "orderId is empty");
                finish();
                return;
            }
            orderId = idExtra;
            orderData = OrderLocalStore.findOrder(idExtra);
        }
        // For example, "order_id"="123" with no stored order leaves orderData null, so the page
        // finishes.
        if (orderData == null || orderId == null) {
            VLog.w(TAG, "orderModel is empty");
            finish();
        }
    }

    private void initUi() {
        // 显示支付成功对话框
        if (TextUtils.equals(fromSource, OrderDetailSource.PAY_SUCCESS.getValue())) {
            showPaySuccessDialog();
        }

        initToolbar();
        initTabsAndPager();
    }

    private void initToolbar() {
        if (mTabLayout != null) {
            // bringToFront moves the top layout last among its parent's children, so it draws over
            // the pager content.
            mTopLayout.bringToFront();
            mTopLayout.setDividerVisible(true);
        }

        if (mToolBar != null) {
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.order_detail));
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    private void initTabsAndPager() {
        if (mTabLayout == null) {
            return;
        }

        // 清除旧数据
        mTabLayout.l1();
        tabAlphas.clear();
        fragments.clear();

        // 初始化Tab
        String[] tabTitles = getResources().getStringArray(R.array.tabs_order_detail);
        // Each title adds a tab and a zero alpha at the same index, which keeps tabAlphas the same
        // length as the tab count.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabLayout.I3(tabTitles[i]);
            tabAlphas.add(i, 0f);
        }

        // 初始化Fragment
        fragments.add(PlanDetailFragment.newInstance(orderData, fromSource));
        fragments.add(TradeDetailFragment.newInstance(orderData));

        // 设置ViewPager适配器
        OrderDetailPagerAdapter fragmentStateAdapter = new OrderDetailPagerAdapter(
                getSupportFragmentManager(), getLifecycle(), fragments);
        // Together with onSaveInstanceState dropping the fragment state, this stops a recreated
        // activity from restoring old pages, so they are built fresh from the intent.
        mViewPagerDetail.setSaveEnabled(false);
        mViewPagerDetail.setAdapter(fragmentStateAdapter);
        // A limit of 2 keeps both pages created, so switching tabs does not recreate either
        // fragment.
        mViewPagerDetail.setOffscreenPageLimit(2);

        new com.torviria.widget.tabs.internal.f_2(mTabLayout, mViewPagerDetail,
                new com.torviria.widget.tabs.internal.f_2.b_2() {
                    @Override
                    public void a(@NonNull VTabLayoutInternal.p_2 tab, int position) {
                        // Guards the position against the titles array, so a position with no
                        // matching title is skipped.
                        if (position >= 0 && position < tabTitles.length) {
                            mTabLayout.a4(tab, tabTitles[position]);
                        }
                    }
                }).a();

        // 为ViewPager关联分页吸附辅助
        try {
            // ViewPager2's first child is its internal RecyclerView. The instanceof check and the
            // catch make sure a different structure only logs an error and never stops the setup.
            View recyclerView = mViewPagerDetail.getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                VivoPagerSnapHelper vivoPagerSnapHelper = new VivoPagerSnapHelper();
                vivoPagerSnapHelper.attachToRecyclerView((RecyclerView) recyclerView);
                mNestedLayout.setIsDisplacement(false);
                mNestedLayout.setVivoPagerSnapHelper(vivoPagerSnapHelper);
            }
        } catch (Exception e) {
            VLog.e("AllLocationActivity", "VivoPagerSnapHelper.attachToRecyclerView exception ", e);
        }

        mTabLayout.setTabMode(1);
        mTabLayout.E1(BaseLib.getContext().getColor(R.color.common_label_unselect_text_color),
                BaseLib.getContext().getColor(R.color.tab_top_text_selected_os2_0));
        mTabLayout.setIndicatorColor(BaseLib.getContext().getColor(R.color.common_blue));
        
        // 配置Tab滚动辅助器
        tabScrollHelper = new l_2(BaseLib.getContext());
        tabScrollHelper.l(mTopLayout, mTabLayout, mViewPagerDetail, tabAlphas);
        // The helper reports alpha values through this callback, which applies each one to the top
        // layout's divider.
        tabScrollHelper.m(new l_2.c_2() {
            @Override
            public void a(Float value) {
                mTopLayout.setDividerAlpha(value);
            }
        });
    }

    /**
     * 显示支付成功对话框
     */
    private void showPaySuccessDialog() {
        // The dialog is built once; if it is already showing, the method returns, so repeated
        // pay-success launches do not stack dialogs.
        if (paySuccessDialog == null) {
            paySuccessDialog = new com.torviria.widget.dialog.g_2(this, -2)
                    .C(R.string.pay_succ_dialog_title)
                    .S(R.string.pay_succ_dialog_message)
                    .z(R.string.pay_succ_dialog_ok_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the usage guide, and the cancel button has
                            // no listener, so it only closes the dialog.
                            OutboundMenuManager.INSTANCE.jumpToUseGuide(OrderDetailActivity.this);
                        }
                    }).u(R.string.cancle_btn, null).c();
        }
        if (paySuccessDialog.isShowing()) {
            return;
        }
        paySuccessDialog.setCanceledOnTouchOutside(false);
        paySuccessDialog.show();
        DialogButtonColor.setPositiveButtonColor(paySuccessDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * 关闭对话框
     */
    private void dismissDialogs() {
        // Once the activity is destroyed, its dialogs are not touched.
        if (isDestroyed()) {
            return;
        }
        if (refundDialog != null && refundDialog.isShowing()) {
            refundDialog.dismiss();
        }
        if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
            paySuccessDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed and the helper is given the pager before ButterKnife.unbind, while
        // the view fields are still set.
        dismissDialogs();
        if (null != tabScrollHelper) {
            tabScrollHelper.o(mViewPagerDetail);
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Clears the saved fragment entries and the saved-state registry entry, so recreation
            // does not restore fragments that this page rebuilds itself.
            outState.putParcelable("android:fragments", null);
            outState.putParcelable("android:support:fragments", null);
            outState.putParcelable("androidx.lifecycle.BundlableSavedStateRegistry.key", null);
        }
    }

    /**
     * 显示退订成功对话框
     */
    private void showRefundDialog() {
        if (refundDialog == null) {
            // A prompt dialog with a single dismiss button that has no listener.
            refundDialog = new com.torviria.widget.dialog.g_2(this, -2)
                    .C(R.string.dialog_title_prompt)
                    .S(R.string.refund_action_message)
                    .u(R.string.ok, null)
                    .c();
        }
        if (refundDialog.isShowing()) {
            return;
        }
        refundDialog.setCanceledOnTouchOutside(false);
        refundDialog.show();
        DialogButtonColor.setNegativeButtonColor(refundDialog, BaseLib.getContext().getColor(R.color.common_blue));
    }

    /**
     * 将当前页面滚动到顶部
     */
    @Override
    protected void onSpecialKey() {
        // Both fragments must exist, because index 1 is read below.
        if (mViewPagerDetail == null || fragments.size() <= 1) {
            return;
        }
        
        // Any page other than 0 is treated as trade detail.
        if (mViewPagerDetail.getCurrentItem() != 0) {
            BaseFragment fragment1 = fragments.get(1);
            if (fragment1 instanceof TradeDetailFragment) {
                ((TradeDetailFragment) fragment1).scrollToTop();
            }
        } else {
            BaseFragment fragment0 = fragments.get(0);
            if (fragment0 instanceof PlanDetailFragment) {
                ((PlanDetailFragment) fragment0).scrollToTop();
            }
        }
    }

    /**
     * This callback and the next two are required by OrderListView but left empty; this page acts
     * only on refund and loading callbacks.
     */
    @Override
    public void onVoiceSmsUsageSynced(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCalls, List<VoicePlanSmsConfigBean> sms) {
    }

    @Override
    public void onLocalOrdersLoaded(List<OrderDataBean> orderDataBeans, boolean hasMore) {
    }

    @Override
    public void onOrderListResult(boolean success, boolean isEnable, String orderId) {
    }

    @Override
    public void onRefundResult(boolean success, String msg) {
        // The loading indicator is closed in both outcomes: success shows the refund dialog, and
        // failure toasts the presenter's message.
        dismissLoading();
        if (success) {
            showRefundDialog();
        } else {
            ToastUtils.showToastText(msg);
        }
    }

    @Override
    public void hideLoading(LoadingType type) {
        // NORMAL uses the in-page loading view, and any other type goes to the generic
        // dismissLoading; showLoading below routes the same way.
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showLoading(String message, LoadingType type) {
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(message);
        }
    }

}
