/*
 * Carries one order's data as Gson reads it from JSON, with each @SerializedName key naming the
 * JSON field behind an m-prefixed field, and implements Serializable so the whole object can pass
 * through Java serialization. The int and String constants name codes whose prefixes match fields
 * such as comboType, orderStatus, payStatus, expireType and resourceType, but the class itself
 * never compares a field against them or checks its range. Getters and setters read and assign
 * fields directly, so there is no derived state apart from two aliases: getOrderId mirrors
 * getOrderNum, and getPrice mirrors getPayAmount.
 */
package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单数据类
 */

public class OrderDataBean implements Serializable {

    /**
     * Codes 0 to 5. A missing comboType key leaves the int at 0, so such an order equals
     * COMBO_TYPE_FREE.
     */
    public static final int COMBO_TYPE_FREE = 0;
    public static final int COMBO_TYPE_DAY = 1;
    public static final int COMBO_TYPE_PACKAGE = 2;
    public static final int COMBO_TYPE_DIRECTED_DATA = 3;
    public static final int COMBO_TYPE_PILOT_FREE = 4;
    public static final int COMBO_TYPE_VOICE_SMS = 5;
    /**
     * Codes 0 to 9, each distinct. An order whose JSON lacks orderStatus keeps 0 and so equals
     * ORDER_STATUS_RESERVED.
     */
    public static final int ORDER_STATUS_RESERVED = 0;
    public static final int ORDER_STATUS_PAY_SUCCESS = 1;
    public static final int ORDER_STATUS_RESOURCE_SUCCESS = 2;
    public static final int ORDER_STATUS_ACTIVATED = 3;
    public static final int ORDER_STATUS_EXPIRED = 4;
    public static final int ORDER_STATUS_CAN_REFUNDING = 5;
    public static final int ORDER_STATUS_REFUNDING = 6;
    public static final int ORDER_STATUS_REFUNDED = 7;

    public static final int ORDER_STATUS_TRY = 9;


    /**
     * Declared after TRY but numerically between REFUNDED (7) and TRY (9), so a range test such as
     * orderStatus > ORDER_STATUS_REFUNDED is true for both DELETED and TRY.
     */
    public static final int ORDER_STATUS_DELETED = 8;


