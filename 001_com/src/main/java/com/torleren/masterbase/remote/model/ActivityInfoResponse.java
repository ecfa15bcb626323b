package com.torleren.masterbase.remote.model;

/**
 * Answer of v1/promotion/activity/getActivityInfo: whether to redirect and where.
 */
public class ActivityInfoResponse extends BaseResponse {

    private String uri;

    private boolean needRedirect;

    public String getUri() {
        return uri;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }
}
