package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetIMSIDataBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after fields are added;
     * change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = -2753490219700118371L;
    @SerializedName("acc")
    private String mAcc;
    @SerializedName("opc")
    private String mOpc;
    @SerializedName("rat")
    private int mRat;
    @SerializedName("encryptionMode")
    private int mEncryptionMode;
    @SerializedName("imsi")
    private String mImsi;
    /**
     * A boxed Integer, so a missing "allowCallChinaMainland" stays null and differs from an
     * explicit 0; check for null before unboxing.
     */
    @SerializedName("allowCallChinaMainland")
    private Integer mAllowCallChinaMainland;
    @SerializedName("carrierConfig")
    private CarrierConfigModel mCarrierConfigModel;
    @SerializedName("iccid")
    private String mIccid;
    @SerializedName("addition")
    private AdditionData mAddition;
    @SerializedName("msisdn")
    private String mMsisdn;
    @SerializedName("rplmn")
    private String mRplmn;
    /**
     * The PLMN lists are kept exactly as received: null when the key is absent, possibly empty,
     * duplicates not removed.
     */
    @SerializedName("fplmns")
    private List<String> mFplmns;
    @SerializedName("hplmns")
    private List<String> mHplmns;
    @SerializedName("oplmns")
    private List<String> mOplmns;
    @SerializedName("ehplmns")
    private List<String> mEhplmns;
    @SerializedName("apn")
    private String mApn;
    @SerializedName("spn")
    private String mSpn;
    @SerializedName("ki")
    private String mKi;
    @SerializedName("cosType")
    private String mCosType;
    @SerializedName("simtype")
    private String mSimtype;

    private float mPluto = 1.0f;

    public GetIMSIDataBean() {
    }



    public String getAcc() {
        return this.mAcc;
    }

    public String getOpc() {
        return this.mOpc;
    }

    public int getRat() {
        return this.mRat;
    }

    public int getEncryptionMode() {
        return this.mEncryptionMode;
    }

    public String getIccid() {
        return this.mIccid;
    }

    public String getImsi() {
        return this.mImsi;
    }

    public Integer getAllowCallChinaMainland() {
        return this.mAllowCallChinaMainland;
    }

    public CarrierConfigModel getCarrierConfigModel() {
        return this.mCarrierConfigModel;
    }

    public AdditionData getAddition() {
        return this.mAddition;
    }

    public String getMsisdn() {
        return this.mMsisdn;
    }

    public String getRplmn() {
        return this.mRplmn;
    }

    public List<String> getFplmns() {
        return this.mFplmns;
    }

    /**
     * Returns the "hplmns" list. It has no setter, so only deserialization fills it.
     */
    public List<String> getHplmn() {
        return this.mHplmns;
    }

    public List<String> getOplmns() {
        return this.mOplmns;
    }

    public List<String> getEhplmns() {
        return this.mEhplmns;
    }

    public String getApn() {
        return this.mApn;
    }

    public String getSpn() {
        return this.mSpn;
    }

    public String getKi() {
        return this.mKi;
    }

    public String getCosType() {
        return this.mCosType;
    }

    public String getSimtype() {
        return this.mSimtype;
    }

    public void setAcc(String acc) {
        this.mAcc = acc;
    }

    public void setOpc(String opc) {
        this.mOpc = opc;
    }

    public void setRat(int rat) {
        this.mRat = rat;
    }

    public void setEncryptionMode(int encryptionMode) {
        this.mEncryptionMode = encryptionMode;
    }

    public void setIccid(String iccid) {
        this.mIccid = iccid;
    }

    public void setImsi(String imsi) {
        this.mImsi = imsi;
    }

    public void setAllowCallChinaMainland(Integer allowCallChinaMainland) {
        this.mAllowCallChinaMainland = allowCallChinaMainland;
    }

    public void setCarrierConfigModel(CarrierConfigModel carrierConfigModel) {
        this.mCarrierConfigModel = carrierConfigModel;
    }

    public void setAddition(AdditionData addition) {
        this.mAddition = addition;
    }

    public void setMsisdn(String msisdn) {
        this.mMsisdn = msisdn;
    }

    public void setRplmn(String rplmn) {
        this.mRplmn = rplmn;
    }

    public void setFplmns(List<String> fplmns) {
        this.mFplmns = fplmns;
    }

    public void setOplmns(List<String> oplmns) {
        this.mOplmns = oplmns;
    }

    public void setEhplmns(List<String> ehplmns) {
        this.mEhplmns = ehplmns;
    }

    public void setApn(String apn) {
        this.mApn = apn;
    }

    public void setSpn(String spn) {
        this.mSpn = spn;
    }

    public void setKi(String ki) {
        this.mKi = ki;
    }

    public void setCosType(String cosType) {
        this.mCosType = cosType;
    }

    public void setSimtype(String simtype) {
        this.mSimtype = simtype;
    }

    public float getPluto() {
        return mPluto;
    }

    public void setPluto(float pluto) {
        mPluto = pluto;
    }
}
