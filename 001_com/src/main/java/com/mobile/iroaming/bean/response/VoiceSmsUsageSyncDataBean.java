/*
 * Describes the data part of a voice and SMS usage sync reply. Gson fills the two lists from the
 * "smsList" and "voiceList" JSON keys, and callers read them through the getters.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;

import java.util.List;

public class VoiceSmsUsageSyncDataBean extends BaseResponse {
    private static final long serialVersionUID = 1027446793845921194L;
    /**
     * Gson leaves this list null when the reply has no "smsList" key, so callers must check for
     * null before iterating.
     */
    @SerializedName("smsList")
    private List<VoicePlanSmsConfigBean> mVoicePlanSmsConfigBeans;
    /**
     * Filled from "voiceList" in the same way; it is null when the key is absent and empty when
     * the array is empty.
     */
    @SerializedName("voiceList")
    private List<VoicePlanVoiceCallConfigBean> mVoicePlanVoiceCallConfigBeans;

    public List<VoicePlanSmsConfigBean> getVoicePlanSmsConfigBeans() {
        return mVoicePlanSmsConfigBeans;
    }

    public List<VoicePlanVoiceCallConfigBean> getVoicePlanVoiceCallConfigBeans() {
        return mVoicePlanVoiceCallConfigBeans;
    }

    public void setVoicePlanSmsConfigBeans(List<VoicePlanSmsConfigBean> voicePlanSmsConfigBeans) {
        this.mVoicePlanSmsConfigBeans = voicePlanSmsConfigBeans;
    }

    public void setVoicePlanVoiceCallConfigBeans(List<VoicePlanVoiceCallConfigBean> voicePlanVoiceCallConfigBeans) {
        this.mVoicePlanVoiceCallConfigBeans = voicePlanVoiceCallConfigBeans;
    }

    @Override
    public String toString() {
        return "VoiceSmsUsageSyncDataBean{" +
                "mVoicePlanSmsConfigBeans=" + mVoicePlanSmsConfigBeans +
                ", mVoicePlanVoiceCallConfigBeans=" + mVoicePlanVoiceCallConfigBeans +
                '}';
    }
}
