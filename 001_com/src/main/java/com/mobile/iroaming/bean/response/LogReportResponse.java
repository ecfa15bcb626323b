/*
 * Log report reply that adds nothing to BaseResponse except a serialVersionUID.
 */
package com.mobile.iroaming.bean.response;

public class LogReportResponse extends BaseResponse {
    private static final long serialVersionUID = -4245770467476589558L;
}
