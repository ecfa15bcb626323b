/*
 * Holds the identity values returned by registration, device id, token, client id, uid and uid
 * level, read back through getters.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegisterResponse extends BaseResponse {

    private String deviceId;
    private String token;
    private String clientId;
    private String uid;
    private int uidLevel;

    public RegisterResponse() {
        super();
    }

    /**
     * Fills deviceId, token and uid only; clientId stays null until setClientId, and uidLevel
     * stays 0 because no method here writes it.
     */
    public RegisterResponse(@NonNull String deviceId, @NonNull String token, @NonNull String uid) {
        this.deviceId = deviceId;
        this.token = token;
        this.uid = uid;
    }

    @Nullable
    public String getDeviceId() {
        return deviceId;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    @Nullable
    public String getClientId() {
        return clientId;
    }

    @Nullable
    public String getUid() {
        return uid;
    }

    public void setClientId(@NonNull String clientId) {
        this.clientId = clientId;
    }

    public int getUidLevel() {
        return uidLevel;
    }

}
