// Stand-in for the maker's wallet pay SDK open-pay request contract (com.vivo.wallet.pay.plugin.model.IOpenPayRequest).
package com.vivo.wallet.pay.plugin.model;

import android.os.Parcelable;

public interface IOpenPayRequest extends Parcelable {
    String getUrl();

    String getVersion();

    String getAppId();

    String getSignType();

    String getTimestamp();

    String getMethod();

    String getBizContent();

    String getSign();
}
