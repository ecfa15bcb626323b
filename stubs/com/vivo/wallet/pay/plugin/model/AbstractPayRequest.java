// Stand-in for the maker's wallet pay SDK request base (com.vivo.wallet.pay.plugin.model.AbstractPayRequest):
// the account and reporting fields every request carries.
package com.vivo.wallet.pay.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractPayRequest implements Parcelable {
    private String openId;
    private String userToken;
    private String reportAppId;
    private String packageName;

    protected AbstractPayRequest() {
    }

    protected AbstractPayRequest(Parcel in) {
        openId = in.readString();
        userToken = in.readString();
        reportAppId = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(userToken);
        dest.writeString(reportAppId);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getReportAppId() {
        return reportAppId;
    }

    public void setReportAppId(String reportAppId) {
        this.reportAppId = reportAppId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
