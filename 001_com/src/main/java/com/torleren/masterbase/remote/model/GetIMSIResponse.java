/*
 * Response with purchase days, an expiration date, a data volume, one ImsiResource and two lists
 * of DirectedAppModel. Any of the objects or lists may be null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class GetIMSIResponse extends BaseResponse {

    /**
     * Starts at 1 rather than 0, so getPluto returns 1 unless a value is written into the field.
     */
    private float pluto = 1;
    private long purchaseDays;
    private long expirationDate;
    private ImsiResource imsiResource;
    private int dataVolume;
    private List<DirectedAppModel> directedApps;
    private List<DirectedAppModel> whiteListApps;
    public long getPurchaseDays() {
        return purchaseDays;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    @Nullable
    public ImsiResource getImsiResource() {
        return imsiResource;
    }

    public int getDataVolume() {
        return dataVolume;
    }

    public float getPluto() {
        return pluto;
    }

    @Nullable
    public List<DirectedAppModel> getDirectedApps() {
        return directedApps;
    }

    @Nullable
    public List<DirectedAppModel> getWhiteListApps() {
        return whiteListApps;
    }
}
