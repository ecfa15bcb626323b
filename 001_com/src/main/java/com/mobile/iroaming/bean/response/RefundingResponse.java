/*
 * Refund reply that adds nothing to BaseResponse except a serialVersionUID.
 */
package com.mobile.iroaming.bean.response;

public class RefundingResponse extends BaseResponse {
    private static final long serialVersionUID = 7562545536685499134L;
}
