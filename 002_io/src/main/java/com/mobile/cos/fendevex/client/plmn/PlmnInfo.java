/*
 * Carries one country's network settings: a RAT value, a home PLMN, a registered PLMN and lists of
 * equivalent-home, operator and forbidden PLMNs. ProfileBuilder.makeProfile uses these in place of
 * a SIM profile's own network values.
 */
package com.mobile.cos.fendevex.client.plmn;

import java.util.ArrayList;

/**
 * Encapsulates the network configuration settings for an MCC.
 */
public class PlmnInfo {

    private int rat;
    private String hplmn;
    private ArrayList<String> ehplmns;
    private String rplmn;
    private ArrayList<String> oplmns;
    private ArrayList<String> fplmns;

    /**
     * The lists are stored and later returned as the same ArrayList objects, so a change made
     * through a caller's reference shows through the getters.
     */
    public PlmnInfo(int id, String mcc, int rat, String hplmn,
                    ArrayList<String> ehplmns, String rplmn, ArrayList<String> oplmns,
                    ArrayList<String> fplmns) {
        this.rat = rat;
        this.hplmn = hplmn;
        this.ehplmns = ehplmns;
        this.rplmn = rplmn;
        this.oplmns = oplmns;
        this.fplmns = fplmns;
    }

    public ArrayList<String> getEhplmns() {
        return ehplmns;
    }

    public ArrayList<String> getFplmns() {
        return fplmns;
    }

    public String getHplmn() {
        return hplmn;
    }

    public ArrayList<String> getOplmns() {
        return oplmns;
    }

    public int getRat() {
        return rat;
    }

    public String getRplmn() {
        return rplmn;
    }
}
