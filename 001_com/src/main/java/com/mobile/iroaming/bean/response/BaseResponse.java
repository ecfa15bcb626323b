/*
 * Gives every response subclass the return code, the message and a success test on the code; Gson
 * fills these inherited fields along with each subclass's own.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope shared by every server answer: "retcode" (0 is success) and "message".
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 3165458263467383742L;

    @SerializedName("retcode")
    public int mRetCode;
    @SerializedName("message")
    public String mMessage;

    /**
     * Any non-zero code counts as failure; a missing retcode reads as 0 and so as success.
     */
    public boolean success() {
        return mRetCode == 0;
    }

    public int getRetcode() {
        return mRetCode;
    }

    public void setRetcode(int retcode) {
        mRetCode = retcode;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
