/*
 * Holds one banner page, either as Gson reads it from JSON or as the app builds it through the
 * setters, and the getters hand the fields to whatever draws the page. The type value decides
 * which fields matter: the image and target for a server page, one of the two lists for the local
 * types.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.response.HomePageIconBean;

import java.io.Serializable;
import java.util.List;

import model.OverseasToolItem;

/**
 * One home banner page. Server pages carry an image (advertUrl) and a target (url or locationId);
 * local pages (type 1 home icons, type 2 overseas tools) carry their lists instead.
 */
public class BannerDataBean implements Serializable {
    /**
     * Fixed so a serialized copy still reads back as long as the fields match.
     */
    private static final long serialVersionUID = -4419206911375063512L;

    /**
     * Gson matches each annotated field to the JSON key named on it; missing keys leave 0 or null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("advertUrl")
    private String advertUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private int type;
    @SerializedName("locationId")
    private String locationId;
    @SerializedName("contentDescription")
    private String contentDescription;
    /**
     * resourceId, pos and the two lists carry no SerializedName and have both getters and setters.
     */
    private int resourceId;
    private int pos;
    /**
     * Null until set, and Gson leaves it null when the JSON has no key for it.
     */
    private List<HomePageIconBean> homePageIconBeanList;
    private List<OverseasToolItem> overseasToolBeanList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public List<HomePageIconBean> getHomePageIconBeanList() {
        return homePageIconBeanList;
    }

    public void setHomePageIconBeanList(List<HomePageIconBean> homePageIconBeanList) {
        this.homePageIconBeanList = homePageIconBeanList;
    }

    public List<OverseasToolItem> getOverseasToolBeanList() {
        return overseasToolBeanList;
    }

    public void setOverseasToolBeanList(List<OverseasToolItem> overseasToolBeanList) {
        this.overseasToolBeanList = overseasToolBeanList;
    }
}
