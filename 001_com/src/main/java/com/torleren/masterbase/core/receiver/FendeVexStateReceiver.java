/*
 * Handles a custom SIM state broadcast by logging its slot, subscription and state extras and then
 * binding the controller's service if it is not already bound. Any other action is ignored.
 */
package com.torleren.masterbase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torleren.masterbase.core.MasterConsole;
import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.lite.util.LogUtil;

public class FendeVexStateReceiver extends BroadcastReceiver {
  private static final String LOG_TAG = "FendeVexStateReceiver";

  public static final String ACTION_SIM_STATE_CHANGED = "com.torleren.SIM_STATE_CHANGED";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (context == null || intent == null) {
      return;
    }

    String action = intent.getAction();
    if (ACTION_SIM_STATE_CHANGED.equals(action)) {
      // Missing int extras fall back to -1 and a missing state string logs as null, so the log
      // still prints.
      int slotId = intent.getIntExtra("slot", -1);
      int subId = intent.getIntExtra("subscription", -1);
      String simState = intent.getStringExtra("ss");
      LogUtil.i(LOG_TAG,
              String.format("slotId[%d] subId[%d] simState[%s]", slotId, subId, simState));

      MasterConsole masterConsole = RedteaEngine.getInstance().getMasterConsole();
      FendeVexController fendeVexController = masterConsole.getFendeVexController();

      // The bind runs only when the service is not bound, so repeated broadcasts do not bind
      // twice.
      if (!fendeVexController.isServiceBound()) {
        fendeVexController.bindService();
      }
    }
  }
}
