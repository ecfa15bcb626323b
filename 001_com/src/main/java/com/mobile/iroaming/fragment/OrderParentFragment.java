/*
 * Hosts the order screen: a common-layout coordinator with a toolbar, a tab strip and a two-page
 * ViewPager2 holding an OrderListFragment and a HistoryOrderFragment. onCreateView binds the
 * views. Then onViewCreated builds the toolbar, the pages, the tabs and the pager, in that order.
 * Later public calls (refreshOrderList, refreshOrderData, scrollCurrentListToTop,
 * requestSmartAssistantDialog) act on the two child fragments kept in fields. Main-thread
 * event-bus handlers refresh the children's tips when an enable event arrives or the SIM becomes
 * absent or loaded. A prompt dialog is built lazily once, reused, and dismissed in
 * releaseResources.
 */
package com.mobile.iroaming.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Bind;
import butterknife.ButterKnife;

import event.EnableEvent;
import event.SimStateChangeEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.adapter.ViewPager2FragmentStateAdapter;
import com.mobile.iroaming.manager.VoicePlanChecker;
import com.mobile.iroaming.widget.IroamingTabLayout;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.dialog.f_2;
import com.torviria.widget.dialog.g_2;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.prefs.PrefSettings;
import app.util.DataReport;
import app.util.DialogButtonColor;
import app.util.LocationUtil;
import app.util.OrderUtil;

public class OrderParentFragment extends BaseFragment {
    IroamingTabLayout tabLayout;
    VToolbar toolbar;

    @Bind(R.id.vp_order_detail)
    ViewPager2 mViewPagerDetail;

    @Bind(R.id.order_list_nested)
    NestedScrollLayout3 mNestedScrollLayout;

    @Bind(R.id.cd_root)
    VCommonLayoutCoordinator mVCommonLayout;
    
    private String[] tabTitles;
    private OrderListFragment orderListFragment;
    private HistoryOrderFragment historyOrderFragment;
    /**
     * Page order matters: index 0 is the order list and index 1 the history, which
     * refreshOrderList and scrollCurrentListToTop rely on.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private String orderNo;
    /**
     * Null until the first allowed show; the same instance is reused after that.
     */
    private f_2 smartAssistantDialog;

    public static class OrderParentPagerAdapter extends ViewPager2FragmentStateAdapter<Fragment> {
        public OrderParentPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returns true when the voice-plan setting is off, or when the next-auto preference is off and
     * at least one useful order exists. For example, setting on, preference off and two orders
     * gives true. Setting on and preference on gives false whatever the order count.
     */
    private boolean canShowSmartAssistantDialog() {
        if (!VoicePlanChecker.INSTANCE.isSettingEnabled()) {
            VLog.e("TAG", "canShowSmartAssistantDialog: isSwitchArriveAutoEnable");
            return true;
        }
        if (!PrefSettings.getInstance(BaseLib.getContext()).isNextAutoEnable()
                && OrderUtil.getUsefulOrders().size() > 0) {
            VLog.e("TAG", "canShowSmartAssistantDialog: isSwitchNextAutoEnable order more than 1");
            return true;
        }
        return false;
    }

    @Override
    public void releaseResources() {
        // Only a dialog that is showing is dismissed, and the cached instance is kept for a later
        // show.
        if (smartAssistantDialog != null && smartAssistantDialog.isShowing()) {
            smartAssistantDialog.dismiss();
        }
    }

    private void initTabLayout() {
        tabLayout = mVCommonLayout.getTitleAddMoreView();
        // Styling is skipped when the coordinator gives no tab view, and initViewPager then
        // returns early as well.
        if (tabLayout == null) {
            return;
        }

        tabLayout.setSelectedTabIndicatorColor(BaseLib.getContext().getColor(R.color.common_blue));
        tabLayout.setTabMode(1);
        tabLayout.setIndicatorColor(BaseLib.getContext().getColor(R.color.common_blue));
    }

