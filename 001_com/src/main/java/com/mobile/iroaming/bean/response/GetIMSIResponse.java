/*
 * Adds the "data" object, parsed into its bean, to the base response.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.GetIMSIDataBean;

public class GetIMSIResponse extends BaseResponse {

    private static final long serialVersionUID = 2564008471986490422L;
    @SerializedName("data")
    private GetIMSIDataBean mData;

    public GetIMSIDataBean getData() {
        return mData;
    }

    public void setData(GetIMSIDataBean data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Prints only the inherited return code and message; the data bean is left out of this
        // text.
        return "GetIMSIResponse{" +
                "retcode=" + mRetCode +
                ", message='" + mMessage + '\'' +
                '}';
    }
}
