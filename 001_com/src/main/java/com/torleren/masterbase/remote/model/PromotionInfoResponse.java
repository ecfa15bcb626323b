/*
 * Wraps one promotion record of a reply; no setter here assigns it.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PromotionInfoResponse extends BaseResponse {

    private PromotionInfoModel promotionInfo;

    @Nullable
    public PromotionInfoModel getPromotionInfo() {
        return promotionInfo;
    }
}
