/*
 * Read-only reply holding a receive flag, a message text and an optional PromotionMessage; no
 * method here assigns these fields.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class ReceivePromotionPlanResponse extends BaseResponse {

    private boolean receive;

    private String receiveMessage;

    private PromotionMessage promotionMessage;

    public boolean isReceive() {
        return receive;
    }

    @Nullable
    public String getReceiveMessage() {
        return receiveMessage;
    }

    @Nullable
    public PromotionMessage getPromotionMessage() {
        return promotionMessage;
    }
}
