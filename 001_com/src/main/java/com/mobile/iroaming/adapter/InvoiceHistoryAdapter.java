/*
 * Lists past invoice requests in a RecyclerView from a list the adapter owns, appended through
 * addInvoices or replaced through replaceInvoices. Each row shows a fixed item name, the invoice
 * price, the apply time, and a status label whose text and color come from the numeric invoice
 * status. Tapping a row looks up the row's current position and passes that invoice's id to the
 * registered listener.
 */
package com.mobile.iroaming.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.response.InvoiceHistoryListResponse;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.PlanUtil;
import app.util.SystemUtils2;
import app.util.TimeUtil;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceHistoryHolder> {
    private OnInvoiceClickListener listener;
    /**
     * Owned list backing every row: position n shows element n.
     */
    private List<InvoiceHistoryListResponse.InvoiceHistoryListData.InvoiceHistoryData> invoices = new ArrayList();

    /**
     * Reads the holder's position at tap time rather than at bind time, so a row that has moved
     * still reports its own invoice. NO_POSITION, returned while the holder has no valid place in
     * the data, is ignored, as are taps when no listener is set.
     */
    private void onItemClicked(InvoiceHistoryHolder invoiceHistoryHolder, View view) {
        OnInvoiceClickListener onInvoiceClickListener = this.listener;
        int position = invoiceHistoryHolder.getAdapterPosition();
        if (onInvoiceClickListener != null && position != RecyclerView.NO_POSITION) {
            onInvoiceClickListener.onInvoiceClick(this.invoices.get(position).getInvoiceId());
        }
    }

    public void addInvoices(List<InvoiceHistoryListResponse.InvoiceHistoryListData.InvoiceHistoryData> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // The old size is the start of the inserted range; for example, 20 rows plus 10 new ones
        // yield a start of 20 and a count of 10.
        int size = this.invoices.size();
        this.invoices.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(@NonNull final InvoiceHistoryHolder invoiceHistoryHolder, int i) {
        // Binds by the holder's adapter position rather than the i parameter. A null entry leaves
        // the row unbound.
        if (this.invoices != null && this.invoices.get(invoiceHistoryHolder.getAdapterPosition()) != null) {
            InvoiceHistoryListResponse.InvoiceHistoryListData.InvoiceHistoryData invoiceHistoryData = this.invoices.get(invoiceHistoryHolder.getAdapterPosition());
            invoiceHistoryHolder.itemView.setOnClickListener(view -> onItemClicked(invoiceHistoryHolder, view));
            invoiceHistoryHolder.nameView.setText(BaseLib.getContext().getString(R.string.invoice_history_item_name));
            invoiceHistoryHolder.priceView.setText(PlanUtil.formatPriceText(0, invoiceHistoryData.getInvoicePrice()));
            // The apply time is read as epoch milliseconds, as Date(long) expects, and inserted
            // into the invoice_time template.
            invoiceHistoryHolder.timeView.setText(BaseLib.getContext().getString(R.string.invoice_time,
                    TimeUtil.formatDateTimeWithSeconds(new Date(invoiceHistoryData.getApplyInvoiceTime()))));
            // Each status code sets both text and color because holders are reused. Codes -1 and 4
            // use invoice_all_price, 1 uses its own invoicing color and 3 uses common_blue. Codes
            // 0, 2, 5 and 6 use common_list_desc_color, as does any other code, which also gets
            // the unknown label.
            switch (invoiceHistoryData.getInvoiceStatus()) {
                case -1:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_failed));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().
                            getColor(R.color.invoice_all_price));
                    return;
                case 0:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_normal));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().
                            getColor(R.color.common_list_desc_color));
                    return;
                case 1:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_invoicing));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.invoice_status_invoicing));
                    return;
                case 2:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_cancel));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.common_list_desc_color));
                    return;
                case 3:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_success));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.common_blue));
                    return;
                case 4:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_refuse));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.invoice_all_price));
                    return;
                case 5:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_delete));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.common_list_desc_color));
                    return;
                case 6:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_deleting));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.common_list_desc_color));
                    return;
                default:
                    invoiceHistoryHolder.statusView.setText(BaseLib.getContext().getString(R.string.invoice_status_unknow));
                    invoiceHistoryHolder.statusView.setTextColor(BaseLib.getContext().getColor(R.color.common_list_desc_color));
                    return;
            }
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<InvoiceHistoryListResponse.InvoiceHistoryListData.InvoiceHistoryData> list = this.invoices;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public InvoiceHistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the row layout's
        // parent-relative attributes while leaving attachment to the RecyclerView.
        return new InvoiceHistoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_invoice_history, viewGroup, false));
    }

    /**
     * Expects a non-null list. The old contents are dropped and every row is rebound.
     */
    public void replaceInvoices(List<InvoiceHistoryListResponse.InvoiceHistoryListData.InvoiceHistoryData> list) {
        this.invoices.clear();
        this.invoices.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnInvoiceClickListener onInvoiceClickListener) {
        this.listener = onInvoiceClickListener;
    }

    /**
     * Caches the four text views found once per inflated row.
     */
    public static class InvoiceHistoryHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView statusView;
        TextView timeView;

        public InvoiceHistoryHolder(@NonNull View view) {
            super(view);
            this.timeView = view.findViewById(R.id.tv_order_time);
            this.priceView = view.findViewById(R.id.tv_order_price);
            this.statusView = view.findViewById(R.id.tv_order_status);
            this.nameView = view.findViewById(R.id.tv_order_name);
            SystemUtils2.unsetNightMode(view);
        }
    }

    /**
     * Receives only the invoice id of the tapped row, not its position.
     */
    public interface OnInvoiceClickListener {
        void onInvoiceClick(long invoiceId);
    }
}
