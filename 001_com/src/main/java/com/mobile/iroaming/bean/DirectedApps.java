/*
 * Holds one app's name, description, logo and package name as Gson reads them; only the package
 * name can also be given in code.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An app whose traffic a plan covers (element of "directedApps").
 */
public class DirectedApps implements Serializable {
    private static final long serialVersionUID = 7311565430236431215L;

    @SerializedName("appName")
    private String appName;
    @SerializedName("appDesc")
    private String appDesc;
    @SerializedName("logoUrl")
    private String logoUrl;
    @SerializedName("packageName")
    private String packageName;

    public DirectedApps() {
    }

    /**
     * Builds an entry from a package name alone; the name, description and logo stay null.
     */
    public DirectedApps(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
