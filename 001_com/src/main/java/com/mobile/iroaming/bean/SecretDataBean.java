/*
 * Wraps one secret string as Gson reads it from the "secret" key; the setter lets code replace it.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The request-signing secret handed out by user/getSecret.do.
 */
public class SecretDataBean implements Serializable {
    private static final long serialVersionUID = 4417810520934511781L;

    @SerializedName("secret")
    private String secret;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
