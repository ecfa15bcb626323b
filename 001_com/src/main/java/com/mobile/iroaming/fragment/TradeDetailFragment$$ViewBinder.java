/*
 * Connects TradeDetailFragment to its inflated layout. bind looks up each required view by
 * resource id, casts it to the declared field type and stores it on the fragment, and it routes
 * the copy button's clicks to copyOrderNum; unbind later drops those references. bind must run
 * before any fragment code reads these fields, and those fields read null again once unbind has
 * run.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.iroaming.R;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

/**
 * The type bound T lets one binder serve TradeDetailFragment and any subclass, since every
 * assignment goes through target rather than a concrete class.
 */
public class TradeDetailFragment$$ViewBinder<T extends TradeDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView fails the same way when the view is not of the requested class. A
        // layout edit that drops or retypes any of these ids therefore breaks bind at once instead
        // of leaving a null field.
        target.tv_order_no = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_order_no, "field 'tv_order_no'"), R.id.tv_order_no, "field 'tv_order_no'");
        target.rl_order_no = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_order_no, "field 'rl_order_no'"), R.id.rl_order_no, "field 'rl_order_no'");
        target.tv_buy_date = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_buy_date, "field 'tv_buy_date'"), R.id.tv_buy_date, "field 'tv_buy_date'");
        // Field and id names differ here: buyDateLayout is filled from rl_purchase_time_layout, so
        // renaming either side needs the other kept in step.
        target.buyDateLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_purchase_time_layout, "field 'buyDateLayout'"), R.id.rl_purchase_time_layout, "field 'buyDateLayout'");
        target.tv_unit_price = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_unit_price, "field 'tv_unit_price'"), R.id.tv_unit_price, "field 'tv_unit_price'");
        target.mUnitPriceLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_product_price_layout, "field 'mUnitPriceLayout'"), R.id.rl_product_price_layout, "field 'mUnitPriceLayout'");
        target.tv_buy_counts = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_buy_counts, "field 'tv_buy_counts'"), R.id.tv_buy_counts, "field 'tv_buy_counts'");
        target.mProductNumLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_product_num_layout, "field 'mProductNumLayout'"), R.id.rl_product_num_layout, "field 'mProductNumLayout'");
        target.tv_promotion_price = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_promotion_price, "field 'tv_promotion_price'"), R.id.tv_promotion_price, "field 'tv_promotion_price'");
        target.mDiscountLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_discount_layout, "field 'mDiscountLayout'"), R.id.rl_discount_layout, "field 'mDiscountLayout'");
        target.tv_price_total = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_price_total, "field 'tv_price_total'"), R.id.tv_price_total, "field 'tv_price_total'");
        target.mTotalLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_total_layout, "field 'mTotalLayout'"), R.id.rl_total_layout, "field 'mTotalLayout'");
        target.mPayTimeContent = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_pay_time_content, "field 'mPayTimeContent'"), R.id.tv_pay_time_content, "field 'mPayTimeContent'");
        target.mPayTimeLayout = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.rl_pay_time, "field 'mPayTimeLayout'"), R.id.rl_pay_time, "field 'mPayTimeLayout'");
        View view;
        // The view is kept in a local because it serves twice, as the mCopyOrderNum field and as
        // the click target, and the description names both uses so a missing id reports each.
        view = finder.findRequiredView(source, R.id.clip_order_btn, "field 'mCopyOrderNum' and method 'copyOrderNum'");
        target.mCopyOrderNum = finder.<TextView>castView(view, R.id.clip_order_btn, "field 'mCopyOrderNum'");
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap copies and toasts once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyOrderNum();
            }
        });
        // The refresh container comes from the id trade_detail_scroll_view, while the inner
        // ScrollView comes from scroll_view. The fragment pads and scrolls the inner ScrollView
        // and takes drag events from the container.
        target.mRefreshLayout = finder.<VSmartRefreshLayout>castView((View) finder.findRequiredView(source, R.id.trade_detail_scroll_view, "field 'mRefreshLayout'"), R.id.trade_detail_scroll_view, "field 'mRefreshLayout'");
        target.mScrollView = finder.<ScrollView>castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Clears each of the 17 references that bind stored, so the fragment no longer holds the
        // old view tree. Fragment code running after this sees null, which is why scrollToTop and
        // the posted padding task test mScrollView first.
        target.tv_order_no = null;
        target.rl_order_no = null;
        target.tv_buy_date = null;
        target.buyDateLayout = null;
        target.tv_unit_price = null;
        target.mUnitPriceLayout = null;
        target.tv_buy_counts = null;
        target.mProductNumLayout = null;
        target.tv_promotion_price = null;
        target.mDiscountLayout = null;
        target.tv_price_total = null;
        target.mTotalLayout = null;
        target.mPayTimeContent = null;
        target.mPayTimeLayout = null;
        target.mCopyOrderNum = null;
        target.mRefreshLayout = null;
        target.mScrollView = null;
    }
}
