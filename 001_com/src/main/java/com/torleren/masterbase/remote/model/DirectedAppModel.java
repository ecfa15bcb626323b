/*
 * Description of one app: a name, a package name, a logo url, a description and a redirect uri,
 * each a mutable string.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DirectedAppModel extends BaseModel {

    private String appName;
    private String appPackageName;
    private String appLogoUrl;
    private String appDescription;
    private String appRedirectURI;

    /**
     * This is the class's only constructor, so every instance starts with a package name. The
     * other four strings stay null until their setters run, and the class has no no-argument
     * constructor.
     */
    public DirectedAppModel(@NonNull String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Nullable
    public String getAppName() {
        return appName;
    }

    /**
     * Marked nullable even though the constructor sets it, because the value passed in is only
     * annotated and not checked.
     */
    @Nullable
    public String getAppPackageName() {
        return appPackageName;
    }

    @Nullable
    public String getAppLogoUrl() {
        return appLogoUrl;
    }

    @Nullable
    public String getAppDescription() {
        return appDescription;
    }

    @Nullable
    public String getAppRedirectURI() {
        return appRedirectURI;
    }

    public void setAppName(@NonNull String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(@NonNull String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppLogoUrl(@NonNull String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public void setAppDescription(@NonNull String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppRedirectURI(@NonNull String appRedirectURI) {
        this.appRedirectURI = appRedirectURI;
    }
}
