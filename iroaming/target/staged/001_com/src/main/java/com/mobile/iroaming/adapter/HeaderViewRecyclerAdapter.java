package com.mobile.iroaming.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a BaseRecyclerAdapter and shows the header views before and the footer views after its
 * rows. Row positions handed to the wrapped adapter exclude the headers.
 */
public class HeaderViewRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 4;

    private final ArrayList<View> headerViews;
    private final ArrayList<View> footerViews;
    private final BaseRecyclerAdapter adapter;

    public HeaderViewRecyclerAdapter(BaseRecyclerAdapter adapter) {
        this(new ArrayList<View>(), new ArrayList<View>(), adapter);
    }

    public HeaderViewRecyclerAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews,
            BaseRecyclerAdapter adapter) {
        super(adapter.getContext(), null);
        this.headerViews = headerViews != null ? headerViews : new ArrayList<View>();
        this.footerViews = footerViews != null ? footerViews : new ArrayList<View>();
        this.adapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    public BaseRecyclerAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public T getItem(int position) {
        return (T) adapter.getItem(position);
    }

    @Override
    public int getDataCount() {
        return adapter.getDataCount();
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + adapter.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER_BASE + position;
        }
        int inner = position - getHeadersCount();
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        return TYPE_FOOTER_BASE + (inner - adapter.getItemCount());
    }

    @Override
    public long getItemId(int position) {
        int inner = position - getHeadersCount();
        if (inner >= 0 && inner < adapter.getItemCount()) {
            return adapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + getHeadersCount()) {
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + getFootersCount()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inner = position - getHeadersCount();
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
            @NonNull List<Object> payloads) {
        int inner = position - getHeadersCount();
        if (inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