    private void initToolbar() {
        toolbar = mVCommonLayout.getVToolbar();
        if (toolbar != null) {
            toolbar.setTitle(BaseLib.getContext().getString(R.string.tab_order));
            toolbar.showInCenter(false);
            toolbar.setHighlightColor(true, BaseLib.getContext().getColor(R.color.common_blue));
            toolbar.setHeadingLevel(1, true);
            // The listener reads orderListFragment at click time, when initViews has already
            // assigned it. It sets the title-click flag before scrolling whichever page is
            // current.
            toolbar.setOnTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListFragment.setTitleClicked(true);
                    scrollCurrentListToTop();
                }
            });
        }
    }

    private void initViews() {
        initToolbar();

        // Titles are looked up by page position in setTabTitle.
        tabTitles = getResources().getStringArray(R.array.tabs_order_parent);

        orderListFragment = new OrderListFragment();
        historyOrderFragment = new HistoryOrderFragment();

        // Clearing first keeps exactly two pages when the view is created again for the same
        // fragment instance.
        fragments.clear();
        fragments.add(orderListFragment);
        fragments.add(historyOrderFragment);

        mVCommonLayout.setNeverRefreshBottomViewBlur(true);
        mVCommonLayout.setViewPagerScolledCheckExpanded(true);
        mVCommonLayout.setViewPagerAdapterItems(fragments);
        // Must run before initViewPager, which does nothing while tabLayout is null.
        initTabLayout();

        initViewPager();
    }

    private void initViewPager() {
        if (tabLayout == null || mViewPagerDetail == null) return;

        // Pages are created through the child fragment manager and follow this fragment's
        // lifecycle.
        OrderParentPagerAdapter orderParentPagerAdapter =
                new OrderParentPagerAdapter(getChildFragmentManager(), getLifecycle());
        orderParentPagerAdapter.setItems(fragments);
        orderParentPagerAdapter.setCoordinator(mVCommonLayout);
        mViewPagerDetail.setAdapter(orderParentPagerAdapter);
        // The pager's own view state is neither saved nor restored.
        mViewPagerDetail.setSaveEnabled(false);

        // Links the tab layout to the pager and names each tab
        new com.torviria.widget.tabs.internal.f_2(tabLayout, mViewPagerDetail, this::setTabTitle).a();

        // The pager's first child is expected to be its internal RecyclerView, so the snap helper
        // goes there and is handed to the nested scroll layout. Any exception is only logged, and
        // the pager then works without that link.
        try {
            View child = mViewPagerDetail.getChildAt(0);
            if (child instanceof RecyclerView) {
                VivoPagerSnapHelper pagerSnapHelper = new VivoPagerSnapHelper();
                pagerSnapHelper.attachToRecyclerView((RecyclerView) child);
                mNestedScrollLayout.setVivoPagerSnapHelper(pagerSnapHelper);
                mNestedScrollLayout.setIsDisplacement(false);
            }
        } catch (Exception e) {
            VLog.e("AllLocationActivity", "VivoPagerSnapHelper.attachToRecyclerView exception ", e);
        }
    }

    private void setTabTitle(VTabLayoutInternal.p_2 tab, int position) {
        // The bounds check leaves a tab unnamed when the title array has fewer entries than there
        // are pages, for example position 1 with a one-entry array.
        if (tabTitles != null && position >= 0 && position < tabTitles.length) {
            tabLayout.a4(tab, tabTitles[position]);
        }
    }

    public void setOrderNoSelf(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Passes needLocate on as the list's refresh-on-show flag and switches to page 0, the order
     * list. Before initViews has run, it does nothing.
     */
    public void refreshOrderList(boolean needLocate) {
        if (orderListFragment != null) {
            orderListFragment.setNeedRefreshOnShow(needLocate);
            if (mViewPagerDetail != null) {
                mViewPagerDetail.setCurrentItem(0);
            }
        }
    }

    public void refreshOrderData() {
        // Each child is updated only if it exists; both are null until the first onViewCreated.
        if (orderListFragment != null) {
            orderListFragment.refreshDefaultSlotTip();
        }
        if (historyOrderFragment != null) {
            historyOrderFragment.hideTipView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_parent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the title-click flag is reset and an address
        // update is requested, as onViewCreated also does on first display.
        if (!hidden && orderListFragment != null) {
            orderListFragment.setTitleClicked(false);
            LocationUtil.updateAddressIfEnabled();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEnableStartEvent(EnableEvent enableEvent) {
        refreshOrderData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSimStateChangeEvent(SimStateChangeEvent event) {
        VLog.i("OrderParentFragment", "onSimStateChangedEvent");
        // TextUtils.equals accepts null, so a null state, like any state other than these two,
        // triggers no refresh.
        if (TextUtils.equals(event.state, "ABSENT")
                || TextUtils.equals(event.state, "LOADED")) {
            refreshOrderData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife has bound the views in onCreateView by this point, and initViews depends on
        // them.
        initViews();
        LocationUtil.updateAddressIfEnabled();
    }

    private void showSmartAssistantDialog() {
        if (!canShowSmartAssistantDialog()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Built only once. One button opens MainActivity and reports the click; the other only
        // reports the click.
        if (smartAssistantDialog == null) {
            smartAssistantDialog = new g_2(activity, -2)
                    .C(R.string.smart_enable)
                    .S(R.string.smart_enable_detail)
                    .z(R.string.go_to_set, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            MainActivity.launch(getActivity(), 2);
                            DataReport.reportPopupButtonClick(getString(R.string.go_to_set));
                        }

                    }).u(R.string.set_again_later, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DataReport.reportPopupButtonClick(getString(R.string.set_again_later));
                        }

                    })
                    .c();
            smartAssistantDialog.setCanceledOnTouchOutside(false);
        }
        // Checked on every call, so a request made while the dialog is up, or after the fragment
        // is detached, does nothing.
        if (smartAssistantDialog.isShowing() || isDetached()) {
            return;
        }
        smartAssistantDialog.show();
        DialogButtonColor.setPositiveButtonColor(smartAssistantDialog, BaseLib.getContext().getColor(R.color.common_blue));
        DataReport.reportPopupClose();
    }

    public VCommonLayoutCoordinator getCommonLayout() {
        return mVCommonLayout;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void scrollCurrentListToTop() {
        if (mViewPagerDetail == null) {
            return;
        }
        // Page 0 is the order list, and any other index is treated as the history page.
        if (mViewPagerDetail.getCurrentItem() != 0) {
            if (historyOrderFragment != null) {
                historyOrderFragment.scrollToTop();
            }
        } else {
            if (orderListFragment != null) {
                orderListFragment.scrollToTopAndWatch();
            }
        }
    }

    public void onPageSelected() {
    }

    public void requestSmartAssistantDialog() {
        // The dialog appears only when canShowSmartAssistantDialog allows it and an activity is
        // attached.
        showSmartAssistantDialog();
    }

    public boolean handleBackNavigation() {
        // Clears the title-click flag and always reports the back navigation as handled.
        orderListFragment.setTitleClicked(false);
        return true;
    }
}
