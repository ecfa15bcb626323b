/*
 * Copies views from a PaymentActivity layout into that activity's fields. bind looks up each id
 * through the ButterKnife finder, casts the view to the field's type and stores it. unbind sets
 * the same nine fields back to null. bind only works once the layout has been inflated, which is
 * why PaymentActivity calls ButterKnife.bind right after setContentView.
 */
package com.mobile.iroaming.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class PaymentActivity$$ViewBinder<T extends com.mobile.iroaming.activity.PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: ButterKnife's required lookup throws, naming the field in the
    // message, when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'totalMoney'");
    target.totalMoney = (TextView) finder.castView(view, R.id.total_money, "field 'totalMoney'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    // No cast is needed because cbWechat is declared as a plain View; only its selected state is
    // used.
    target.cbWechat = view;
    view = finder.findRequiredView(source, R.id.wechat_row, "field 'wechatRow'");
    target.wechatRow = (FrameLayout) finder.castView(view, R.id.wechat_row, "field 'wechatRow'");
    view = finder.findRequiredView(source, R.id.cb_alipay, "field 'cbAlipay'");
    // Like cbWechat, cbAlipay is stored as a plain View without a cast.
    target.cbAlipay = view;
    view = finder.findRequiredView(source, R.id.alipay_row, "field 'alipayRow'");
    target.alipayRow = (FrameLayout) finder.castView(view, R.id.alipay_row, "field 'alipayRow'");
    view = finder.findRequiredView(source, R.id.done, "field 'done'");
    target.done = (TextView) finder.castView(view, R.id.done, "field 'done'");
  }

  /**
   * Clearing the fields stops the activity from holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbar = null;
    target.totalMoney = null;
    target.back = null;
    target.cbWechat = null;
    target.wechatRow = null;
    target.cbAlipay = null;
    target.alipayRow = null;
    target.done = null;
  }
}
