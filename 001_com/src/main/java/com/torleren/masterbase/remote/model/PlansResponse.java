/*
 * Holds a plans reply, the list of plans plus its location, and both can be replaced through
 * setters.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 流量计划
 */

public class PlansResponse extends BaseResponse {

    //流量计划
    private List<PlanModel> dataPlans;

    //位置
    private LocationModel location;

    @Nullable
    public LocationModel getLocation() {
        return location;
    }

    @Nullable
    public List<PlanModel> getDataPlans() {
        return dataPlans;
    }

    public void setLocation(@NonNull LocationModel location) {
        this.location = location;
    }

    public void setDataPlans(@NonNull List<PlanModel> dataPlans) {
        this.dataPlans = dataPlans;
    }

    /**
     * Replaces one entry via List.set on the stored list, so it throws if dataPlans is null or
     * index is outside 0 to size minus 1.
     */
    public void setDataPlanByIndex(int index, @NonNull PlanModel planModel) {
        this.dataPlans.set(index, planModel);
    }
}
