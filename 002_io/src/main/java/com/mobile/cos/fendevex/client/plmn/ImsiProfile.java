/*
 * Holds one SIM profile that cannot change after construction: identity values, key material,
 * names, RAT, PLMN values and lists, and flags. Outside this package it is built through
 * SimProfile.create, which copies the lists into ImmutableList before calling the package-private
 * constructor here. Every getter returns its stored field. equals and hashCode use the same
 * seventeen fields, so equal profiles always hash alike.
 */
package com.mobile.cos.fendevex.client.plmn;

import com.google.common.collect.ImmutableList;

import java.util.Objects;

public class ImsiProfile extends SimProfile {
    /**
     * Throws NullPointerException for a null imsi, ki, opc, iccid, spn, apn, hplmn, ehplmns,
     * oplmns or fplmns, checking them in field order so the first null one names the message.
     * After it returns, every reference field is non-null, which equals depends on when it calls
     * equals on its own fields.
     */
    ImsiProfile(String imsi, String ki, String opc, String iccid, String spn,
                String apn, int rat, String hplmn, String rplmn, ImmutableList<String> fplmns,
                int simType, boolean shouldReconnect, long expirationTime, String acc,
                ImmutableList<String> ehplmns, ImmutableList<String> oplmns, int secureEnvironment) {
        if (imsi == null) {
            throw new NullPointerException("Null imsi");
        }
        this.imsi = imsi;
        if (ki == null) {
            throw new NullPointerException("Null ki");
        }
        this.ki = ki;
        if (opc == null) {
            throw new NullPointerException("Null opc");
        }
        this.opc = opc;
        if (iccid == null) {
            throw new NullPointerException("Null iccid");
        }
        this.iccid = iccid;
        // A null acc is stored as "", so getAcc never returns null and makeProfileString's isEmpty
        // test leaves it out of the USIM part.
        if (acc == null) {
            this.acc="";
        }else {
            this.acc = acc;
        }
        if (spn == null) {
            throw new NullPointerException("Null spn");
        }
        this.spn = spn;
        if (apn == null) {
            throw new NullPointerException("Null apn");
        }
        this.apn = apn;
        this.rat = rat;
        if (hplmn == null) {
            throw new NullPointerException("Null hplmn");
        }
        this.hplmn = hplmn;
        if (ehplmns == null) {
            throw new NullPointerException("Null ehplmns");
        }
        this.ehplmns = ehplmns;
        // Like acc, a null rplmn becomes "" instead of throwing, so a row without a registered
        // PLMN still yields a profile.
        if (rplmn == null) {
            this.rplmn="";
        }else {
            this.rplmn = rplmn;
        }

        if (oplmns == null) {
            throw new NullPointerException("Null oplmns");
        }
        this.oplmns = oplmns;

        if (fplmns == null) {
            throw new NullPointerException("Null fplmns");
        }
        this.fplmns = fplmns;

        this.simType = simType;
        // The secureEnvironment argument is kept as securityMode and shouldReconnect as pilot;
        // getters, equals and hashCode only use the stored names.
        this.securityMode = secureEnvironment;
        this.pilot = shouldReconnect;
        this.expirationTime = expirationTime;
    }

    @Override
    public String getAcc() {
        return acc;
    }

    @Override
    public String getApn() {
        return apn;
    }

    @Override
    public ImmutableList<String> getEhplmns() {
        return ehplmns;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public ImmutableList<String> getFplmns() {
        return fplmns;
    }

    /**
     * Accepts any ImsiProfile and reads the other side through its getters. The lists compare
     * element by element in order, so the same PLMNs in a different order make two profiles
     * unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImsiProfile)) {
            return false;
        }
        ImsiProfile other = (ImsiProfile) obj;
        return this.imsi.equals(other.getImsi()) && this.ki.equals(other.getKi()) &&
                this.opc.equals(other.getOpc()) && this.iccid.equals(other.getIccid()) &&
                this.acc.equals(other.getAcc())&& this.spn.equals(other.getSpn()) &&
                this.apn.equals(other.getApn()) && this.rat == other.getRat() &&
                this.hplmn.equals(other.getHplmn()) && this.ehplmns.equals(other.getEhplmns()) &&
                this.rplmn.equals(other.getRplmn()) && this.oplmns.equals(other.getOplmns()) &&
                this.fplmns.equals(other.getFplmns()) && this.pilot == other.isPilot() &&
                this.securityMode == other.getSecurityMode() &&
                this.securityMode == other.getSecurityMode() &&
                this.simType == other.getSimType() &&
                this.expirationTime == other.getExpirationTime();
    }

    /**
     * Objects.hash boxes rat, simType, securityMode, pilot and expirationTime and combines them
     * with the other twelve fields in a fixed order, matching the fields equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(imsi, ki, opc, iccid, acc, spn, apn, rat, hplmn, ehplmns, rplmn,
                oplmns, fplmns, simType, securityMode, pilot, expirationTime);
    }

    @Override
    public String getHplmn() {
        return hplmn;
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
    public String getKi() {
        return ki;
    }

    @Override
    public String getOpc() {
        return opc;
    }

    @Override
    public ImmutableList<String> getOplmns() {
        return oplmns;
    }

    @Override
    public int getRat() {
        return rat;
    }

    @Override
    public String getRplmn() {
        return rplmn;
    }

    @Override
    public int getSecurityMode() {
        return securityMode;
    }

    @Override
    public int getSimType() {
        return simType;
    }

    @Override
    public String getSpn() {
        return spn;
    }

    @Override
    public boolean isPilot() {
        return pilot;
    }

    /**
     * Prints imsi, ki, opc and iccid as stored, but leaves out acc, spn, ehplmns and oplmns, so
     * two unequal profiles can print the same text.
     */
    @Override
    public String toString() {
        return "ImsiProfile{imsi=" + imsi + ", ki=" + ki +
                ", opc=" + opc + ", iccid=" + iccid +
                ", apn=" + apn + ", rat=" + rat +
                ", hplmn=" + hplmn + ", rplmn=" + rplmn +
                ", fplmns=" + fplmns + ", simType=" + simType +
                ", securityMode=" + securityMode + ", pilot=" + pilot +
                ", expirationTime=" + expirationTime + "}";
    }

    /**
     * All fields are final and set once by the constructor, and the list fields are ImmutableList
     * of String, so nothing here changes after creation.
     */
    private final String imsi;
    private final String ki;
    private final String opc;
    private final String iccid;
    private final String acc;
    private final String spn;
    private final String apn;
    private final int rat;
    private final String hplmn;
    private final ImmutableList<String> ehplmns;
    private final String rplmn;
    private final ImmutableList<String> oplmns;
    private final ImmutableList<String> fplmns;
    private final int simType;
    private final int securityMode;
    private final boolean pilot;
    private final long expirationTime;
}
