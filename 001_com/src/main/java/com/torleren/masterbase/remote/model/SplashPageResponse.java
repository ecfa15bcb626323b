/*
 * Read-only reply with an update flag and page address; the defaults are false and null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class SplashPageResponse extends BaseResponse {

    private boolean hasUpdate;
    private String pageUrl;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }
}
