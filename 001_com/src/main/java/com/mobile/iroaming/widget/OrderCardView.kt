/*
 * Defines what an order card view offers its host: a loading-state toggle, binding of one
 * OrderDataBean, and setters for the card's click handlers. Hosts bind the order and register
 * listeners through this interface only.
 */
package com.mobile.iroaming.widget

import android.view.View

import com.mobile.iroaming.bean.OrderDataBean

interface OrderCardView {
    fun setLoadingState(isLoading: Boolean)
    fun bindOrder(order: OrderDataBean)
    fun setOnShareHotspotButtonClickListener(listener: View.OnClickListener)
    fun setOnStopOpenHotspotButtonClickListener(l: View.OnClickListener)
    fun setOnOpenHotspotButtonClickListener(listener: View.OnClickListener)
    fun setOnOrderRemainDataTipClickListener(listener: View.OnClickListener)
    /**
     * Default no-op, for cards that have no query-by-call tip (the data card).
     */
    fun setOnQueryByCallTipClickListener(listener: View.OnClickListener) = Unit
    fun setOnBadNetStatusTipClickListener(listener: View.OnClickListener)
    /**
     * Like the query-by-call tip setter, this and the refresh setter default to a no-op, so
     * implementers override them only when the card has that element.
     */
    fun setOnOrderCardClickListener(onClickListener: View.OnClickListener) = Unit
    fun setOnRefreshClickListener(onClickListener: View.OnClickListener) = Unit
    /**
     * The negative and positive button handlers take a String callback rather than a
     * View.OnClickListener.
     */
    fun setBtnNegativeButtonClickListener(listener: (String) -> Unit)
    fun setBtnPositiveButtonClickListener(listener: (String) -> Unit)
}
