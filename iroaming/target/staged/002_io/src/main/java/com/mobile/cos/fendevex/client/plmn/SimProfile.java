package com.mobile.cos.fendevex.client.plmn;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Read-only view of a SIM profile. create builds the only implementation shown here.
 */
public abstract class SimProfile {
    /**
     * Copies the three lists with ImmutableList.copyOf, so later changes to the caller's lists are
     * not seen. A null list or null element throws NullPointerException. acc and rplmn may be
     * null.
     */
    public static SimProfile create(String imsi, String ki, String opc, String iccid, String spn,
                                    String apn, int rat, String hplmn, String rplmn,
                                    List<String> fplmns, int simType, boolean shouldReconnect,
                                    long expirationTime, String acc, List<String> ehplmns,
                                    List<String> oplmns, int secureEnvironment) {
        return new ImsiProfile(imsi, ki, opc, iccid, spn, apn, rat, hplmn, rplmn,
                ImmutableList.copyOf(fplmns), simType, shouldReconnect, expirationTime,
                acc, ImmutableList.copyOf(ehplmns),
                ImmutableList.copyOf(oplmns), secureEnvironment);
    }

    public abstract String getAcc();

    public abstract String getApn();

    public abstract ImmutableList<String> getEhplmns();

    public abstract long getExpirationTime();

    public abstract ImmutableList<String> getFplmns();

    public abstract String getHplmn();

    public abstract String getIccid();

    public abstract String getImsi();

    public abstract String getKi();

    public abstract String getOpc();

    public abstract ImmutableList<String> getOplmns();

    public abstract int getRat();

    public abstract String getRplmn();

    public abstract int getSecurityMode();

    public abstract int getSimType();

    public abstract String getSpn();

    public abstract boolean isPilot();
}
