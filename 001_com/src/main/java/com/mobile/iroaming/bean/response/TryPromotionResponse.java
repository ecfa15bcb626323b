/*
 * Promotion trial reply that adds nothing to BaseResponse except a serialVersionUID.
 */
package com.mobile.iroaming.bean.response;

public class TryPromotionResponse extends BaseResponse {
    private static final long serialVersionUID = 8192283469288545716L;
}
