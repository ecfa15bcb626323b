/*
 * Response holding a list of LocationModel that may be null, with setters to replace the whole
 * list or a single entry.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class LocationsResponse extends BaseResponse {

    private List<LocationModel> locations;

    @Nullable
    public List<LocationModel> getLocations() {
        return locations;
    }

    public void setLocations(@NonNull List<LocationModel> locations) {
        this.locations = locations;
    }

    /**
     * Writes into the existing list, so locations must be non-null and index must be below its
     * size.
     */
    public void setLocationByIndex(int index, @NonNull LocationModel locationModel) {
        this.locations.set(index, locationModel);
    }
}
