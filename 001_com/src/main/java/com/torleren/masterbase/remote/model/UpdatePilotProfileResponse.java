/*
 * Read-only reply telling whether an update is needed and listing ImsiResource entries; the list
 * getter returns the stored list or null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class UpdatePilotProfileResponse extends BaseResponse {

    private boolean isNeedUpdate;
    private List<ImsiResource> imsiResources;

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    @Nullable
    public List<ImsiResource> getImsiResources() {
        return imsiResources;
    }
}
