/*
 * Holds an item list for a RecyclerView and turns taps on row views into ItemClickListener calls
 * that carry the row's data position. Subclasses override view creation and binding; the base
 * makes blank, non-clickable holders and binds nothing. Each ViewHolder is an inner object of the
 * adapter that created it, so a tap reads that adapter's current listener. When rows are wrapped
 * by HeaderViewRecyclerAdapter, the listener is set through the wrapper, which hands it on, and
 * the tap handler takes the header rows out of the position.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's RecyclerView adapters: keeps the context and the item list, and reports taps
 * on clickable holders to the ItemClickListener with the item's position in the list.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items;
    private ItemClickListener itemClickListener;

    public BaseRecyclerAdapter() {
        this(null, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so the count and item lookups never meet null here; a
        // given list is kept by reference, so the caller's later edits show after a notify.
        this.items = items != null ? items : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        // Needs the context from the two-argument constructor; the no-argument constructor leaves
        // it null.
        return context.getString(resId);
    }

    /**
     * The item at position, or null when position is outside the list.
     */
    public T getItem(int position) {
        // Example: with 3 items, positions -1 and 3 both give null, while 0 to 2 give their items.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Number of items in the list (without headers, footers or looped pages).
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<T> list) {
        this.items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Default holder: an empty View with no click listener, for subclasses that don't override
        // this.
        return new ViewHolder(new View(parent.getContext()), false);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            this(itemView, true);
        }

        public ViewHolder(View itemView, boolean clickable) {
            super(itemView);
            if (clickable) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so one set after the holder was
                        // created still gets taps.
                        if (itemClickListener == null) {
                            return;
                        }
                        int position = getAdapterPosition();
                        // getAdapterPosition gives NO_POSITION when the row was removed or the
                        // data changed without a new layout yet.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Inside a header wrapper the position counts the header rows too.
                        if (getBindingAdapter() instanceof HeaderViewRecyclerAdapter) {
                            // Example: with 2 headers, a tap on the first data row has adapter
                            // position 2 and is reported as 2 - 2 = 0.
                            position -= ((HeaderViewRecyclerAdapter<?>) getBindingAdapter()).getHeadersCount();
                        }
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
        }
    }
}
