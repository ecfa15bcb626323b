/*
 * Mutable bag of string, int and string-list fields, with a getter and setter for each. Every
 * object getter may return null and the ints start at 0. PilotImsiResource reads these values
 * through the getters and fills in defaults for the null and zero cases.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class ImsiResource {

    private String imsi;
    private String ki;
    private String opc;
    private String iccid;
    private String acc;
    private String spn;
    private String apn;
    /**
     * Zero when unset; PilotImsiResource replaces a 0 with 2 when it copies this value.
     */
    private int rat;
    private String hplmn;
    /**
     * Lists are held by reference. The setters store the given list and the getters hand back that
     * same object, so a change made through either side shows up in the other.
     */
    private List<String> ehplmns;
    private String rplmn;
    private List<String> oplmns;
    private List<String> fplmns;
    /**
     * PilotImsiResource compares this to "usim" ignoring case. Any other value, including null,
     * becomes 0 there.
     */
    private String simtype;
    /**
     * Copied unchanged into secure_environment by PilotImsiResource; it is 0 when unset.
     */
    private int encryptionMode;

    @Nullable
    public String getImsi() {
        return imsi;
    }

    @Nullable
    public String getKi() {
        return ki;
    }

    @Nullable
    public String getOpc() {
        return opc;
    }

    @Nullable
    public String getIccid() {
        return iccid;
    }

    @Nullable
    public String getAcc() {
        return acc;
    }

    @Nullable
    public String getSpn() {
        return spn;
    }

    @Nullable
    public String getApn() {
        return apn;
    }

    public int getRat() {
        return rat;
    }

    @Nullable
    public String getHplmn() {
        return hplmn;
    }

    @Nullable
    public List<String> getEhplmns() {
        return ehplmns;
    }

    @Nullable
    public String getRplmn() {
        return rplmn;
    }

    @Nullable
    public List<String> getOplmns() {
        return oplmns;
    }

    @Nullable
    public List<String> getFplmns() {
        return fplmns;
    }

    @Nullable
    public String getSimtype() {
        return simtype;
    }

    public int getEncryptionMode() {
        return encryptionMode;
    }

    public void setImsi(@NonNull String imsi) {
        this.imsi = imsi;
    }

    public void setKi(@NonNull String ki) {
        this.ki = ki;
    }

    public void setOpc(@NonNull String opc) {
        this.opc = opc;
    }

    public void setIccid(@NonNull String iccid) {
        this.iccid = iccid;
    }

    public void setAcc(@NonNull String acc) {
        this.acc = acc;
    }

    public void setSpn(@NonNull String spn) {
        this.spn = spn;
    }

    public void setApn(@NonNull String apn) {
        this.apn = apn;
    }

    public void setRat(int rat) {
        this.rat = rat;
    }

    public void setHplmn(@NonNull String hplmn) {
        this.hplmn = hplmn;
    }

    public void setEhplmns(@NonNull List<String> ehplmns) {
        this.ehplmns = ehplmns;
    }

    public void setRplmn(@NonNull String rplmn) {
        this.rplmn = rplmn;
    }

    public void setOplmns(@NonNull List<String> oplmns) {
        this.oplmns = oplmns;
    }

    public void setFplmns(@NonNull List<String> fplmns) {
        this.fplmns = fplmns;
    }

    public void setSimtype(@NonNull String simtype) {
        this.simtype = simtype;
    }

    public void setEncryptionMode(int encryptionMode) {
        this.encryptionMode = encryptionMode;
    }
}
