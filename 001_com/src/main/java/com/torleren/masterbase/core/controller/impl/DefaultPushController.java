/*
 * Keeps one shared instance that checks incoming push payloads and tracks the push client id. A
 * payload is returned only when it parses and carries a usable action. A newly received client id
 * is held in memory only when it differs from the registration id saved in preferences, and a
 * register task is then queued.
 */
package com.torleren.masterbase.core.controller.impl;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.PushController;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.PushMsgModel;

public class DefaultPushController implements PushController {

  private String clientId;

  private DefaultPushController() {
  }

  /**
   * Volatile, so the double-checked locking below never hands another thread a partly built
   * instance.
   */
  private static volatile DefaultPushController defaultPushController;

  public static DefaultPushController getInstance() {
    if (defaultPushController == null) {
      synchronized (DefaultPushController.class) {
        if (defaultPushController == null) {
          defaultPushController = new DefaultPushController();
        }
      }
    }
    return defaultPushController;
  }

  @Nullable
  @Override
  public PushMsgModel parsePushMsg(@NonNull String payload) {
    // An empty payload, a failed parse, a missing action, an empty command or null params all give
    // null.
    if (!TextUtils.isEmpty(payload)) {
      PushMsgModel pushMsgModel = RemoteUtil.fromJson(payload, PushMsgModel.class);
      if (pushMsgModel == null) {
        return null;
      }
      PushMsgModel.ActionEntity actionEntity = pushMsgModel.getAction();
      if (actionEntity != null && !TextUtils.isEmpty(actionEntity.getCommand())
              && actionEntity.getParams() != null) {
        return pushMsgModel;
      }
    }
    return null;
  }

  @Nullable
  @Override
  public String getPushClientId(@NonNull Context context) {
    // Ignores the context and returns the in-memory id, which stays null until onReceiveClientId
    // accepts a changed id.
    return clientId;
  }

  @Override
  public void onReceiveClientId(@NonNull String clientId) {
    String oldClientId = RedteaEngine.getInstance().getPrefSettings().getRegClientId();
    // An id equal to the saved registration id is dropped, so a repeated callback does not
    // register again.
    if (TextUtils.isEmpty(oldClientId) || !oldClientId.equals(clientId)) {
      this.clientId = clientId;
      RedteaEngine.getInstance().getTaskProcessor().addRegisterTask(false);
    }
  }
}
