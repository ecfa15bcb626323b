/*
 * Read-only view of one IMSI record with the fields that ImsiDatabase stores per row. Instances
 * come only from the static create factory, which hides the concrete ImsiInfoImpl class behind
 * this abstract type.
 */
package com.mobile.cos.fendevex.client.imsi;

public abstract class ImsiInfo {

    /**
     * Parameters follow the order in which ImsiDatabase reads imsi_table columns.
     */
    public static ImsiInfo create(String imsi, String iccid, String acc, String apn, int rat, boolean pilot, int simType, long expirationTime, String profileStr, boolean supportCall, String msisdn, String smsp, int supportCallDomestic) {
        return new ImsiInfoImpl(imsi, iccid, acc, apn, rat, pilot, simType, expirationTime, profileStr, supportCall, msisdn, smsp, supportCallDomestic);
    }

    public abstract String getApn();

    public abstract long getExpirationTime();

    public abstract String getIccid();

    public abstract String getImsi();

    public abstract String getProfileStr();

    public abstract int getRat();

    public abstract int getSimType();

    public abstract boolean isPilot();

    public abstract boolean isSupportCall();

    public abstract String getMsisdn();

    public abstract String getSmsp();

    public abstract int getSupportCallDomestic();

}
