/*
 * Response whose advertisement list may be null when absent, beside the inherited success and
 * error fields.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class AdvertisementResponse extends BaseResponse {

    private List<AdvertisementModel> advertisements;

    @Nullable
    public List<AdvertisementModel> getAdvertisements() {
        return advertisements;
    }
}
