// Stand-in for the maker's wallet pay SDK open-platform pay request (com.vivo.wallet.pay.plugin.model.OpenPayRequest):
// the signed order fields the cashier page is opened with.
package com.vivo.wallet.pay.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.wallet.pay.plugin.util.SDKConstants;

public class OpenPayRequest extends AbstractPayRequest implements IOpenPayRequest {
    private String url = SDKConstants.OPEN_PAY_CASHIER_URL;
    private String version;
    private String appId;
    private String signType;
    private String timestamp;
    private String method;
    private String bizContent;
    private String sign;

    public OpenPayRequest() {
    }

    protected OpenPayRequest(Parcel in) {
        super(in);
        url = in.readString();
        version = in.readString();
        appId = in.readString();
        signType = in.readString();
        timestamp = in.readString();
        method = in.readString();
        bizContent = in.readString();
        sign = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeString(appId);
        dest.writeString(signType);
        dest.writeString(timestamp);
        dest.writeString(method);
        dest.writeString(bizContent);
        dest.writeString(sign);
    }

    public static final Parcelable.Creator<OpenPayRequest> CREATOR = new Parcelable.Creator<OpenPayRequest>() {
        @Override
        public OpenPayRequest createFromParcel(Parcel in) {
            return new OpenPayRequest(in);
        }

        @Override
        public OpenPayRequest[] newArray(int size) {
            return new OpenPayRequest[size];
        }
    };

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    @Override
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
