/*
 * Shows a paged list of orders that can be invoiced, lets the user pick some or all of them, and
 * sends the pick to a batch check before opening the invoice web page. onCreate binds the views,
 * sets up the toolbar and bottom bar, creates the InvoiceListPresenter and the adapter, and
 * requests page 1. It then wires scroll and pull-to-refresh listeners into a ScrollBlurHelper that
 * fades the toolbar and bottom bar. The presenter answers through the InvoiceListView callbacks,
 * such as showInvoiceList, onBatchInvoiceChecked and the loading methods, while the adapter
 * reports selection changes to onOrdersChanged. pageIndex, selectedOrders and allSelected are
 * shared state: a refresh resets the page and the selection, and the select-all toggle, the
 * adapter listener and the batch check each rewrite selectedOrders and recompute count and price.
 */
package com.mobile.iroaming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.InvoiceListAdapter;
import com.mobile.iroaming.bean.response.BatchInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingRadioButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.LoadingType;
import com.mobile.iroaming.widget.SafeScrollView;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.util.AccessibilityUtils;
import app.util.DataReport;
import app.util.DisplayUtils;
import app.util.FontSizeUtils;
import app.util.NetworkUtil;
import app.util.PlanUtil;
import app.util.ToastUtils;
import app.util.WindowInsetsUtil;

import mvp.InvoiceListView;

import event.NetWorkOnlineEvent;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.List;
import java.util.Objects;

import presenter.InvoiceListPresenter;

import com.torviria.widget.smartrefresh.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.RefreshEventListener;

import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

/**
 * 套餐开发票列表
 */
public class InvoiceListActivity extends BaseActivity implements InvoiceListView, OnRefreshLoadMoreListener {
    private static final String TAG = "InvoiceListActivity";

    @Bind(R.id.invoice_title_layout)
    IroamingToolBar mToolBar;
    @Bind(R.id.invoice_refresh_layout)
    VSmartRefreshLayout mRefreshLayout;
    @Bind(R.id.invoice_list)
    RecyclerView mInvoiceRecyclerView;

    @Bind(R.id.cb_invoice)
    IroamingRadioButton mSelectAll;

    @Bind(R.id.tv_select_order_count)
    TextView mSelectCount;

    @Bind(R.id.tv_select_order_price)
    TextView mSelectPrice;

    @Bind(R.id.invoice_next_step)
    IroamingButton mNextStepButton;

    @Bind(R.id.tv_selectAll)
    TextView mSelectAllText;

    @Bind(R.id.layout_bottom)
    VBlurLinearLayout mLayoutBottom;

    @Bind(R.id.common_loading)
    CommonLoadingView mCommonLoadingView;

    @Bind(R.id.scroll_view)
    SafeScrollView mScrollView;

    /**
     * Created in initRecyclerView; the next-step handler and the refresh callbacks use it, and
     * releaseResources destroys it.
     */
    private InvoiceListPresenter invoicePresenter;
    private InvoiceListAdapter invoiceAdapter;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore requests the next page, which
     * becomes current once its rows arrive, so the first load-more asks for page 2. The page size
     * is 20 in every call.
     */
    private int pageIndex = 1;
    /**
     * Null until the adapter first reports a selection or select-all runs, so every reader checks
     * for null. resetSelection and deselect-all empty it in place with clear(), and
     * removeNotInvoiceOrders removes entries from it.
     */
    private List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> selectedOrders;
    /**
     * Flipped by each tap on the select-all control and set false by resetSelection. Selections
     * made row by row through onOrdersChanged leave it unchanged.
     */
    private boolean allSelected = false;

