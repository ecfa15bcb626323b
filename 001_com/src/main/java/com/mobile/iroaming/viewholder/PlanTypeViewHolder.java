/*
 * A list row that shows a plan type as text. PlanUIUtil turns the numeric type into a string using
 * the row view's context.
 */
package com.mobile.iroaming.viewholder;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.util.PlanUIUtil;

public class PlanTypeViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    @Nullable
    @Bind(R.id.tv_plan_type)
    TextView tvPlanType;

    public PlanTypeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    /**
     * The label is optional in the layout, so binding does nothing when it was not found.
     */
    public void bindPlanType(int planType) {
        if (tvPlanType!= null) {
            tvPlanType.setText(PlanUIUtil.getPlanTypeStr(context, planType));
        }
    }
}
