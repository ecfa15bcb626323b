/*
 * Mutable holder for one advertisement: an id, a link, a country code, a location id and a uri,
 * each with a getter and setter. The setters for the link and country code are marked non-null,
 * while setUri takes any value.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdvertisementModel {

    private int id;
    private String advertUrl;
    private String countryCode;
    private int locationId;
    private String uri;

    public int getId() {
        return id;
    }

    @Nullable
    public String getAdvertUrl() {
        return advertUrl;
    }

    /**
     * Returns 0 when never set, since an int field starts at 0.
     */
    public int getLocationId() {
        return locationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdvertUrl(@NonNull String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    @Nullable
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