    /**
     * ButterKnife.bind must run before the init methods, because all three use the bound fields.
     * initRecyclerView creates the presenter and issues the first page request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        ButterKnife.bind(this);
        initViews();
        initRecyclerView();
        initScrollAndRefresh();
    }

    /**
     * Delivered on the main thread. It calls s0 on the refresh layout, the same call made by the
     * offline error view's retry and by onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkOnline(NetWorkOnlineEvent netWorkOnlineEvent) {
        VLog.i(TAG, "network change on");
        mRefreshLayout.s0();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the history or invoice page reports the event
        // again with value 1.
        DataReport.reportTraceEvent("026|001|02|048", 1);
    }

    private void initViews() {
        initToolBar();

        initBottomLayout();

        // The select-all radio button toggles the allSelected flag on each click; see
        // onSelectAllClick.
        mSelectAll.setOnClickListener(this::onSelectAllClick);

        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast is shown. Otherwise the presenter checks the
                // batch, and its answer arrives in onBatchInvoiceChecked.
                if (selectedOrders == null || selectedOrders.isEmpty()) {
                    ToastUtils.showToastText(getString(R.string.please_select_order_for_invoice));
                } else {
                    invoicePresenter.checkBatchInvoice(selectedOrders);
                }

                // Reported on every click, with a flag telling whether any order was selected.
                DataReport
                        .reportOrderButtonClick(getString(R.string.order_invoice_next_step), selectedOrders != null && ! selectedOrders.isEmpty());
            }
        });

        if (FontSizeUtils.isLargeFontEnabled()) {
            adjustSelectAllLayout();
        }

        // The check is made only once, at creation. With no network it shows an error view whose
        // retry calls s0, hides the bottom bar and disables the refresh layout.
        // showEmptyState(false) makes them visible and enabled again once rows arrive.
        if (!NetworkUtil.hasConnectedNetwork(this)) {
            mCommonLoadingView.showError(BaseLib.getContext().getString(R.string.network_error), R.drawable.iroaming_network_error, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefreshLayout.s0();
                }
            });
            mLayoutBottom.setVisibility(View.GONE);
            mRefreshLayout.setEnabled(false);
        }
    }

    /**
     * 调整全选布局参数（字体放大适配
     */
    private void adjustSelectAllLayout() {
        ViewGroup.LayoutParams layoutParams = mSelectAll.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) layoutParams;
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0, DisplayUtils.dpToPx(this, 20), 0, 0);
            mSelectAll.setLayoutParams(params);
        }

        ViewGroup.LayoutParams layoutParam = mSelectAllText.getLayoutParams();
        if (layoutParam instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) layoutParam;
            params.removeRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(DisplayUtils.dpToPx(this, 5), DisplayUtils.dpToPx(this, 20), 0, 0);
            mSelectAllText.setLayoutParams(params);
        }
    }

    /**
     * The insets callback leads to adjustListPadding, which places the list and the refresh layout
     * between the toolbar and the bar.
     */
    private void initBottomLayout() {
        if (mLayoutBottom != null) {
            mLayoutBottom.setDividerVisible(true);
            mLayoutBottom.setDividerBottom(false);

            WindowInsetsUtil.applySystemBarPadding(mLayoutBottom, new WindowInsetsUtil.OnInsetsApplied() {
                @Override
                public void onInsetsApplied() {
                    adjustListPadding();
                }
            });
        }
    }

    /**
     * Blur alpha and divider alpha start at 0 and are raised later by the scroll helper's
     * onToolbarAlpha. The single menu text item sits at index 0, which is the index the tint
     * targets, and its clicks go to onMenuItemClick.
     */
    private void initToolBar() {
        if (mToolBar != null) {
            mToolBar.bringToFront();
            mToolBar.setTitleDividerVisibility(true);
            mToolBar.setVToolbarBlureAlpha(0);
            mToolBar.setTitleDividerAlpha(0);
            mToolBar.addMenuTextItem(getString(R.string.invoice_history), 0);
            mToolBar.setMenuItemTint(0, ContextCompat.getColorStateList(this, R.color.common_blue));
            mToolBar.setNavigationIcon(3859);
            mToolBar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mToolBar.setTitle(BaseLib.getContext().getString(R.string.invoice));
            mToolBar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mToolBar.setNavigationOnClickListener(this::onBackClick);
            mToolBar.setMenuItemClickListener(this::onMenuItemClick);
            mToolBar.setOnTitleClickListener(this::onTitleClick);
        }
    }

    /**
     * Answers false; this screen pads its bottom bar through WindowInsetsUtil in initBottomLayout.
     */
    @Override
    protected boolean shouldApplyNavPadding() {
        return false;
    }

    /**
     * The presenter is created here, so this must run before any callback that calls
     * invoicePresenter. The adapter reports selection changes to onOrdersChanged, and the list is
     * announced to accessibility services with the ListView class name.
     */
    private void initRecyclerView() {
        invoicePresenter = new InvoiceListPresenter(this);
        mInvoiceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invoiceAdapter = new InvoiceListAdapter();
        invoiceAdapter.setListener(this::onOrdersChanged);
        mInvoiceRecyclerView.setAdapter(invoiceAdapter);

        AccessibilityUtils.setImportantForAccessibility(mInvoiceRecyclerView, true);
        AccessibilityUtils.setAccessibilityClassName(mInvoiceRecyclerView, "android.widget.ListView");

        // 设置刷新控件
        mRefreshLayout.f1(this);
        // 加载初始数据
        invoicePresenter.loadInvoiceList(pageIndex, 20, true, true);
    }

    /**
     * A null list is ignored. Otherwise the given list becomes the selection, and count and price
     * are recomputed from it. Example: orders paying 1000 and 500 give a count of "2" and a price
     * formatted from 1500. allSelected and the select-all check are not touched.
     */
    private void onOrdersChanged(List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list) {
        if (list != null) {
            selectedOrders = list;
            mSelectCount.setText(getString(R.string.order_invoice_count, String.valueOf(list.size())));
            mSelectPrice.setText(PlanUtil.formatPriceText(0, calculateTotalPrice()));
        }
    }

    /**
     * Sums getPayAmount over the selection in an int. It returns 0 when the selection is null or
     * empty.
     */
    private int calculateTotalPrice() {
        int price = 0;
        if (selectedOrders != null) {
            for (int i = 0; i < selectedOrders.size(); i++) {
                price += selectedOrders.get(i).getPayAmount();
            }
        }
        return price;
    }

    /**
     * finish is skipped if the activity is already finishing, but the click is reported either
     * way.
     */
    private void onBackClick(View v) {
        if (!isFinishing()) {
            finish();
        }
        DataReport
                .reportOrderButtonClick(getString(R.string.game_web_ssl_error_exit), selectedOrders != null &&! selectedOrders.isEmpty());
    }

    /**
     * Any menu item opens the invoice history, since only one item is added. It returns false.
     */
    private boolean onMenuItemClick(MenuItem item) {
        startActivity(new Intent(this, InvoiceHistoryListActivity.class));
        DataReport
                .reportOrderButtonClick(getString(R.string.invoice_history), selectedOrders != null && ! selectedOrders.isEmpty());
        return false;
    }

    /**
     * canScrollVertically(-1) is true only when the list is not at its top, so a title tap at the
     * top does nothing.
     */
    private void onTitleClick(View v) {
        // 检查RecyclerView的可滚动性
        if (mInvoiceRecyclerView != null && mInvoiceRecyclerView.canScrollVertically(-1)) {
            mInvoiceRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Selecting takes the adapter's selected list as the new selection. Deselecting unchecks the
     * control explicitly, clears the adapter and empties the current list in place. The count is
     * written only for a non-null selection, while the price is always recomputed, and a null
     * selection gives 0.
     */
    private void onSelectAllClick(View v) {
        allSelected = !allSelected;
        if (allSelected) {
            if (invoiceAdapter != null) {
                invoiceAdapter.selectAll();
                selectedOrders = invoiceAdapter.getSelectedInvoices();
                mSelectAllText.setText(getString(R.string.invoice_un_select_all));
            }
        } else {
            mSelectAll.setChecked(false);
            if (invoiceAdapter != null) {
                invoiceAdapter.clearSelection();
                if (selectedOrders != null) {
                    selectedOrders.clear();
                }
                mSelectAllText.setText(getString(R.string.invoice_select_all));
            }
        }

        if (selectedOrders != null) {
            mSelectCount.setText(getString(R.string.order_invoice_count, String.valueOf(selectedOrders.size())));
        }
        mSelectPrice.setText(PlanUtil.formatPriceText(0, calculateTotalPrice()));
    }

    /**
     * One helper and one AlphaAdjustable are shared by the scroll listener and the refresh
     * listener, so both paths drive the same toolbar and bottom-bar alphas.
     */
    private void initScrollAndRefresh() {
        ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        scrollBlurHelper.setBlurEnabled(true);

        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            @Override
            public void onToolbarAlpha(float toolbarAlpha) {
                if (mToolBar != null) {
                    // When the toolbar's blur failed, the alpha goes to the title divider instead,
                    // so scrolling still shows a separation.
                    if (mToolBar.isBlurSuccess()) {
                        mToolBar.setVToolbarBlureAlpha(toolbarAlpha);
                    } else {
                        mToolBar.setTitleDividerAlpha(toolbarAlpha);
                    }
                }
            }

            @Override
            public void onBottomAlpha(float bottomAlpha) {
                if (mLayoutBottom != null) {
                    mLayoutBottom.setBlurAlphaAndMaterialAlpha(bottomAlpha);
                }
            }
        };

        mScrollView.setOnScrollViewListener(new SafeScrollView.OnScrollViewListener() {
            @Override
            public void onScrolled(SafeScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                if (mScrollView != null) {
                    scrollBlurHelper.applyScrollBlur(mScrollView, padding, padding, mToolBar, mLayoutBottom, alphaAdjustable);
                }
            }
        });

        // Header moves pass scrollY as given. Footer moves pass zero offsets and -scrollY, which
        // mirrors the drag direction for the bottom bar.
        mRefreshLayout.d1(new RefreshEventListener() {
            @Override
            public void onHeaderMoving(RefreshStateEvent state, boolean isShow, float percent, int scrollY, int refreshHeight,
                                       int loadMoreHeight) {
                super.onHeaderMoving(state, isShow, percent, scrollY, refreshHeight, loadMoreHeight);
                scrollBlurHelper.applyRefreshBlur(mScrollView, padding, padding, mToolBar, mLayoutBottom,
                        scrollY, alphaAdjustable);
            }

            @Override
            public void onFooterMoving(RefreshDragEvent drag, boolean isRefresh, float percent, int scrollY, int refreshHeight,
                                    int loadMoreHeight) {
                super.onFooterMoving(drag, isRefresh, percent, scrollY, refreshHeight, loadMoreHeight);
                scrollBlurHelper.applyRefreshBlur(
                        mScrollView, 0, 0, mToolBar, mLayoutBottom, -scrollY, alphaAdjustable);
            }
        });
    }

    /**
     * Posting to the decor view defers the work until after layout, so the measured heights are
     * real. Example: a toolbar measuring 150 with padding 24 gives a top padding of 174, and the
     * same values go to a1 and Z0 before the bottom blur is re-evaluated.
     */
    public void adjustListPadding() {
        if (getWindow() != null) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (mToolBar != null && mLayoutBottom != null) {
                        int topToolBarHeight = mToolBar.getMeasuredHeight() + padding;
                        int bottomNavHeight = mLayoutBottom.getMeasuredHeight() + padding;
                        if (mInvoiceRecyclerView != null) {
                            mInvoiceRecyclerView.setPadding(mInvoiceRecyclerView.getPaddingStart(), topToolBarHeight, mInvoiceRecyclerView.getPaddingEnd(), bottomNavHeight);
                        }
                        if (mRefreshLayout != null) {
                            mRefreshLayout.a1(topToolBarHeight);
                            mRefreshLayout.Z0(bottomNavHeight);

                            updateBottomBlur();
                        }
                    }
                }
            });
        }
    }

    /**
     * Restores the default count and price texts, unchecks select-all and empties the selection in
     * place. onRefresh calls it after sending the page-1 request.
     */
    public void resetSelection() {
        mSelectPrice.setText(getString(R.string.invoice_default_order_price));
        mSelectCount.setText(getString(R.string.invoice_default_order_count));
        mSelectAll.setChecked(false);
        allSelected = false;
        mSelectAllText.setText(getString(R.string.invoice_select_all));
        if (selectedOrders != null) {
            selectedOrders.clear();
        }
    }

    /**
     * Any result, including the return from the invoice page started with request code 0, leads to
     * s0 so the list is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mRefreshLayout.s0();
    }

    /**
     * pageIndex moves only when rows arrive. Page 1 replaces the list, with a title, and later
     * pages are appended. Example: with pageIndex 2, a load-more for page 3 that returns rows sets
     * pageIndex to 3. If it returns none, pageIndex stays 2, x0 is called and the next load-more
     * asks for page 3 again.
     */
    @Override
    public void showInvoiceList(InvoiceListResponse.InvoiceListData data, boolean isRefresh, int requestPage) {
        if (data != null) {
            List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> invoiceData = data.getOrderInvoiceDataList();

            if (invoiceData != null && !invoiceData.isEmpty()) {
                pageIndex = requestPage;
                showEmptyState(false);
                // 确保数据加载完成后更新模糊层
                if (requestPage == 1) {
                    invoiceAdapter.setInvoicesWithTitle(invoiceData);
                } else {
                    invoiceAdapter.addInvoices(invoiceData);
                }
            } else {
                if (isRefresh) {
                    showEmptyState(true);
                } else {
                    mRefreshLayout.x0();
                }
            }
            // Posted so that the bottom blur is measured after the new rows are laid out.
            mInvoiceRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateBottomBlur();
                }
            });
        } else {
            if (isRefresh) {
                showEmptyState(true);
            } else {
                mRefreshLayout.x0();
            }
        }
    }

    /**
     * The empty state hides the list and disables select-all but leaves the bottom bar as it is.
     * The non-empty state undoes the offline setup from initViews: it shows the list and the bar,
     * re-enables refresh and hides the loading view.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            mRefreshLayout.C0();
            mInvoiceRecyclerView.setVisibility(View.GONE);
            mCommonLoadingView.showEmpty(BaseLib.getContext().getString(R.string.has_no_invloce_order));
            mSelectAll.setEnabled(false);
        } else {
            mRefreshLayout.C0();
            mRefreshLayout.x0();
            mInvoiceRecyclerView.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnabled(true);
            if (mCommonLoadingView != null && mCommonLoadingView.getVisibility() == View.VISIBLE) {
                mCommonLoadingView.setVisibility(View.GONE);
            }
            mSelectAll.setEnabled(true);
        }
    }

    @Override
    public void onLoadMore(@NonNull LayoutProvider layoutProvider) {
        // The next page is requested; the page number advances only when its rows arrive. With
        // requests of 20, page 3 covers rows 41 to 60.
        invoicePresenter.loadInvoiceList(pageIndex + 1, 20, false, false);
    }

    /**
     * Called by the presenter. It makes the same C0 and x0 pair of calls as showEmptyState(false),
     * guarded against a null layout.
     */
    @Override
    public void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.C0();
            mRefreshLayout.x0();
        }
    }

    @Override
    public void onRefresh(@NonNull LayoutProvider layoutProvider) {
        // Reset before the request, so showInvoiceList treats the answer as page 1 and replaces
        // the list.
        pageIndex = 1;
        invoicePresenter.loadInvoiceList(pageIndex, 20, true, false);
        resetSelection();
    }

    /**
     * Jumps the scroll view to its top; does nothing when the view is not bound.
     */
    @Override
    protected void onSpecialKey() {
        if (mScrollView == null) {
            return;
        }

        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * 更新底部blur的值
     */
    private void updateBottomBlur() {
        // A negative remainder means the list and bar together are taller than the refresh layout,
        // so content lies under the bar and its blur is shown fully. Example: 2000 - 1800 - 300 =
        // -100 gives alpha 1, while 2000 - 1200 - 300 = 500 gives alpha 0.
        if (mRefreshLayout == null || mInvoiceRecyclerView == null || mLayoutBottom == null) {
            return;
        }

        int height =
                mRefreshLayout.getMeasuredHeight() - mInvoiceRecyclerView.getMeasuredHeight() - mLayoutBottom.getMeasuredHeight();

        mLayoutBottom.setBlurAlphaAndMaterialAlpha(height < 0 ? 1 : 0);
    }

    @Override
    public void releaseResources() {
        // Destroys the presenter only if initRecyclerView created it.
        if (invoicePresenter != null) {
            invoicePresenter.destroy();
        }
    }

    @Override
    public void onBatchInvoiceChecked(BatchInvoiceCheckResponse response, List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> selectOrders) {
        VLog.i(TAG, "onBatchInvoiceChecked");
        // Nothing happens for a null response or selection, or for a successful response without
        // data.
        if (response == null || selectOrders == null) {
            return;
        }
        if (response.success()) {
            BatchInvoiceCheckResponse.BatchCheckData data = response.getBatchCheckData();
            if (data != null) {
                // Opens the web page only when invoicing is allowed and at least one order comes
                // back. It is started for a result, so returning reloads the list through
                // onActivityResult.
                if (data.isCanInvoice() && data.getOrders() != null && data.getOrders().length > 0) {
                    Intent intent = new Intent(this, BaseHtmlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("layoutId", R.layout.roaming_html_main_with_title);
                    intent.putExtra("bun", bundle);
                    intent.putExtra("loadUrl", data.getJumpUrl());
                    startActivityForResult(intent, 0);
                } else {
                    if (!TextUtils.isEmpty(data.getErrorMsg())) {
                        ToastUtils.showToastText(data.getErrorMsg());
                    }
                    // The rejected orders leave the selection. The pruned selection is pushed back
                    // to the adapter, and count and price are recomputed.
                    removeNotInvoiceOrders(data, selectOrders);
                    invoiceAdapter.setSelectedInvoices(selectedOrders);
                    mSelectCount.setText(getString(R.string.order_invoice_count, String.valueOf(selectedOrders.size())));
                    mSelectPrice.setText(PlanUtil.formatPriceText(0, calculateTotalPrice()));
                }
            }

        } else {
            if (!TextUtils.isEmpty(response.mMessage)) {
                ToastUtils.showToastText(response.mMessage);
            }
        }
    }

    /**
     * For each rejected order number, the first non-null entry whose order number matches,
     * compared null-tolerantly with Objects.equals, is removed from selectedOrders. Example: a
     * selection of A1, B2, C3 with B2 rejected leaves A1 and C3. A null array or list leaves the
     * selection unchanged.
     */
    private void removeNotInvoiceOrders(BatchInvoiceCheckResponse.BatchCheckData data, List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> selectOrders) {
        String[] notInvoiceOrderNos = data.getNotInvoiceOrderNoList();
        if (notInvoiceOrderNos != null && selectOrders != null) {
            for (String orderNo : notInvoiceOrderNos) {
                for (int i = 0; i < selectOrders.size(); i++) {
                    InvoiceListResponse.InvoiceListData.OrderInvoiceData orderInvoiceData = selectOrders.get(i);
                    if (orderInvoiceData != null && Objects.equals(orderInvoiceData.getOrderNum(), orderNo)) {
                        if (selectedOrders != null) {
                            selectedOrders.remove(orderInvoiceData);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(String errorMessage, LoadingType type) {
        // NORMAL uses the in-page loading view; every other type falls back to the single-argument
        // showLoading with the message.
        if (type == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.showLoading();
            }
        } else {
            showLoading(errorMessage);
        }
    }

    /**
     * NORMAL hides the in-page view; any other type dismisses the loading shown by showLoading.
     */
    @Override
    public void hideLoading(LoadingType loadingType) {
        if (loadingType == LoadingType.NORMAL) {
            if (mCommonLoadingView != null) {
                mCommonLoadingView.hide();
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void showErrorView() {

    }
}
