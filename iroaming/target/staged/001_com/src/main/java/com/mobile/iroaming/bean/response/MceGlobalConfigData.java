package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Global config entry. Its two lists hold type/version pairs, and each list is null when its key
 * is absent.
 */
public class MceGlobalConfigData implements Serializable {
    /**
     * Keep this fixed: changing it makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = -1952645575849460410L;

    @SerializedName("id")
    private String mId;

    @SerializedName("protocolReportParams")
    private List<ProtocolReportParams> mProtocolReportParams;

    @SerializedName("privacyReportParams")
    private List<PrivacyReportParams> mPrivacyReportParams;

    public String getId() {
        return mId;
    }

    public List<PrivacyReportParams> getPrivacyReportParams() {
        return mPrivacyReportParams;
    }

    public List<ProtocolReportParams> getProtocolReportParams() {
        return mProtocolReportParams;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPrivacyReportParams(List<PrivacyReportParams> mPrivacyReportParams) {
        this.mPrivacyReportParams = mPrivacyReportParams;
    }

    public void setProtocolReportParams(List<ProtocolReportParams> mProtocolReportParams) {
        this.mProtocolReportParams = mProtocolReportParams;
    }

    /**
     * One privacy report type with its version. Both stay strings and are not parsed here.
     */
    public static class PrivacyReportParams implements Serializable {
        @SerializedName("privacyReportType")
        private String mPrivacyReportType;

        @SerializedName("privacyReportVersion")
        private String mPrivacyReportVersion;

        public String getPrivacyReportType() {
            return mPrivacyReportType;
        }

        public String getPrivacyReportVersion() {
            return mPrivacyReportVersion;
        }

        public void setPrivacyReportType(String privacyReportType) {
            mPrivacyReportType = privacyReportType;
        }

        public void setPrivacyReportVersion(String privacyReportVersion) {
            mPrivacyReportVersion = privacyReportVersion;
        }
    }

    /**
     * Same shape as PrivacyReportParams, but bound to the protocol-prefixed keys instead.
     */
    public static class ProtocolReportParams implements Serializable {
        @SerializedName("protocolReportType")
        private String mProtocolReportType;

        @SerializedName("protocolReportVersion")
        private String mProtocolReportVersion;

        public String getProtocolReportType() {
            return mProtocolReportType;
        }

        public String getProtocolReportVersion() {
            return mProtocolReportVersion;
        }

        public void setProtocolReportType(String protocolReportType) {
            mProtocolReportType = protocolReportType;
        }

        public void setProtocolReportVersion(String protocolReportVersion) {
            mProtocolReportVersion = protocolReportVersion;
        }
    }
}
