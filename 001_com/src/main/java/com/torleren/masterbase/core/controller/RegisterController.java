/*
 * Registers the device with the backend and keeps the resulting credentials. registerDevice sends
 * the push client id and app version through RemoteConsole. On success, the device id, token,
 * client id and uid go to PrefSettings and into RemoteConsole, a success broadcast is sent, and
 * the user level is applied through FendeVexConsole. On failure, it broadcasts a failure and
 * queues a register task with the engine's task processor. loadRegisterInfo later rebuilds the
 * credentials from PrefSettings and hands them back to RemoteConsole.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.PrefSettings;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.DeviceInfoResponse;
import com.torleren.masterbase.remote.model.RegisterResponse;
import com.torleren.masterbase.remote.model.SetResidenceResponse;
import com.torleren.masterbase.sim.FendeVexConsole;

public class RegisterController {
    private static volatile RegisterController registerController;
    private RemoteConsole remoteConsole;
    private FendeVexConsole fendeVexConsole;
    private RedteaEngine redteaEngine;
    private Context context;

    private CacheUtil cacheUtil;

    public static RegisterController getInstance(
            @NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole,
            @NonNull FendeVexConsole fendevexConsole) {
        if (registerController == null) {
            synchronized (RegisterController.class) {
                if (registerController == null) {
                    registerController = new RegisterController(
                            redteaEngine, remoteConsole, fendevexConsole);
                }
            }
        }
        return registerController;
    }

    private RegisterController(@NonNull RedteaEngine redteaEngine,
                               @NonNull RemoteConsole remoteConsole,
                               @NonNull FendeVexConsole fendevexConsole) {
        this.redteaEngine = redteaEngine;
        this.remoteConsole = remoteConsole;
        this.fendeVexConsole = fendevexConsole;

        this.context = redteaEngine.getContext();

        this.cacheUtil = CacheUtil.getInstance(context);
    }

    @Nullable
    public RegisterResponse registerDevice() {
        // The push client id comes from the engine's PushController, so that controller has to be
        // set up before this is called.
        RegisterResponse ret = remoteConsole.registerDevice(context,
                redteaEngine.getPushController().getPushClientId(context),
                CommonUtil.getVersionName(context));

        if (ret != null && ret.success) {
            // Credentials are saved before the success broadcast, so receivers of
            // "redtea.register_succ" can already read them from PrefSettings.
            saveRegisterInfo(ret.getDeviceId(), ret.getToken(), ret.getClientId(), ret.getUid());

            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("redtea.register_succ"));
            setUserLevel(ret.getUidLevel());
        } else {
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("redtea.register_fail"));
            // A null reply and one with success false both take this path; the reply itself is
            // still returned to the caller.
            redteaEngine.getTaskProcessor().addRegisterTask(true);
        }

        return ret;
    }

    // Always returns null
    public RegisterResponse registerDevice(int index) {
        return null;
    }

    @Nullable
    public RegisterResponse loadRegisterInfo() {
        PrefSettings prefSettings = redteaEngine.getPrefSettings();
        String deviceId = prefSettings.getRegDeviceId();
        String token = prefSettings.getRegToken();
        String uid = prefSettings.getRegUid();

        RegisterResponse response = null;
        // Device id, token and uid must all be non-empty; the client id is not checked. When they
        // are all present, they are also set on RemoteConsole, so even hasRegistered refreshes the
        // credentials there.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)) {
            remoteConsole.setRegisterInfo(deviceId, token, uid);

            response = new RegisterResponse(deviceId, token, uid);
        }

        return response;
    }

    public void saveRegisterInfo(@NonNull String deviceId, @NonNull String token, @NonNull String clientId, @NonNull String uid) {
        redteaEngine.getPrefSettings().saveRegDeviceId(deviceId);
        redteaEngine.getPrefSettings().saveRegToken(token);
        redteaEngine.getPrefSettings().saveRegClientId(clientId);
        redteaEngine.getPrefSettings().saveRegUid(uid);

        // Setting them on RemoteConsole right after storing keeps RemoteConsole's copy the same as
        // what loadRegisterInfo would later restore.
        remoteConsole.setRegisterInfo(deviceId, token, uid);
    }

    public boolean hasRegistered() {
        return loadRegisterInfo() != null;
    }

    public String getDeviceId() {
        return redteaEngine.getPrefSettings().getRegDeviceId();
    }

    @Nullable
    public SetResidenceResponse setResidence(@NonNull String residence) {
        return remoteConsole.setResidence(residence);
    }

    @Nullable
    public DeviceInfoResponse getDeviceInfo() {
        DeviceInfoResponse deviceInfoResponse = remoteConsole.getDeviceInfo();
        if (deviceInfoResponse != null && deviceInfoResponse.success) {
            // Only a successful reply is cached, under "redtea_device_info"; failures return null
            // and leave the older cache untouched.
            cacheUtil.put("redtea_device_info", RemoteUtil.toJson(deviceInfoResponse));
        } else {
            deviceInfoResponse = null;
        }

        return deviceInfoResponse;
    }

    @Nullable
    public DeviceInfoResponse getDeviceInfoFromCache() {
        String deviceInfoStr = cacheUtil.get("redtea_device_info");
        return TextUtils.isEmpty(deviceInfoStr) ? null : RemoteUtil.toDeviceInfo(deviceInfoStr);
    }

    private void setUserLevel(int level) {
        // Any negative level calls ban(1), and zero or above calls ban(0); for example, level -1
        // gives ban(1) and level 0 gives ban(0).
        if (level < 0) {
            //非正常用户
            fendeVexConsole.ban(1);
        } else {
            fendeVexConsole.ban(0);
        }
    }
}
