/*
 * Feeds a RecyclerView with order cards from a list the adapter owns, which callers grow with
 * addOrders or swap with replaceOrders. Each bound row hands its order to a DataOrderCardView and
 * shows a marker image for expiatory orders. The card's tap and positive-button callbacks are
 * routed to whichever listeners were registered, and with no listener set those taps are dropped.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.widget.DataOrderCardView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class HistoryOrderListAdapter extends RecyclerView.Adapter<HistoryOrderListAdapter.OrderItemViewHolder> {
    private List<OrderDataBean> orders = new ArrayList();
    private OnRecoupClickListener recoupListener;
    private OnButtonClickListener buttonListener;

    /**
     * Forwards a tap on the whole card. The listener receives the row's root item view rather than
     * the view that was tapped.
     */
    private void onRecoupClicked(OrderDataBean orderDataBean, OrderItemViewHolder orderItemViewHolder, View view) {
        OnRecoupClickListener onRecoupClickListener = this.recoupListener;
        if (onRecoupClickListener != null) {
            onRecoupClickListener.onRecoupClick(orderDataBean, orderItemViewHolder.itemView);
        }
    }

    /**
     * Serves as the body of the lambda given to the card's positive-button setter, hence the
     * Unit-typed null return. The string is the button name the card reports.
     */
    private Unit onButtonClicked(OrderDataBean orderDataBean, String other) {
        OnButtonClickListener onButtonClickListener = this.buttonListener;
        if (onButtonClickListener != null) {
            onButtonClickListener.onButtonClicked(orderDataBean, other);
            return null;
        }
        return null;
    }

    public void addOrders(List<OrderDataBean> orders) {
        if (orders == null || orders.size() == 0) {
            return;
        }
        // Record the old size before appending so the insertion notice covers only the new rows;
        // for example, 10 existing orders plus 5 new ones give a range starting at 10 with a count
        // of 5.
        int endPos = this.orders.size();
        this.orders.addAll(orders);
        notifyItemRangeInserted(endPos, orders.size());
    }

    /**
     * Returns the adapter's own list. Edits made through it are not announced to the RecyclerView.
     */
    public List<OrderDataBean> getOrders() {
        return this.orders;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<OrderDataBean> list = this.orders;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull OrderItemViewHolder orderItemViewHolder, int i) {
        // Rows whose order is null are left as they were recycled, with no new listeners attached.
        if (this.orders != null && this.orders.get(i) != null) {
            final OrderDataBean orderDataBean = this.orders.get(i);
            DataOrderCardView orderCardView = orderItemViewHolder.cardView;
            ImageView imageView = orderItemViewHolder.recoupView;
            if (orderDataBean != null) {
                orderCardView.bindOrder(orderDataBean);
                // Set visibility in both branches because holders are reused; a recycled row would
                // otherwise keep the previous order's marker state.
                if (orderDataBean.isExpiatoryOrder()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
            // Listeners are set again on every bind so they capture this row's order, replacing
            // those left by the holder's previous item.
            orderCardView.setOnOrderCardClickListener(view -> onRecoupClicked(orderDataBean, orderItemViewHolder, view));
            orderCardView.setBtnPositiveButtonClickListener(other ->
                    onButtonClicked(orderDataBean, other));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new OrderItemViewHolder(View.inflate(viewGroup.getContext(), R.layout.item_order_list, null));
    }

    /**
     * Expects a non-null list. Its contents are copied into the owned list, and the full refresh
     * rebinds every visible row.
     */
    public void replaceOrders(List<OrderDataBean> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void setRecoupListener(OnRecoupClickListener onRecoupClickListener) {
        this.recoupListener = onRecoupClickListener;
    }

    public void setButtonListener(OnButtonClickListener onButtonClickListener) {
        this.buttonListener = onButtonClickListener;
    }

    /**
     * Looks up the card and marker views once per holder so binding does not search the layout
     * again.
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {
        DataOrderCardView cardView;
        ImageView recoupView;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.order_card_view);
            this.recoupView = itemView.findViewById(R.id.order_item_recoup);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClicked(OrderDataBean order, String buttonName);
    }

    public interface OnRecoupClickListener {
        void onRecoupClick(OrderDataBean order, View view);
    }
}
