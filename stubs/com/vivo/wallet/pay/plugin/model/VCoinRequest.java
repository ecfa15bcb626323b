// Stand-in for the maker's wallet pay SDK V-coin recharge request (com.vivo.wallet.pay.plugin.model.VCoinRequest).
package com.vivo.wallet.pay.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VCoinRequest extends AbstractPayRequest {
    private String appId;
    private String url;

    public VCoinRequest() {
    }

    protected VCoinRequest(Parcel in) {
        super(in);
        appId = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appId);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<VCoinRequest> CREATOR = new Parcelable.Creator<VCoinRequest>() {
        @Override
        public VCoinRequest createFromParcel(Parcel in) {
            return new VCoinRequest(in);
        }

        @Override
        public VCoinRequest[] newArray(int size) {
            return new VCoinRequest[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** Page to return to after the recharge. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
