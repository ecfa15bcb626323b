// Stand-in for the maker's wallet pay SDK pre-pay request (com.vivo.wallet.pay.plugin.model.PrePayRequest): an open
// pay request whose cashier uses the front-end interface.
package com.vivo.wallet.pay.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PrePayRequest extends OpenPayRequest {
    public PrePayRequest() {
    }

    protected PrePayRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PrePayRequest> CREATOR = new Parcelable.Creator<PrePayRequest>() {
        @Override
        public PrePayRequest createFromParcel(Parcel in) {
            return new PrePayRequest(in);
        }

        @Override
        public PrePayRequest[] newArray(int size) {
            return new PrePayRequest[size];
        }
    };
}
