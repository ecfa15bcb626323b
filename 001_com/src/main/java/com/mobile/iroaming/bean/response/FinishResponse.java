/*
 * Only a named base response with its own serial version id.
 */
package com.mobile.iroaming.bean.response;

public class FinishResponse extends BaseResponse {

    private static final long serialVersionUID = 160898728571938287L;
}
