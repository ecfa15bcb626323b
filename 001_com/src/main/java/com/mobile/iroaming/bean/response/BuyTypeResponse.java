/*
 * Adds no fields, so a reply is read only into the base response.
 */
package com.mobile.iroaming.bean.response;

public class BuyTypeResponse extends BaseResponse {

    private static final long serialVersionUID = 3311562385290036005L;
}
