/*
 * Shows one order's details and keeps them current. The order arrives as a serialized bean in the
 * fragment arguments and is restored from saved state on re-creation. When an order-updated event
 * finds a newer copy in the local store, that copy replaces it, and updateOrderView renders each
 * copy. Lifecycle order matters: onCreate loads the order, onCreateView inflates and binds views,
 * and onViewCreated wires scroll and refresh handling before the first render. Scrolling and pull
 * dragging both feed one ScrollBlurHelper, which adjusts the host activity's top blur layer and
 * divider through a single alpha callback.
 */
package com.mobile.iroaming.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import event.OrderDetailUpdatedEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.bean.OrderDataBean;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.j0_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.ic.VLog;

import scroll.AlphaAdjustable;
import scroll.ScrollBlurHelper;

import java.util.Date;

import listener.RefreshEventListener;

import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ToastUtils;
import app.util.OrderLocalStore;
import app.util.CopyUtils;
import app.util.TimeUtil;

/**
 * Acts as its own click listener, which updateOrderView installs only on the order-number row.
 */
public class TradeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * One key serves both the arguments Bundle written by newInstance and the saved-state Bundle,
     * so onCreate reads the order back the same way in either case.
     */
    public static final String KEY_ORDER_DATA = "key_order_info";
    private static final String TAG = "TradeDetailFragment";

    /**
     * 订单号
     */
    @Bind(R.id.tv_order_no)
    TextView tv_order_no;

    /**
     * 订单号布局
     */
    @Bind(R.id.rl_order_no)
    RelativeLayout rl_order_no;

    /**
     * 购买日期
     */
    @Bind(R.id.tv_buy_date)
    TextView tv_buy_date;

    /**
     * 购买日期布局
     */
    @Bind(R.id.rl_purchase_time_layout)
    RelativeLayout buyDateLayout;

    /**
     * 单价
     */
    @Bind(R.id.tv_unit_price)
    TextView tv_unit_price;

    /**
     * 单价布局
     */
    @Bind(R.id.rl_product_price_layout)
    RelativeLayout mUnitPriceLayout;

    /**
     * 数量
     */
    @Bind(R.id.tv_buy_counts)
    TextView tv_buy_counts;

    /**
     * 数量布局
     */
    @Bind(R.id.rl_product_num_layout)
    RelativeLayout mProductNumLayout;

    /**
     * 优惠
     */
    @Bind(R.id.tv_promotion_price)
    TextView tv_promotion_price;

    /**
     * 优惠布局rl_discount_layout
     */
    @Bind(R.id.rl_discount_layout)
    RelativeLayout mDiscountLayout;

    /**
     * 实付
     */
    @Bind(R.id.tv_price_total)
    TextView tv_price_total;

    /**
     * 实付布局
     */
    @Bind(R.id.rl_total_layout)
    RelativeLayout mTotalLayout;

    /**
     * 支付时间
     */
    @Bind(R.id.tv_pay_time_content)
    TextView mPayTimeContent;

    /**
     * 支付时间布局
     */
    @Bind(R.id.rl_pay_time)
    RelativeLayout mPayTimeLayout;
    /**
     * 复制订单
     */
    @Bind(R.id.clip_order_btn)
    TextView mCopyOrderNum;
    /**
     * ScrollView所在的根布局
     */
    @Bind(R.id.trade_detail_scroll_view)
    VSmartRefreshLayout mRefreshLayout;
    /**
     * 包含滚动View
     */
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * 订单数据
     */
    private OrderDataBean orderData;

    /**
     * 获取模糊图层，用于边缘滚动
     *
     * @param tradeDetailFragment TradeDetailFragment对象
     * @return VBlurLinearLayout
     */
    private static VBlurLinearLayout getBlurLayout(final TradeDetailFragment tradeDetailFragment) {
        // Static wrapper called from the anonymous callbacks below. It returns null whenever the
        // host is not an OrderDetailActivity, which the padding task and the alpha callback check
        // for.
        return tradeDetailFragment.findBlurLayout();
    }

    /**
     * Stores the order in the arguments, which the framework keeps across re-creation, instead of
     * in a field that would be lost.
     */
    public static TradeDetailFragment newInstance(OrderDataBean orderItem) {
        Bundle data = new Bundle();
        data.putSerializable(KEY_ORDER_DATA, orderItem);
        TradeDetailFragment fragment = new TradeDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @OnClick(R.id.clip_order_btn)
    public void copyOrderNum() {
        // Nothing is copied before an order is loaded. This path is reached from the binder's
        // debounced click on clip_order_btn and copies the id from the bean, whereas onClick
        // copies the row's displayed text.
        if (orderData != null) {
            CopyUtils.copyToClipboard(orderData.getOrderId());
            ToastUtils.showToast("已复制");
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onClick(View view) {
        // Only the order-number row is handled. Its text is copied only when non-empty and only
        // while the fragment is attached to an activity, since getSystemService needs that
        // context.
        if (view.getId() == R.id.rl_order_no) {
            if (!TextUtils.isEmpty(tv_order_no.getText().toString())) {
                if (getActivity() != null) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, tv_order_no.getText()));
                    ToastUtils.showToast(getString(R.string.copy_success));
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the order from the arguments. A re-creation reads the copy saved in
        // onSaveInstanceState, which may be newer than the arguments after an update event.
        if (savedInstanceState == null) {
            orderData = (OrderDataBean) getArguments().getSerializable(KEY_ORDER_DATA);
        } else {
            orderData = (OrderDataBean) savedInstanceState.getSerializable(KEY_ORDER_DATA);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trade_detail, null);
        // Binding must happen here, before onViewCreated, because updateOrderView writes to the
        // bound fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDetailUpdate(OrderDetailUpdatedEvent event) {
        // Looks the current order id up in the local store and re-renders only when a stored copy
        // exists; a miss leaves the shown data untouched. MAIN thread mode lets updateOrderView
        // touch views directly.
        OrderDataBean cachedOrder = OrderLocalStore.findOrder(orderData.getOrderId());
        if (cachedOrder != null) {
            orderData = cachedOrder;
            updateOrderView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the current bean rather than the original argument keeps any update that arrived
        // through the event across re-creation.
        outState.putSerializable(KEY_ORDER_DATA, orderData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before the first render, and both steps need the views bound in
        // onCreateView.
        setupScrollAndRefresh();
        updateOrderView();
    }

    private void updateOrderView() {
        // With no order loaded, every view keeps its layout default.
        if (orderData == null) {
            return;
        }
        tv_order_no.setText(orderData.getOrderId());
        rl_order_no.setContentDescription(getString(R.string.tv_order_no) + getString(R.string.comma) + orderData.getOrderId());
        j0_2.k0(mCopyOrderNum);
        int orderStatus = orderData.getOrderStatus();

        // 这些订单状态下价格相关布局不需要读屏
        if (orderStatus == 0 || orderStatus == 8 || orderStatus == 9) {
            // For statuses 0, 8 and 9, the price rows are hidden from screen readers and rendering
            // stops here. Price, count, total, dates and pay time are never filled, and the
            // order-number row gets no click listener. For example, status 8 shows only the order
            // id.
            buyDateLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mUnitPriceLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mProductNumLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mDiscountLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            mTotalLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return;
        }

        // 单价
        if (orderData.getComboType() != 1) {
            // comboType 1 uses the unit_price text with the per-day talkback suffix and reads the
            // quantity from the bean. Any other value uses unit_count with the per-one suffix, and
            // the count is fixed at 1.
            tv_unit_price.setText(getString(R.string.unit_count, ToastUtils.formatPrice(orderData.getUnitPrice())));
            mUnitPriceLayout.setContentDescription(getString(R.string.tv_buy_price) + ToastUtils.formatPrice(orderData.getUnitPrice()) + getString(R.string.common_talkback_every_one_string));
        } else {
            tv_unit_price.setText(getString(R.string.unit_price, ToastUtils.formatPrice(orderData.getUnitPrice())));
            mUnitPriceLayout.setContentDescription(getString(R.string.tv_buy_price) + ToastUtils.formatPrice(orderData.getUnitPrice()) + getString(R.string.common_talkback_every_one_day_string));
        }

        // comboType 不为 1 时购买数量固定为 1
        if (orderData.getComboType() != 1) {
            tv_buy_counts.setText(getString(R.string.order_acount, 1));
        } else {
            tv_buy_counts.setText(getString(R.string.order_count, orderData.getQuantity()));
        }

        // 优惠
        tv_promotion_price.setText(getString(R.string.promotion_rmb, ToastUtils.formatPrice(orderData.getDiscountAmount())));

        // 实付
        tv_price_total.setText(getString(R.string.amount_rmb, ToastUtils.formatPrice(orderData.getPrice())));

        // 复制订单号
        rl_order_no.setOnClickListener(this);

        // 购买日期
        tv_buy_date.setText(TimeUtil.formatDateTimeWithSeconds(new Date(orderData.getOrderTime())));

        // 支付时间
        try {
            // A pay time of zero or less hides the row. If formatting throws, the exception is
            // only logged and the row keeps its previous visibility.
            if (orderData.getPayTime() > 0) {
                mPayTimeContent.setText(TimeUtil.formatDateTimeWithSeconds(new Date(orderData.getPayTime())));
                mPayTimeLayout.setVisibility(View.VISIBLE);
            } else {
                mPayTimeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            VLog.e(TAG, " format Pay Time exception " + e.getMessage());
        }

    }

    /**
     * 配置下拉刷新列表和边缘模糊。
     */
    private void setupScrollAndRefresh() {
        Activity mActivity = getActivity();
        // 布局完成后按模糊图层高度设置顶部内边距
        if (mActivity != null && mActivity.getWindow() != null) {
            // Posted to the decor view so it runs after the pending layout pass, when the blur
            // layer has a measured height; run earlier, that height could still be 0. The scroll
            // view's top padding becomes that height, while start, end and bottom padding are
            // kept, so content starts below the blur layer.
            mActivity.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    VBlurLinearLayout blurLayout = getBlurLayout(TradeDetailFragment.this);
                    if (mScrollView != null && blurLayout != null) {
                        int paddingBottom = mScrollView.getPaddingBottom();
                        mScrollView.setPadding(mScrollView.getPaddingStart(), blurLayout.getMeasuredHeight(), mScrollView.getPaddingEnd(), paddingBottom);
                        VSmartRefreshLayout vSmartRefreshLayout = mRefreshLayout;
                        if (vSmartRefreshLayout != null) {
                            // The refresh layout receives the same measured height.
                            vSmartRefreshLayout.a1(blurLayout.getMeasuredHeight());
                        }
                    }
                }
            });
        }

        // 滚动、刷新和模糊效果【核心】
        final ScrollBlurHelper scrollBlurHelper = new ScrollBlurHelper();
        // One callback receives every alpha the helper computes, from scrolling and dragging
        // alike. It forwards each value to the blur layer and, under OrderDetailActivity, to the
        // divider, so the two fade together.
        AlphaAdjustable alphaAdjustable = new AlphaAdjustable() {
            /**
             * 应用模糊特效。
             *
             * @param blurAlpha 透明度
             */
            @Override
            public void onAlphaChanged(float blurAlpha) {
                VBlurLinearLayout blurLayout = getBlurLayout(TradeDetailFragment.this);
                if (blurLayout != null) {
                    blurLayout.setBlurAlphaAndMaterialAlpha(blurAlpha);
                }

                if (getActivity() instanceof OrderDetailActivity) {
                    OrderDetailActivity activity = (OrderDetailActivity) getActivity();
                    activity.updateDividerAlpha(blurAlpha);
                }

            }

            @Override
            public void onAlphaSettled(float settledAlpha) {

            }
        };

        // 触摸滑动效果
        mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            /**
             * 应用模糊特效。
             */
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 根据滚动位置更新模糊图层
                if (mScrollView != null) {
                    // Recomputes the blur from the scroll view's current position on each scroll
                    // change. The zeros and null are passed the same way in every helper call in
                    // this method.
                    scrollBlurHelper.applyScrollBlur(mScrollView, 0, 0, getBlurLayout(TradeDetailFragment.this), null, alphaAdjustable);
                }
            }
        });

        // 刷新布局拖动时更新模糊
        mRefreshLayout.d1(new RefreshEventListener() {
            @Override
            public void onFooterMoving(RefreshDragEvent refreshDragEvent, boolean success, float percent, int offset, int headerHeight, int footerHeight) {
                // onFooterMoving passes the offset negated, while onHeaderMoving passes it
                // unchanged.
                scrollBlurHelper.applyDragBlur(mScrollView, 0, 0, getBlurLayout(TradeDetailFragment.this), null, -offset, alphaAdjustable);
            }

            @Override
            public void onHeaderMoving(RefreshStateEvent refreshStateEvent, boolean success, float percent, int offset, int headerHeight, int footerHeight) {
                scrollBlurHelper.applyDragBlur(mScrollView, 0, 0, getBlurLayout(TradeDetailFragment.this), null, offset, alphaAdjustable);
            }
        });
    }

    private VBlurLinearLayout findBlurLayout() {
        // The blur layer belongs to the host activity, so any other host, or a detached fragment,
        // yields null.
        return getActivity() instanceof OrderDetailActivity ? ((OrderDetailActivity) getActivity()).getTopLayout() : null;
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // Does nothing before binding or after unbind. FOCUS_UP scrolls to the top edge of the
        // content.
        if (mScrollView == null) {
            return;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
    }
}
