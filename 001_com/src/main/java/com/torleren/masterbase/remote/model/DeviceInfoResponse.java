/*
 * Device response carrying a residence string and a list of promotion models, either of which may
 * be null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class DeviceInfoResponse extends BaseResponse {

    private String residence;
    private List<DevicePromotionModel> promotions;

    @Nullable
    public String getResidence() {
        return residence;
    }

    @Nullable
    public List<DevicePromotionModel> getPromotions() {
        return promotions;
    }
}