    /**
     * Codes 0 to 2; a missing payStatus key leaves 0, which equals PAY_STATUS_UNPAY.
     */
    public static final int PAY_STATUS_UNPAY = 0;
    public static final int PAY_STATUS_WAITING_CALLBACK = 1;
    public static final int PAY_STATUS_PAY_FINISH = 2;
    /**
     * Only 1 and 2 are defined, so a missing expireType key leaves 0, which matches neither
     * constant.
     */
    public static final int EXPIRE_TYPE_UN_ACTIVATED = 1;
    public static final int EXPIRE_TYPE_ACTIVATED_USE = 2;
    /**
     * String codes for mResourceType; compare with equals or TextUtils.equals, since == on Strings
     * tests identity and fails for values Gson builds from JSON.
     */
    public static final String RESOURCE_TYPE_NORMAL = "NORMAL";
    public static final String RESOURCE_TYPE_PREPAID = "PREPAID";
    /**
     * Computed in int arithmetic: 2 * 60 * 60 * 1000 = 7,200,000, far below Integer.MAX_VALUE, and
     * it widens to long without a cast when combined with the long time fields.
     */
    public static final int TOW_HOUR_MILLIS = 2 * 60 * 60 * 1000;
    /**
     * Only 1 and 2 are defined; mAreaType starts at 1, the same value as LOCATION_TYPE_SINGLE.
     */
    public static final int LOCATION_TYPE_SINGLE = 1;
    public static final int LOCATION_TYPE_MUTI = 2;
    /**
     * Fixed so that instances written by Java serialization can be read back; changing it makes
     * reading older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -2724401410911704407L;
    @SerializedName("areaId")
    private int mAreaId;
    @SerializedName("payStatus")
    private int mPayStatus;
    @SerializedName("orderStatus")
    private int mOrderStatus;
    @SerializedName("resourceStatus")
    private int mResourceStatus;
    @SerializedName("resourceType")
    private String mResourceType;
    @SerializedName("comboId")
    private int mComboId;
    @SerializedName("comboType")
    private int mComboType;
    @SerializedName("comboName")
    private String mComboName;
    @SerializedName("areaName")
    private String mAreaName;
    @SerializedName("areaLogoUrl")
    private String mAreaLogoUrl;
    @SerializedName("trafficUsed")
    private int mTrafficUsed;
    @SerializedName("trafficAmount")
    private int mTrafficAmount;
    @SerializedName("expireType")
    private int mExpireType;
    /**
     * All time fields are longs stored exactly as received; the class does no unit or time-zone
     * conversion, and mTimeZone is likewise kept as given.
     */
    @SerializedName("expireTime")
    private long mExpireTime;
    @SerializedName("orderTime")
    private long mOrderTime;
    @SerializedName("activeDueTime")
    private long mActiveDueTime;
    @SerializedName("activeTime")
    private long mActiveTime;
    @SerializedName("dueTime")
    private long mDueTime;
    @SerializedName("refundTime")
    private long mRefundTime;
    /**
     * Amounts and prices are plain ints held as received; no scaling or currency conversion
     * happens here.
     */
    @SerializedName("payAmount")
    private int mPayAmount;
    @SerializedName("discountAmount")
    private int mDiscountAmount;
    @SerializedName("orderNum")
    private String mOrderNum;
    @SerializedName("shortDesc")
    private String mShortDesc;
    @SerializedName("mcc")
    private String mMcc;
    @SerializedName("currency")
    private int mCurrency;
    @SerializedName("unitPrice")
    private int mUnitPrice;
    @SerializedName("quantity")
    private int mQuantity;
    @SerializedName("reviewFlag")
    private int mReviewFlag;
    @SerializedName("comboDesc")
    private String mComboDesc;
    /**
     * Both boolean flags default to false when their keys are absent.
     */
    @SerializedName("isRedTeaOrder")
    private boolean mIsRedTeaOrder;
    @SerializedName("redTeaH5Url")
    private String mRedTeaH5Url;
    @SerializedName("isExpiatoryOrder")
    private boolean mIsExpiatoryOrder;
    @SerializedName("payTime")
    private long mPayTime;
    @SerializedName("timeZone")
    private int mTimeZone;
    @SerializedName("limitType")
    private int mLimitType;
    @SerializedName("limitSpeedMaximum")
    private int mLimitSpeedMaximum;
    @SerializedName("limitSpeed")
    private int mLimitSpeed;
    @SerializedName("limitReminder")
    private String mLimitReminder;
    @SerializedName("limitReminderPercentage")
    private int mLimitReminderPercentage;
    @SerializedName("msisdn")
    private String mMsisdn;//用户订单绑定的手机号

    /**
     * List fields stay null, not empty, when the JSON omits the key or sends null, so callers must
     * check before iterating.
     */
    @SerializedName("directedApps")
    private List<DirectedApps> mDirectedApps;

    @SerializedName("voiceCoverageAreaDesc")
    private String mVoiceCoverageAreaDesc; //通话活动区域，可能为空

    @SerializedName("smsCoverageAreaDesc")
    private String mSmsCoverageAreaDesc; //短信活动区域，可能为空

    /**
     * Like mDirectedApps, this list and the voice list below hold whatever element objects Gson
     * builds. Java serialization of the bean needs those element types, and the guide bean below,
     * to be Serializable as well.
     */
    @SerializedName("smsList")
    private List<VoicePlanSmsConfigBean> mVoicePlanSmsConfigBeans;

    @SerializedName("voiceList")
    private List<VoicePlanVoiceCallConfigBean> mVoicePlanVoiceCallConfigBeans;

    @SerializedName("queryBalanceMethod")
    private VoiceCallRemainTimeQueryGuideBean mVoiceCallRemainTimeQueryGuide;

    /**
     * The initializer runs because Gson builds the object through the implicit no-argument
     * constructor, so an order whose JSON lacks areaType keeps 1 rather than 0.
     */
    @SerializedName("areaType")
    private int mAreaType = 1;


    @SerializedName("htmlDesc")
    private String mHtmlDesc;

    private int mSelectSlot = -1;

    /**
     * 获取启用截止时间
     */
    public long getActiveDueTime() {
        return mActiveDueTime;
    }

