/*
 * Contact entries grouped by channel into phones, emails, qqs and wxs; each getter returns the
 * stored list itself, or null when the reply set none.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

import java.util.List;

public class ServiceCenterResponse extends BaseResponse {

    private List<String> phones;
    private List<String> emails;
    private List<String> qqs;
    private List<String> wxs;

    @Nullable
    public List<String> getPhones() {
        return phones;
    }

    @Nullable
    public List<String> getEmails() {
        return emails;
    }

    @Nullable
    public List<String> getQqs() {
        return qqs;
    }

    @Nullable
    public List<String> getWxs() {
        return wxs;
    }
}
