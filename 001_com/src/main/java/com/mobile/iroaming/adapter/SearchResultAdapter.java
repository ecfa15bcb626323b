/*
 * Renders grouped destination search results. Each SearchLocationBean entry becomes a section
 * title, a nested list of matching locations, or an empty-result placeholder, chosen by its list
 * type. updateItems replaces the whole list and the keyword and refreshes every row. Content rows
 * build a SearchDestinationAdapter over the group's locations with the current keyword, and its
 * location taps are forwarded to the ResultClickListener as result clicks.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.SearchLocationBean;
import com.mobile.iroaming.bean.UIListBean;
import com.mobile.iroaming.widget.BaseRecyclerView;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;

import java.util.ArrayList;
import java.util.List;

import listener.LocationClickListener;
import listener.ResultClickListener;
import app.util.SystemUtils2;

public class SearchResultAdapter extends BaseRecyclerAdapter<LocationBean> {

    private ResultClickListener listener;
    /**
     * The adapter's own copy of the rows. The base adapter is given null data, so counting and
     * binding read only this list.
     */
    private final ArrayList<SearchLocationBean> items = new ArrayList<>();
    private final Context context;
    private String keyword;

    public SearchResultAdapter(Context context) {
        super(context, null);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        SearchLocationBean bean = items.get(position);
        UIListBean.ListType listType = bean.getListType();
        if (listType != null) {
            switch (listType) {
                case EMPTY:
                    return 0;
                case TITLE:
                    return 1;
                case CONTENT:
                    return 2;
            }
            return -1;
        }
        return super.getItemViewType(position);
    }

    public void updateItems(List<SearchLocationBean> contentItems, String keyword) {
        // The keyword is stored before notifyDataSetChanged so that rebinds highlight the new one.
        // A null list leaves the adapter empty.
        items.clear();
        this.keyword = keyword;
        if (contentItems != null) {
            items.addAll(contentItems);
        }
        notifyDataSetChanged();
    }

    public void setListener(ResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        // Title and content rows need a non-null group list. A title reads the section of the
        // first location, so for titles that list must also be non-empty.
        List<LocationBean> locationBeans = items.get(i).getListLocation();
         if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
             titleHolder.titleView.setText(locationBeans.get(0).getSection());
             titleHolder.titleView.setClickable(false);
             titleHolder.titleView.setFocusable(false);
        } else if (viewHolder instanceof PlansHolder) {
            PlansHolder plansHolder = (PlansHolder) viewHolder;
            // A new nested adapter and layout manager are built on every bind, so the inner list
            // shows the group entries and keyword current at bind time.
            SearchDestinationAdapter adapter = new SearchDestinationAdapter(locationBeans, context, keyword);
            plansHolder.plansRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // 关闭条目变更动画
            DefaultItemAnimator itemAnimator = (DefaultItemAnimator) plansHolder.plansRecyclerView.getItemAnimator();
            // The cast expects RecyclerView's default DefaultItemAnimator. A removed animator
            // gives null and is skipped.
            if (itemAnimator != null) {
                itemAnimator.setSupportsChangeAnimations(false);
            }

            plansHolder.plansRecyclerView.setAdapter(adapter);

            // The listener field is read at tap time, so taps go to whichever ResultClickListener
            // is current, and are dropped when none is set.
            adapter.setListener(new LocationClickListener() {
                @Override
                public void onLocationSelected(LocationBean location) {
                    if (listener != null) {
                        listener.onResultClick(location);
                    }
                }
            });
        } else if (viewHolder instanceof EmptyHolder) {
            EmptyHolder emptyHolder = (EmptyHolder) viewHolder;
            // MATCH_PARENT on both axes lets the placeholder fill the list.
            emptyHolder.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            emptyHolder.showBlank(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_title, viewGroup, false);
            return new TitleHolder(view);
        } else if (type == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_plans_search, viewGroup, false);
            return new PlansHolder(view);
        } else {
            View root = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, viewGroup, false);
            return new EmptyHolder(root);
        }
    }

    private class TitleHolder extends ViewHolder {
        public TextView titleView;

        public TitleHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
        }
    }

    private class PlansHolder extends ViewHolder {
        public BaseRecyclerView plansRecyclerView;

        public PlansHolder(View view) {
            super(view);
            plansRecyclerView = view.findViewById(R.id.rv_plans);
        }
    }

    private class EmptyHolder extends ViewHolder {

        public LinearLayout rootLayout;
        public IroamingBlankView blankView;

        /**
         * Does nothing when the layout has no search_blank view; otherwise the flag picks which of
         * two blank view methods is called.
         */
        private void showBlank(boolean isShow) {
            if (blankView == null) {
                return;
            }
            if (isShow) {
                blankView.H();
            } else {
                blankView.p();
            }
        }

        private EmptyHolder(View view) {
            super(view);
            SystemUtils2.unsetNightMode(view);
            // The empty layout's root must be a LinearLayout, or this cast throws.
            rootLayout = (LinearLayout)view;
            blankView = view.findViewById(R.id.search_blank);
            // 无障碍适配
            blankView.setContentDescription(BaseLib.getContext().getString(R.string.text_no_history_order));
            // The chain is given the common_search_content_empty drawable and the search_result
            // string.
            new VBlankView.h_2(blankView).b().q(R.drawable.common_search_content_empty).u(BaseLib.getContext().getString(R.string.search_result)).a();
        }
    }
}
