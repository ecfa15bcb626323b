/*
 * Declares nothing beyond its version id; parsing fills only the base-response fields.
 */
package com.mobile.iroaming.bean.response;

public class CommentResponse extends BaseResponse {
    private static final long serialVersionUID = 1087057280124483936L;
}
