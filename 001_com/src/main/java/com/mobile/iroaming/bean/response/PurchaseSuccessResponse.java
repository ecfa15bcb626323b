/*
 * Purchase success reply that adds nothing to BaseResponse except a serialVersionUID.
 */
package com.mobile.iroaming.bean.response;

public class PurchaseSuccessResponse extends BaseResponse {
    private static final long serialVersionUID = 4647968352869748021L;

}
