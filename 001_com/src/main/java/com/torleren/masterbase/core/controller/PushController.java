/*
 * Declares how a push client id is received and looked up, and how a push payload is parsed into a
 * PushMsgModel, or null.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.model.PushMsgModel;

public interface PushController {
    void onReceiveClientId(@NonNull String clientId);

    @Nullable
    String getPushClientId(@NonNull Context context);

    /**
     * 根据推送内容构造响应对象
     */
    @Nullable
    PushMsgModel parsePushMsg(@NonNull String payload);
}
