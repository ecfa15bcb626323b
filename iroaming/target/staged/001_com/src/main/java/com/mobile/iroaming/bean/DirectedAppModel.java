package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DirectedAppModel implements Serializable {
    private static final long serialVersionUID = 4946743845926142849L;

    @SerializedName("appPackageName")
    private String mAppPackageName;

    @SerializedName("appLogoUrl")
    private String mAppLogoUrl;

    @SerializedName("appName")
    private String mAppName;

    @SerializedName("appDescription")
    private String mAppDescription;

    @SerializedName("appRedirectURI")
    private String mAppRedirectURI;

    /**
     * Gson cannot call this constructor because there is no no-arg one, so parsed instances skip
     * it. For them, the package name comes only from the JSON.
     */
    public DirectedAppModel(@NonNull final String appPackageName) {
        mAppPackageName = appPackageName;
    }

    @Nullable
    public String getAppDescription() {
        return mAppDescription;
    }

    @Nullable
    public String getAppLogoUrl() {
        return mAppLogoUrl;
    }

    @Nullable
    public String getAppName() {
        return mAppName;
    }

    @Nullable
    public String getAppPackageName() {
        return mAppPackageName;
    }

    @Nullable
    public String getAppRedirectURI() {
        return mAppRedirectURI;
    }

    public void setAppDescription(@NonNull String appDescription) {
        mAppDescription = appDescription;
    }

    public void setAppLogoUrl(@NonNull String appLogoUrl) {
        mAppLogoUrl = appLogoUrl;
    }

    public void setAppName(@NonNull String appName) {
        mAppName = appName;
    }

    public void setAppPackageName(@NonNull String appPackageName) {
        mAppPackageName = appPackageName;
    }

    public void setAppRedirectURI(@NonNull String appRedirectURI) {
        mAppRedirectURI = appRedirectURI;
    }
}
