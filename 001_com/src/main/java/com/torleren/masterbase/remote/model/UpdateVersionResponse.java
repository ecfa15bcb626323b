/*
 * Read-only version-check reply holding the latest version string, a download address and
 * description lines as a list. Nothing here compares versions or checks the address.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class UpdateVersionResponse extends BaseResponse {

    private String latestVersion;
    private String downloadUrl;
    private List<String> description;

    @Nullable
    public String getLatestVersion() {
        return latestVersion;
    }

    @Nullable
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Nullable
    public List<String> getDescription() {
        return description;
    }
}