    /**
     * 获取启用时间
     */
    public long getActiveTime() {
        return mActiveTime;
    }

    /**
     * 获取地区id
     */
    public int getAreaId() {
        return mAreaId;
    }

    @NonNull
    public String getAreaLogoUrl() {
        return mAreaLogoUrl;
    }

    @Nullable
    public String getAreaName() {
        return mAreaName;
    }

    /**
     * 获取地区类型
     */
    public int getAreaType() {
        return mAreaType;
    }

    /**
     * 获取套餐描述
     */
    public String getComboDesc() {
        return mComboDesc;
    }

    /**
     * 获取套餐id
     */
    public int getComboId() {
        return mComboId;
    }

    @Nullable
    public String getComboName() {
        return mComboName;
    }

    public int getComboType() {
        return mComboType;
    }

    /**
     * 获取币种
     */
    public int getCurrency() {
        return mCurrency;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes items changes
     * this bean; the same holds for the sms and voice list getters.
     */
    public List<DirectedApps> getDirectedApps() {
        return mDirectedApps;
    }

    @Nullable
    public int getDiscountAmount() {
        return mDiscountAmount;
    }

    public long getDueTime() {
        return mDueTime;
    }


    /**
     * 获取过期时间
     */
    public long getExpireTime() {
        return mExpireTime;
    }

    public int getExpireType() {
        return mExpireType;
    }

    public String getHtmlDesc() {
        return mHtmlDesc;
    }

    public String getLimitReminder() {
        return mLimitReminder;
    }

    public int getLimitReminderPercentage() {
        return mLimitReminderPercentage;
    }

    public int getLimitSpeed() {
        return mLimitSpeed;
    }

    public int getLimitSpeedMaximum() {
        return mLimitSpeedMaximum;
    }

    public int getLimitType() {
        return mLimitType;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    @NonNull
    public String getOrderId() {
        return mOrderNum;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public int getOrderStatus() {
        return mOrderStatus;
    }

    /**
     * 获取订单时间
     */
    public long getOrderTime() {
        return mOrderTime;
    }

    public int getPayAmount() {
        return mPayAmount;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    /**
     * Assigns any int without checking it against the PAY_STATUS_* codes.
     */
    public void setPayStatus(int payStatus) {
        mPayStatus = payStatus;
    }

    /**
     * 获取支付时间
     */
    public long getPayTime() {
        return mPayTime;
    }

    /**
     * 获取支付金额
     */
    public int getPrice() {
        // Returns the stored pay amount, not unitPrice times quantity: with unitPrice 100,
        // quantity 3 and payAmount 250, this gives 250, the same as getPayAmount.
        return mPayAmount;
    }

    /**
     * 套餐数量
     */
    public int getQuantity() {
        return mQuantity;
    }

    public String getRedTeaH5Url() {
        return mRedTeaH5Url;
    }

    public long getRefundTime() {
        return mRefundTime;
    }

    public int getResourceStatus() {
        return mResourceStatus;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public int getReviewFlag() {
        return mReviewFlag;
    }

    public int getSelectSlot() {
        return mSelectSlot;
    }

    @Nullable
    public String getShortDesc() {
        return mShortDesc;
    }

    public String getSmsCoverageAreaDesc() {
        return mSmsCoverageAreaDesc;
    }

    /**
     * 获取时区
     */
    public int getTimeZone() {
        return mTimeZone;
    }

    public int getTrafficAmount() {
        return mTrafficAmount;
    }

    public int getTrafficUsed() {
        return mTrafficUsed;
    }

    public int getUnitPrice() {
        return mUnitPrice;
    }

    public VoiceCallRemainTimeQueryGuideBean getVoiceCallRemainTimeQueryGuide() {
        return mVoiceCallRemainTimeQueryGuide;
    }

    public String getVoiceCoverageAreaDesc() {
        return mVoiceCoverageAreaDesc;
    }

    public List<VoicePlanSmsConfigBean> getVoicePlanSmsConfigBeans() {
        return mVoicePlanSmsConfigBeans;
    }

    public List<VoicePlanVoiceCallConfigBean> getVoicePlanVoiceCallConfigBeans() {
        return mVoicePlanVoiceCallConfigBeans;
    }

    public boolean isExpiatoryOrder() {
        return mIsExpiatoryOrder;
    }

    public boolean isRedTeaOrder() {
        return mIsRedTeaOrder;
    }

    public void setActiveDueTime(long activeDueTime) {
        // Each setter only assigns its own field and updates no related one, so changing
        // activeTime leaves activeDueTime, dueTime and expireTime untouched.
        mActiveDueTime = activeDueTime;
    }

    public void setActiveTime(long activeTime) {
        mActiveTime = activeTime;
    }

    public void setAreaId(int areaId) {
        mAreaId = areaId;
    }

    public void setAreaLogoUrl(String areaLogoUrl) {
        mAreaLogoUrl = areaLogoUrl;
    }

    @Nullable
    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    public void setAreaType(int areaType) {
        mAreaType = areaType;
    }

    public void setComboDesc(String comboDesc) {
        mComboDesc = comboDesc;
    }

    public void setComboId(int comboId) {
        mComboId = comboId;
    }

    public void setComboName(String comboName) {
        mComboName = comboName;
    }

    public void setComboType(int comboType) {
        mComboType = comboType;
    }

    public void setCurrency(int currency) {
        mCurrency = currency;
    }

    public void setDirectedApps(List<DirectedApps> directedApps) {
        mDirectedApps = directedApps;
    }

    public void setDiscountAmount(int discountAmount) {
        mDiscountAmount = discountAmount;
    }

    public void setDueTime(long dueTime) {
        mDueTime = dueTime;
    }

    public void setExpiatoryOrder(boolean expiatoryOrder) {
        mIsExpiatoryOrder = expiatoryOrder;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public void setExpireType(int expireType) {
        mExpireType = expireType;
    }

    public void setHtmlDesc(String htmlDesc) {
        mHtmlDesc = htmlDesc;
    }

    public void setLimitReminder(String limitReminder) {
        mLimitReminder = limitReminder;
    }

    public void setLimitReminderPercentage(int limitReminderPercentage) {
        mLimitReminderPercentage = limitReminderPercentage;
    }

    public void setLimitSpeed(int limitSpeed) {
        mLimitSpeed = limitSpeed;
    }

    public void setLimitSpeedMaximum(int limitSpeedMaximum) {
        mLimitSpeedMaximum = limitSpeedMaximum;
    }

    public void setLimitType(int limitType) {
        mLimitType = limitType;
    }

    public void setMcc(String mcc) {
        mMcc = mcc;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setOrderNum(String orderNum) {
        // Also changes what getOrderId returns, since both getters read mOrderNum.
        mOrderNum = orderNum;
    }

    public void setOrderStatus(int orderStatus) {
        mOrderStatus = orderStatus;
    }

    public void setOrderTime(long orderTime) {
        mOrderTime = orderTime;
    }

    public void setPayAmount(int payAmount) {
        mPayAmount = payAmount;
    }

    public void setPayTime(long payTime) {
        mPayTime = payTime;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public void setRedTeaH5Url(String redTeaH5Url) {
        mRedTeaH5Url = redTeaH5Url;
    }

    public void setRedTeaOrder(boolean redTeaOrder) {
        mIsRedTeaOrder = redTeaOrder;
    }

    public void setRefundTime(long refundTime) {
        mRefundTime = refundTime;
    }

    public void setResourceStatus(int resourceStatus) {
        mResourceStatus = resourceStatus;
    }

    public void setResourceType(String resourceType) {
        mResourceType = resourceType;
    }

    public void setReviewFlag(int reviewFlag) {
        mReviewFlag = reviewFlag;
    }

    public void setSelectSlot(int selectSlot) {
        // Accepts any int, including -1, which restores the initial value; apart from
        // getSelectSlot, only toString reads this field.
        mSelectSlot = selectSlot;
    }

    public void setShortDesc(String shortDesc) {
        mShortDesc = shortDesc;
    }

    public void setSmsCoverageAreaDesc(String smsCoverageAreaDesc) {
        mSmsCoverageAreaDesc = smsCoverageAreaDesc;
    }

    public void setTimeZone(int timeZone) {
        mTimeZone = timeZone;
    }

    public void setTrafficAmount(int trafficAmount) {
        mTrafficAmount = trafficAmount;
    }

    public void setTrafficUsed(int trafficUsed) {
        mTrafficUsed = trafficUsed;
    }

    public void setUnitPrice(int unitPrice) {
        mUnitPrice = unitPrice;
    }

    public void setVoiceCallRemainTimeQueryGuide(VoiceCallRemainTimeQueryGuideBean voiceCallRemainTimeQueryGuide) {
        mVoiceCallRemainTimeQueryGuide = voiceCallRemainTimeQueryGuide;
    }

    public void setVoiceCoverageAreaDesc(String voiceCoverageAreaDesc) {
        mVoiceCoverageAreaDesc = voiceCoverageAreaDesc;
    }

    public void setVoicePlanSmsConfigBeans(List<VoicePlanSmsConfigBean> voicePlanSmsConfigBeans) {
        mVoicePlanSmsConfigBeans = voicePlanSmsConfigBeans;
    }

    public void setVoicePlanVoiceCallConfigBeans(List<VoicePlanVoiceCallConfigBean> voicePlanVoiceCallConfigBeans) {
        mVoicePlanVoiceCallConfigBeans = voicePlanVoiceCallConfigBeans;
    }

    @Override
    public String toString() {
        // Lists every field, nested beans and lists through their own toString and null fields as
        // the text null; a new field shows up here only if it is added by hand.
        return "OrderDataBean{" +
                "mAreaId=" + mAreaId +
                ", mPayStatus=" + mPayStatus +
                ", mOrderStatus=" + mOrderStatus +
                ", mResourceStatus=" + mResourceStatus +
                ", mResourceType='" + mResourceType + '\'' +
                ", mComboId=" + mComboId +
                ", mComboType=" + mComboType +
                ", mComboName='" + mComboName + '\'' +
                ", mAreaName='" + mAreaName + '\'' +
                ", mAreaLogoUrl='" + mAreaLogoUrl + '\'' +
                ", mTrafficUsed=" + mTrafficUsed +
                ", mTrafficAmount=" + mTrafficAmount +
                ", mExpireType=" + mExpireType +
                ", mExpireTime=" + mExpireTime +
                ", mOrderTime=" + mOrderTime +
                ", mActiveDueTime=" + mActiveDueTime +
                ", mActiveTime=" + mActiveTime +
                ", mDueTime=" + mDueTime +
                ", mRefundTime=" + mRefundTime +
                ", mPayAmount=" + mPayAmount +
                ", mDiscountAmount=" + mDiscountAmount +
                ", mOrderNum='" + mOrderNum + '\'' +
                ", mShortDesc='" + mShortDesc + '\'' +
                ", mMcc='" + mMcc + '\'' +
                ", mCurrency=" + mCurrency +
                ", mUnitPrice=" + mUnitPrice +
                ", mQuantity=" + mQuantity +
                ", mVoiceCallRemainTimeQueryGuide=" + mVoiceCallRemainTimeQueryGuide +
                ", mReviewFlag=" + mReviewFlag +
                ", mDirectedApps=" + mDirectedApps +
                ", mComboDesc='" + mComboDesc + '\'' +
                ", mIsRedTeaOrder=" + mIsRedTeaOrder +
                ", mRedTeaH5Url='" + mRedTeaH5Url + '\'' +
                ", mIsExpiatoryOrder=" + mIsExpiatoryOrder +
                ", mPayTime=" + mPayTime +
                ", mTimeZone=" + mTimeZone +
                ", mLimitType=" + mLimitType +
                ", mLimitSpeedMaximum=" + mLimitSpeedMaximum +
                ", mLimitSpeed=" + mLimitSpeed +
                ", mLimitReminder='" + mLimitReminder + '\'' +
                ", mLimitReminderPercentage=" + mLimitReminderPercentage +
                ", mVoiceCoverageAreaDesc='" + mVoiceCoverageAreaDesc + '\'' +
                ", mSmsCoverageAreaDesc='" + mSmsCoverageAreaDesc + '\'' +
                ", mVoicePlanSmsConfigBeans=" + mVoicePlanSmsConfigBeans +
                ", mVoicePlanVoiceCallConfigBeans=" + mVoicePlanVoiceCallConfigBeans +
                ", mAreaType=" + mAreaType +
                ", mHtmlDesc=" + mHtmlDesc +
                ", mSelectSlot=" + mSelectSlot +
                '}';
    }

}
