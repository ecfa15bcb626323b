/*
 * A row that embeds a vertical nested list of plans. The constructor sets up the inner list once,
 * with a divider and a private adapter. bind swaps in a new plan list and refreshes, and the
 * adapter reads the plans field on every call, so it always shows the list last passed to bind.
 * The activity set here is handed to every inner PlanViewHolder.
 */
package com.mobile.iroaming.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.adapter.BaseRecyclerAdapter;
import com.mobile.iroaming.view.BaseRecyclerView;
import com.mobile.iroaming.widget.DividerItemDecoration;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.ArrayList;
import java.util.List;

public class PlansViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.rv_plans)
    public BaseRecyclerView rvPlans;

    private LocationDetailActivity locationDetailActivity;
    private PlanAdapter adapter = new PlanAdapter();
    private List<PlanModel> plans = new ArrayList<>();

    public PlansViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        rvPlans.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        rvPlans.setIsNotScroll(true);
        rvPlans.addItemDecoration(new DividerItemDecoration(
                itemView.getContext(), R.drawable.divider_rv));
        rvPlans.setAdapter(adapter);
    }

    public void setLocationDetailActivity(LocationDetailActivity locationDetailActivity) {
        this.locationDetailActivity = locationDetailActivity;
    }

    /**
     * The list is stored by reference without copying, so changes the caller makes to it appear
     * after the next refresh.
     */
    public void bind(List<PlanModel> plans) {
        this.plans = plans;
        adapter.notifyDataSetChanged();
    }

    private class PlanAdapter extends BaseRecyclerAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_plan, parent, false);
            return new PlanViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PlanViewHolder vh = (PlanViewHolder) holder;
            vh.bind(plans.get(position));
            // The activity is set during every bind, so each recycled item holder has the current
            // activity before its click handlers can run.
            vh.setLocationDetailActivity(locationDetailActivity);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are list positions, so an id names the same plan only while the list's
            // order stays unchanged.
            return position;
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }
    }
}
