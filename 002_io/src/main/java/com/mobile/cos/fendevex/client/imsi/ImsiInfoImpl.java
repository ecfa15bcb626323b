/*
 * Immutable value holder for one ImsiInfo row: every field is final, set once by the constructor
 * and returned as is by its getter.
 */
package com.mobile.cos.fendevex.client.imsi;

/**
 * Value holder behind ImsiInfo.create: one row of imsi_table.
 */
final class ImsiInfoImpl extends ImsiInfo {
    private final String imsi;
    private final String iccid;
    private final String acc;
    private final String apn;
    private final int rat;
    private final boolean pilot;
    private final int simType;
    private final long expirationTime;
    /**
     * The imsi_table profile text, which ProfileCodec describes as Base64 of a serialized card
     * profile.
     */
    private final String profileStr;
    private final boolean supportCall;
    private final String msisdn;
    private final String smsp;
    private final int supportCallDomestic;

    /**
     * Arguments are stored without checks, so any string field may be null.
     */
    ImsiInfoImpl(String imsi, String iccid, String acc, String apn, int rat, boolean pilot, int simType,
            long expirationTime, String profileStr, boolean supportCall, String msisdn, String smsp,
            int supportCallDomestic) {
        this.imsi = imsi;
        this.iccid = iccid;
        this.acc = acc;
        this.apn = apn;
        this.rat = rat;
        this.pilot = pilot;
        this.simType = simType;
        this.expirationTime = expirationTime;
        this.profileStr = profileStr;
        this.supportCall = supportCall;
        this.msisdn = msisdn;
        this.smsp = smsp;
        this.supportCallDomestic = supportCallDomestic;
    }

    /**
     * Not an override and package-private, so acc can be read only from this package.
     */
    String getAcc() {
        return acc;
    }

    @Override
    public String getApn() {
        return apn;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public String getIccid() {
        return iccid;
    }

    @Override
    public String getImsi() {
        return imsi;
    }

    @Override
    public String getProfileStr() {
        return profileStr;
    }

    @Override
    public int getRat() {
        return rat;
    }

    @Override
    public int getSimType() {
        return simType;
    }

    @Override
    public boolean isPilot() {
        return pilot;
    }

    @Override
    public boolean isSupportCall() {
        return supportCall;
    }

    @Override
    public String getMsisdn() {
        return msisdn;
    }

    @Override
    public String getSmsp() {
        return smsp;
    }

    @Override
    public int getSupportCallDomestic() {
        return supportCallDomestic;
    }

    @Override
    public String toString() {
        // Prints only imsi, iccid, rat, pilot and expiration time; acc, the profile string,
        // msisdn, smsp and the call and type fields never appear.
        return "ImsiInfo{imsi=" + imsi + ", iccid=" + iccid + ", rat=" + rat + ", pilot=" + pilot
                + ", expirationTime=" + expirationTime + "}";
    }
}
