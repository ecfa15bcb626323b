/*
 * Lists orders that can be invoiced, with a synthetic title row placed at index 0 by
 * setInvoicesWithTitle and the orders after it. It also tracks which orders the user has checked.
 * Tapping a content row toggles its order in the selection list and reports the whole selection to
 * the listener. selectAll, clearSelection and setSelectedInvoices change the selection in bulk and
 * rebind all rows, while the title row has its own view type and layout and is never bound or made
 * clickable here.
 */
package com.mobile.iroaming.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.widget.IroamingRadioButton;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.TimeUtil;

public class InvoiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnSelectionChangeListener listener;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder. Rows flagged as
     * title use 0, and all others use 1.
     */
    private int titleViewType = 0;
    private int contentViewType = 1;
    /**
     * Orders currently checked. Membership is tested with contains and remove, so it follows the
     * element type's equals.
     */
    private List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> selectedInvoices = new ArrayList();
    private List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> invoices = new ArrayList();

    /**
     * Both positions must index into the list; NO_POSITION (-1) or a stale position past the end
     * fails the check.
     */
    private boolean isValidRange(int layoutPos, int adapterPos,
                                 List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> dataList) {
        return layoutPos >= 0 && adapterPos >= 0 && dataList != null &&
                layoutPos < dataList.size() && adapterPos < dataList.size();
    }

    /**
     * i is the layout position captured at bind, and the toggle flips the checkbox directly rather
     * than rebinding the row. The listener receives the live selection list, not a copy.
     */
    private void onItemClicked(int i, InvoiceListHolder invoiceListHolder, View view) {
        if (this.selectedInvoices == null) {
            this.selectedInvoices = new ArrayList();
        }
        if (this.selectedInvoices.contains(this.invoices.get(i))) {
            this.selectedInvoices.remove(this.invoices.get(i));
            invoiceListHolder.checkBox.setChecked(false);
        } else {
            this.selectedInvoices.add(this.invoices.get(i));
            invoiceListHolder.checkBox.setChecked(true);
        }
        OnSelectionChangeListener onSelectionChangeListener = this.listener;
        if (onSelectionChangeListener != null) {
            onSelectionChangeListener.onSelectionChanged(this.selectedInvoices);
        }
    }

    /**
     * Appends after whatever is present, including the title row; for example, a title plus 8
     * orders with 4 new ones gives an insert at 9 for 4 rows.
     */
    public void addInvoices(List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        int size = this.invoices.size();
        this.invoices.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * Returns the live selection list. Changes made through it do not reach the checked states
     * until the next rebind.
     */
    public List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> getSelectedInvoices() {
        return this.selectedInvoices;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list = this.invoices;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // An entry flagged as title gets the title view type and layout.
        return this.invoices.get(i).isTitle() ? this.titleViewType : this.contentViewType;
    }

    public void selectAll() {
        List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> allInvoices;
        List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> selected = this.selectedInvoices;
        if (selected == null || (allInvoices = this.invoices) == null) {
            return;
        }
        // Rebuild the selection from every row, then drop the first entry if it has no order
        // number, which removes the title row.
        selected.clear();
        this.selectedInvoices.addAll(allInvoices);
        // The leading title row carries no order number and is not selectable.
        if (!this.selectedInvoices.isEmpty() && this.selectedInvoices.get(0) != null &&
                TextUtils.isEmpty(this.selectedInvoices.get(0).getOrderNum())) {
            this.selectedInvoices.remove(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Adopts the caller's list itself, so later edits by either side are shared. A null list is
     * ignored.
     */
    public void setSelectedInvoices(List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list) {
        if (list == null) {
            return;
        }
        this.selectedInvoices = list;
        notifyDataSetChanged();
    }

    /**
     * Expects a non-null list. A new title entry always goes first, so getItemCount is one more
     * than the number of orders given.
     */
    public void setInvoicesWithTitle(List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list) {
        this.invoices.clear();
        InvoiceListResponse.InvoiceListData.OrderInvoiceData orderInvoiceData = new InvoiceListResponse.InvoiceListData.OrderInvoiceData();
        orderInvoiceData.setTitle(true);
        this.invoices.add(orderInvoiceData);
        this.invoices.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Clears in place, so lists already handed out by getSelectedInvoices or to the listener are
     * emptied too.
     */
    public void clearSelection() {
        List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list = this.selectedInvoices;
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int i) {
        // Positions are read from the holder and both are range-checked, instead of trusting i,
        // before anything is bound.
        final int layoutPosition = holder.getLayoutPosition();
        int adapterPosition = holder.getAdapterPosition();
        if (!isValidRange(layoutPosition, adapterPosition, invoices)) {
            return;
        }
        if (this.invoices != null && this.invoices.get(adapterPosition) != null) {
            if (holder instanceof InvoiceListHolder) {
                final InvoiceListHolder invoiceListHolder = (InvoiceListHolder) holder;
                InvoiceListResponse.InvoiceListData.OrderInvoiceData orderInvoiceData = this.invoices.get(adapterPosition);
                // The click captures the layout position, which onItemClicked uses as the index
                // into invoices.
                holder.itemView.setOnClickListener(view -> onItemClicked(layoutPosition, invoiceListHolder, view));
                // The checked state is recomputed from the selection on every bind, so a recycled
                // holder does not keep the previous row's check.
                if (this.selectedInvoices != null) {
                    invoiceListHolder.checkBox.setChecked(this.selectedInvoices.contains(orderInvoiceData));
                }
                invoiceListHolder.nameView.setText(orderInvoiceData.getComboName());
                invoiceListHolder.priceView.setText(PlanUtil.formatPriceText(0, orderInvoiceData.getPayAmount()));
                invoiceListHolder.timeView.setText(BaseLib.getContext().getString(R.string.order_time,
                        TimeUtil.formatDateTimeWithSeconds(new Date(orderInvoiceData.getOrderTime()))));
                String comboName = orderInvoiceData.getComboName();
                // The accessibility description uses the combo name passed through
                // OrderUtil.getLocalizedPlmnName rather than the displayed text.
                invoiceListHolder.nameView.setContentDescription(OrderUtil.getLocalizedPlmnName(comboName));
                return;
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // View type 0 gets the title layout; any other type gets the content layout.
        if (i == this.titleViewType) {
            return new InvoiceListTitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invoice_title, viewGroup, false));
        }
        return new InvoiceListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invoice_content, viewGroup, false));
    }

    public static class InvoiceListTitleHolder extends RecyclerView.ViewHolder {
        TextView titleCheckBox;

        public InvoiceListTitleHolder(@NonNull View view) {
            super(view);
            this.titleCheckBox = view.findViewById(R.id.cb_invoice);
        }
    }

    public static class InvoiceListHolder extends RecyclerView.ViewHolder {
        IroamingRadioButton checkBox;
        TextView nameView;
        TextView priceView;
        TextView timeView;

        public InvoiceListHolder(@NonNull View view) {
            super(view);
            this.checkBox = view.findViewById(R.id.cb_invoice);
            this.nameView = view.findViewById(R.id.tv_order_name);
            this.timeView = view.findViewById(R.id.tv_order_time);
            this.priceView = view.findViewById(R.id.tv_order_price);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(List<InvoiceListResponse.InvoiceListData.OrderInvoiceData> list);
    }
}
