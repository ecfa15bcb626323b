/*
 * A home-screen section view that inflates a title, a subtitle, a divider line and a
 * BaseRecyclerView, and hides itself when its adapter has no data. initRecycler takes a
 * RecyclerParams bundle, applies its layout manager, decoration and adapter to the inner list,
 * disables scrolling unless asked not to, and sets visibility. update later re-notifies the
 * adapter and recomputes visibility. setOnItemClickListener needs an adapter set through
 * initRecycler first.
 */
package com.mobile.iroaming.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;

public class MainLocationItem extends LinearLayout {
    private TextView titleText, subText;
    private BaseRecyclerView recyclerView;
    private View line;
    private BaseRecyclerAdapter adapter;


    public MainLocationItem(Context context) {
        super(context);
        init();
    }

    public MainLocationItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this layout, so the findViewById lookups below resolve its children.
        inflate(getContext(), R.layout.layout_home_item, this);
        titleText = findViewById(R.id.tv_title);
        subText = findViewById(R.id.tv_sub);
        recyclerView = findViewById(R.id.recycler);
        line = findViewById(R.id.line);
    }

    public void setTitle(@NonNull CharSequence title) {
        titleText.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleText.setText(title);
    }

    public void setSub(@NonNull CharSequence title) {
        subText.setText(title);
    }

    public void setSub(@StringRes int title) {
        subText.setText(title);
    }

    public void showBottomLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }

    public void update() {
        // Does nothing before initRecycler has stored an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // An adapter with 0 data items hides the whole section with GONE.
            show(adapter.getDataCount() > 0);
        }
    }

    public void initRecycler(RecyclerParams params) {
        initRecycler(params, false);
    }

    public void initRecycler(RecyclerParams params, boolean scrollable) {
        // Replaces any earlier adapter, even with null.
        adapter = params.adapter;
        if (params.layoutManager != null) {
            recyclerView.setLayoutManager(params.layoutManager);
        }
        if (params.itemDecoration != null) {
            // Uses the one-argument form, so a non-divider decoration skips header and footer
            // positions. Each initRecycler call adds another decoration.
            recyclerView.addItemDecoration(params.itemDecoration);
        }
        if (adapter != null) {
            // Guarded because BaseRecyclerView.setAdapter throws on null.
            recyclerView.setAdapter(adapter);
        }
        // Unless scrollable is true, the inner list ignores touches, which is the default.
        recyclerView.setIsNotScroll(!scrollable);
        // Hidden when there is no adapter or the adapter is empty.
        show(adapter != null && adapter.getDataCount() > 0);
    }

    public void show(boolean isShown) {
        setVisibility(isShown ? VISIBLE : GONE);
    }

    public void setOnArrowBtnListener(OnClickListener l) {
        // The arrow listener is attached to the subtitle text.
        subText.setOnClickListener(l);
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.ItemClickListener l) {
        // The adapter must be set by initRecycler first, because it is read directly here.
        adapter.setOnItemClickListener(l);
    }

    /**
     * 创建参数类
     */
    public static class RecyclerParams {
        private BaseRecyclerAdapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;

        /**
         * Each setter returns this for chaining. Fields left null are skipped by initRecycler.
         */
        public RecyclerParams setAdapter(BaseRecyclerAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerParams setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        public RecyclerParams setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }
    }

}
