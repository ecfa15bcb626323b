/*
 * Login reply that adds nothing to BaseResponse except a serialVersionUID.
 */
package com.mobile.iroaming.bean.response;

public class UserLoginResponse extends BaseResponse {
    private static final long serialVersionUID = -1142097340712027655L;
}
