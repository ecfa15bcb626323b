/*
 * Shows a paged list of past invoices and opens a chosen invoice's link in a web page. The
 * activity asks InvoiceHistoryPresenter for pages of 20 with loadInvoiceHistory and, as the
 * InvoiceHistoryView, implements the callbacks onLoadData, showLoading, hideLoading, showErrorView
 * and onInvoiceJumpUrlLoaded. The pageIndex field holds the last requested page: refresh resets it
 * to 1, load-more raises it, and a failed load-more steps it back. A row tap asks the presenter
 * for a jump URL, which opens in BaseHtmlActivity. Scroll and pull gestures feed one
 * ScrollBlurHelper that sets the toolbar's blur and divider alpha.
 */
package com.mobile.iroaming.activity;

import contract.InvoiceHistoryView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torviria.widget.smartrefresh.listener.OnRefreshLoadMoreListener;

import event.NetWorkOnlineEvent;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.InvoiceHistoryAdapter;
import com.mobile.iroaming.bean.response.InvoiceHistoryListResponse;
import com.mobile.iroaming.bean.response.InvoiceJumpUrlResponse;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import listener.RefreshEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.InvoiceHistoryPresenter;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import app.util.AccessibilityUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils;

/**
 * <p>
 * 发票历史列表页面
 * <p>
 */
public class InvoiceHistoryListActivity extends BaseActivity implements InvoiceHistoryView, OnRefreshLoadMoreListener {

    private static final String TAG = "InvoiceHistoryListActivity";

    @Bind(R.id.invoice_title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.invoice_refresh_layout)
    VSmartRefreshLayout mRefreshLayout;


    @Bind(R.id.invoice_list)
    RecyclerView invoiceRecyclerView;
    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;
    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;
    private InvoiceHistoryAdapter invoiceAdapter;
    private InvoiceHistoryPresenter invoiceHistoryPresenter;

