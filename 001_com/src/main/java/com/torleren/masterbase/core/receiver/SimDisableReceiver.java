/*
 * Turns a SIM-disable broadcast into a local "operator_plan" broadcast. It acts only when the
 * description is "expire" or "use_up". A pilot SIM first has its pilot state reset on the
 * controller, and the broadcast then carries card_action 107. Any other SIM is sent with
 * card_action 102 and no reset. In both cases the description is forwarded. Other descriptions are
 * ignored.
 */
package com.torleren.masterbase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.LogUtil;

public class SimDisableReceiver extends BroadcastReceiver {
  private static final String LOG_TAG = "SimDisableReceiver";

  public static final String ACTION_SIM_DISABLE_FROM_VCOS = "com.torleren.SIM_DISABLE";
  public static final String DISABLE_EXPIRE = "expire";
  public static final String DISABLE_USE_UP = "use_up";

  private static final String IS_PILOT_EXTRA = "pilot";
  private static final String DESC_EXTRA = "description";

  @Override
  public void onReceive(Context context, Intent intent) {
    if (ACTION_SIM_DISABLE_FROM_VCOS.equals(intent.getAction())) {
      String description = intent.getStringExtra(DESC_EXTRA);
      // The pilot flag defaults to false, so a broadcast without it takes the non-pilot branch.
      boolean isPilot = intent.getBooleanExtra(IS_PILOT_EXTRA, false);

      if ((DISABLE_EXPIRE.equals(description) || DISABLE_USE_UP.equals(description)) && isPilot) {
        LogUtil.i(LOG_TAG, "onReceive from vcos: disable pilot for expire or use up");
        // The reset runs before the broadcast, so listeners see the pilot state already cleared.
        RedteaEngine.getInstance().getMasterConsole().getFendeVexController().resetPilotState();

        Intent pilotExpiredIntent = new Intent("redtea.operator_plan");
        pilotExpiredIntent.putExtra("card_action", 107);
        pilotExpiredIntent.putExtra(DESC_EXTRA, description);
        LocalBroadcastManager.getInstance(context).sendBroadcast(pilotExpiredIntent);
      } else if ((DISABLE_EXPIRE.equals(description) || DISABLE_USE_UP.equals(description)) && !isPilot) {
        LogUtil.i(LOG_TAG, "onReceive from vcos: disable order for expire or use up");

        Intent orderRevokedIntent = new Intent("redtea.operator_plan");
        orderRevokedIntent.putExtra("card_action", 102);
        orderRevokedIntent.putExtra(DESC_EXTRA, description);
        LocalBroadcastManager.getInstance(context).sendBroadcast(orderRevokedIntent);
      }
    }
  }
}
