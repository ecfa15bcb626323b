/*
 * Carries profile values as a plain mutable bean. Each property is a private field with a getter
 * and a setter that store and return it as is, with no validation, defaults or copying, so the
 * strings and lists start as null and the two ints start as 0.
 */
package io.vsim.profile.bean;

import java.util.List;

/**
 * A profile as the server binds it to a device: the fields CardProfileConverter turns into a
 * CardProfile (hex strings for keys, PLMN lists as text).
 */
public class BoundProfilePackage {
    private String packageName;
    private String signature;
    /**
     * String properties stay null until they are set, unlike the empty-string defaults of the
     * protobuf builders, so readers must check for null before use.
     */
    private String ki;
    private String opc;
    private String rotation;
    private String xoring;
    private String iccid;
    private String imsi;
    private String rplmn;
    private String spn;
    private String msisdn;
    private String smsp;
    /**
     * Held as raw ints. Nothing in this class limits them to any range, and an unset value reads
     * as 0.
     */
    private int encryptionMode;
    private int rat;
    /**
     * The lists are shared by reference: setFplmns keeps the caller's list and getFplmns returns
     * that same object, so edits on either side are seen by both. Callers must handle null when a
     * list was never set.
     */
    private List<String> fplmns;
    private List<String> hplmns;
    private List<String> oplmns;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getKi() { return ki; }
    public void setKi(String ki) { this.ki = ki; }
    public String getOpc() { return opc; }
    public void setOpc(String opc) { this.opc = opc; }
    public String getRotation() { return rotation; }
    public void setRotation(String rotation) { this.rotation = rotation; }
    public String getXoring() { return xoring; }
    public void setXoring(String xoring) { this.xoring = xoring; }
    public String getIccid() { return iccid; }
    public void setIccid(String iccid) { this.iccid = iccid; }
    public String getImsi() { return imsi; }
    public void setImsi(String imsi) { this.imsi = imsi; }
    public String getRplmn() { return rplmn; }
    public void setRplmn(String rplmn) { this.rplmn = rplmn; }
    public String getSpn() { return spn; }
    public void setSpn(String spn) { this.spn = spn; }
    public String getMsisdn() { return msisdn; }
    public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
    public String getSmsp() { return smsp; }
    public void setSmsp(String smsp) { this.smsp = smsp; }
    public int getEncryptionMode() { return encryptionMode; }
    public void setEncryptionMode(int encryptionMode) { this.encryptionMode = encryptionMode; }
    public int getRat() { return rat; }
    public void setRat(int rat) { this.rat = rat; }
    public List<String> getFplmns() { return fplmns; }
    public void setFplmns(List<String> fplmns) { this.fplmns = fplmns; }
    public List<String> getHplmns() { return hplmns; }
    public void setHplmns(List<String> hplmns) { this.hplmns = hplmns; }
    public List<String> getOplmns() { return oplmns; }
    public void setOplmns(List<String> oplmns) { this.oplmns = oplmns; }
}
