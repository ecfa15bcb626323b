package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.CommentDataBean;

/**
 * Review of one order under "data"; null when the order has no review yet.
 */
public class GetCommentResponse extends BaseResponse {
    private static final long serialVersionUID = -1923847561029384756L;
    @SerializedName("data")
    private CommentDataBean mData;

    public CommentDataBean getData() {
        return mData;
    }

    public void setData(CommentDataBean data) {
        mData = data;
    }
}