    // 当前页码
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);

        // Binding has to come before the calls below, because toolbar setup, the network check,
        // list setup and the listeners all dereference the bound view fields.
        ButterKnife.bind(this);

        // 先设置toolbar，再处理网络相关逻辑
        checkNetworkAndInit();

        // 初始化列表
        initList();

        setupScrollListeners();
    }

    /**
     * 设置滚动监听
     */
    private void setupScrollListeners() {
        // 按ToolBar高度设置列表顶部padding
        if (getWindow() != null) {
            // Posted to the decor view so it runs after layout, when the toolbar's measured height
            // is known; read directly in onCreate it would still be 0. For example, a toolbar
            // measuring 150 with padding 20 gives the list a top padding of 170, so its first row
            // starts below the toolbar that setupToolbar brought to the front. Only the top
            // padding changes.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mToolBar != null) {
                        int totalHeight = mToolBar.getMeasuredHeight() + padding;
                        if(invoiceRecyclerView!=null){
                            invoiceRecyclerView.setPadding(invoiceRecyclerView.getPaddingStart(), totalHeight,
                                    invoiceRecyclerView.getPaddingEnd(),invoiceRecyclerView.getPaddingBottom());
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.a1(totalHeight);
                        }
                    }
                }

            });
        }

        // One helper and one alpha listener are shared by the scroll listener and both
        // refresh-drag callbacks, so scrolling and pulling drive the same toolbar blur and divider
        // alpha.
        final ScrollBlurHelper blurHelper = new ScrollBlurHelper();
        final AlphaAdjustable alphaListener = new AlphaAdjustable() {
            @Override
            public void onAlphaChanged(float alpha) {
                if (mToolBar != null) {
                    mToolBar.setVToolbarBlureAlpha(alpha);
                    mToolBar.setTitleDividerAlpha(alpha);
                }
            }

            @Override
            public void onAlphaFinished(float alpha) {
            }
        };

        // Every scroll change hands the helper the scroll view itself; the lambda's own position
        // arguments are not used.
        mScrollView.setOnScrollViewListener((v, l, t, oldl, oldt) -> {
            if (mScrollView != null) {
                blurHelper.apply(mScrollView, padding, 0, mToolBar, null, alphaListener);
            }
        });

        // 设置刷新监听
        mRefreshLayout.d1(new RefreshEventListener() {
            @Override
            public void onHeaderMoving(RefreshStateEvent refreshEvent, boolean holdingFinger,
                                       float percent, int toPercent, int height, int maxDragHeight) {
                super.onHeaderMoving(refreshEvent, holdingFinger, percent,
                        toPercent, height, maxDragHeight);
                // While the header is dragged, the pull percentage is passed as an offset, so the
                // toolbar alpha follows the pull.
                blurHelper.applyOffset(mScrollView, padding, 0, mToolBar, null, toPercent, alphaListener);
            }

            @Override
            public void onFooterMoving(RefreshDragEvent refreshDragEvent, boolean holdingFinger,
                                      float percent, int toPercent, int height, int maxDragHeight) {
                super.onFooterMoving(refreshDragEvent, holdingFinger, percent,
                        toPercent, height, maxDragHeight);
                // The footer value is negated, so an upward pull is applied with the opposite sign
                // to a header pull.
                blurHelper.applyOffset(mScrollView, padding, 0, mToolBar, null, -toPercent, alphaListener);
            }
        });
    }

    /**
     * 设置toolbar
     */
    private void setupToolbar() {
        if (mToolBar != null) {
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            // Both alphas start at 0, so the divider, though set visible, shows nothing until
            // scrolling or pulling raises the alpha.
            mToolBar.setVToolbarBlureAlpha(0f);
            mToolBar.setTitleDividerAlpha(0);
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.invoice_history));
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            mToolBar.setNavigationOnClickListener(v -> {
                onBackClick(v);
            });
            // A title tap scrolls the list back to its first row (see onTitleClick).
            mToolBar.setOnTitleClickListener(v -> {
                onTitleClick(v);
            });
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // The presenter is created before the adapter listener and the first request, since both
        // use it.
        invoiceHistoryPresenter = new InvoiceHistoryPresenter(this);
        //1.发票列表
        invoiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invoiceAdapter = new InvoiceHistoryAdapter();
        // A row click hands its invoice id to requestJumpUrl, which asks the presenter for that
        // invoice's jump URL.
        invoiceAdapter.setListener(invoiceId -> {
            requestJumpUrl(invoiceId);
        });
        invoiceRecyclerView.setAdapter(invoiceAdapter);

        // 应用无障碍功能
        AccessibilityUtils.setImportantForAccessibility(invoiceRecyclerView, true);
        // Accessibility services are told the list is a ListView.
        AccessibilityUtils.setAccessibilityClassName(invoiceRecyclerView, "android.widget.ListView");

        //2. 请求数据
        invoiceHistoryPresenter.loadInvoiceHistory(pageIndex, 20, true, true);
        // The first request above passes true as its last argument, where onRefresh passes false;
        // the activity is then handed to f1 as its OnRefreshLoadMoreListener.
        mRefreshLayout.f1(this);
    }


    /**
     * 检查网络并初始化
     */
    private void checkNetworkAndInit() {
        // 设置toolbar
        setupToolbar();
        // 检查网络
        if (!NetworkUtil.hasConnectedNetwork(this)) {
            // When offline at start, the loading view shows the network error with a retry click
            // that calls s0, and the refresh layout is disabled. It is enabled again only by
            // setEmptyState(false), that is, once a non-empty page arrives.
            mCommonLoadingView.showError(BaseLib.getContext().getString(R.string.network_error), R.drawable.iroaming_network_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefreshLayout.s0();
                }
            });
            mRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 跳转发票url
     *
     * @param invoiceId 发票ID
     */
    private void requestJumpUrl(long invoiceId) {
        VLog.i(TAG, "invoiceId:" + invoiceId);
        invoiceHistoryPresenter.loadInvoiceJumpUrl(invoiceId);
    }


    /**
     * Toolbar返回按钮点击事件
     */
    private void onBackClick(View v) {
        // The isFinishing check keeps repeated back taps from calling finish again.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * ToolBar标题点击事件
     */
    private void onTitleClick(View v) {
        // canScrollVertically(-1) is false when the list is already at its top, so a tap there
        // does nothing.
        if (invoiceRecyclerView != null && invoiceRecyclerView.canScrollVertically(-1)) {
            invoiceRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 设置空状态或正常状态
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            mRefreshLayout.C0();
            invoiceRecyclerView.setVisibility(View.GONE);
            mCommonLoadingView.showEmpty(BaseLib.getContext().getString(R.string.has_no_invloce_history));
        } else {
            mRefreshLayout.C0();
            mRefreshLayout.x0();
            invoiceRecyclerView.setVisibility(View.VISIBLE);
            // Enabling the layout undoes the disabling done by the offline check at start; the
            // empty branch leaves the enabled state as it is.
            mRefreshLayout.setEnabled(true);
            // 隐藏空提示
            if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() == View.VISIBLE) {
                mCommonLoadingView.hide();
            }
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1, passing true as the third argument where
     * load-more passes false.
     */
    @Override
    public void onRefresh(@NonNull LayoutProvider layout) {
        // 重置页码
        pageIndex = 1;

        // 加载第一页数据
        invoiceHistoryPresenter.loadInvoiceHistory(pageIndex, 20, true, false);
    }

    /**
     * Raises pageIndex before the request, for example from 2 to 3; if that page fails,
     * showLoadMoreError steps it back to 2, so the next load-more asks for page 3 again.
     */
    @Override
    public void onLoadMore(@NonNull LayoutProvider layout) {
        // 增加页码
        pageIndex++;

        // 加载下一页数据
        invoiceHistoryPresenter.loadInvoiceHistory(pageIndex, 20, false, false);
    }

    @Override
    public void showLoadMoreError() {
        // The check stops the page number from dropping below 1, the first page.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.C0();
            mRefreshLayout.x0();
        }
    }

    @Override
    public void hideLoading(LoadingType loadingType) {
        // NORMAL uses the in-page loading view; any other type goes to the activity's
        // dismissLoading, matching the showLoading(String) call in showLoading.
        if (loadingType == LoadingType.NORMAL) {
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
            // This calls the one-argument showLoading overload, not this two-argument method, so
            // it does not recurse.
            showLoading(message);
        }
    }

    @Override
    public void showErrorView() {
        if (mCommonLoadingView != null) {
            // Offline, the message is the network error string; online, null is passed as the
            // message.
            String errorMessage = !NetworkUtil.isOnline(this) ?
                    getString(R.string.network_error) : null;
            mCommonLoadingView.showErrorMessage(errorMessage, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefreshLayout.s0();
                }
            });
        }
    }

    /**
     * The pageIndex parameter shadows the field, and it, not the field, decides replace or append:
     * page 1 replaces the adapter's rows, as after a refresh, and any later page is added to them.
     */
    @Override
    public void onLoadData(InvoiceHistoryListResponse.InvoiceHistoryListData data, boolean noMorePage, int pageIndex) {

        // 更新UI
        if (data != null) {
            if (data.getInvoiceHistoryData() != null && !data.getInvoiceHistoryData().isEmpty()) {
                setEmptyState(false);
                if (pageIndex == 1) {
                    invoiceAdapter.replaceInvoices(data.getInvoiceHistoryData());
                } else {
                    // 加载下一页
                    invoiceAdapter.addInvoices(data.getInvoiceHistoryData());
                }
            } else {
                // For a non-null but empty list, noMorePage leads to the empty state; otherwise
                // only x0 is called and the rows already shown stay.
                if (noMorePage) {
                    setEmptyState(true);
                } else {
                    mRefreshLayout.x0();
                }
            }
        } else {
            // A null data object is a failed request: handled the same way as an empty invoice
            // list on the first page, as a load-more error on a later one.
            if (noMorePage) {
                setEmptyState(true);
            } else {
                showLoadMoreError();
            }
        }
    }

    @Override
    public void onInvoiceJumpUrlLoaded(InvoiceJumpUrlResponse invoiceJumpUrlResponse) {
        VLog.i(TAG, "onGetInvoiceJumpUrl:" + (invoiceJumpUrlResponse == null ? "null" : invoiceJumpUrlResponse.getMessage()));
        // All four checks must pass before the page opens; a null response, an unsuccessful one,
        // missing data or an empty URL each end in the server-failure toast.
        if (invoiceJumpUrlResponse != null
                && invoiceJumpUrlResponse.success()
                && invoiceJumpUrlResponse.getData() != null
                && !TextUtils.isEmpty(invoiceJumpUrlResponse.getData().getJumpUrl())) {
            String url = invoiceJumpUrlResponse.getData().getJumpUrl();
            // 使用webview加载URL
            Intent intent = new Intent(this, BaseHtmlActivity.class);
            // BaseHtmlActivity gets the URL under "loadUrl" and a layout id inside the bundle
            // stored under "bun".
            Bundle bundle = new Bundle();
            bundle.putInt("layoutId", R.layout.roaming_html_main_with_title);
            intent.putExtra("bun", bundle);
            intent.putExtra("loadUrl", url);
            startActivity(intent);
        } else {
            ToastUtils.showToastText(BaseLib.getContext().getString(R.string.default_request_server_fail));
        }
    }

    @Override
    public void releaseResources() {
        // destroy is called only when initList has already created the presenter.
        if (invoiceHistoryPresenter != null) {
            invoiceHistoryPresenter.destroy();
        }
    }


    /**
     * Runs on the main thread because it touches views; each network-online event calls s0 on the
     * refresh layout, the same call the retry clicks make.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent event) {
        VLog.i(TAG, "network change on");
        mRefreshLayout.s0();
    }

    @Override
    protected void onSpecialKey() {
        // The local copy is null-checked, so the key does nothing while the scroll view field is
        // null.
        NestedScrollView scrollView = mScrollView;
        if (scrollView == null) {
            return;
        }
        // FOCUS_UP scrolls the scroll view all the way to its top.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }
}
