/*
 * Builds and wires the remote client, the soft-SIM console, the feature controllers and one
 * SlotMonitor per SIM slot, and holds them for the rest of the app. The constructor has to create
 * dependencies first: orderController needs the soft-SIM and analytics controllers, the monitors
 * need orderController, and mccController needs the order and location controllers. It is the
 * soft-SIM console's listener, so onServiceConnected either restores a disabling order or asks
 * each slot to recheck. startMonitorSlot and stopMonitorSlot pair up a one-time
 * subscription-change receiver with the monitor of the working slot.
 */
package com.torleren.masterbase.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.NonNull;

import com.torleren.masterbase.core.controller.AnalyticsController;
import com.torleren.masterbase.core.controller.AppController;
import com.torleren.masterbase.core.controller.LocationController;
import com.torleren.masterbase.core.controller.MccController;
import com.torleren.masterbase.core.controller.NetworkController;
import com.torleren.masterbase.core.controller.OrderController;
import com.torleren.masterbase.core.controller.PayController;
import com.torleren.masterbase.core.controller.PromotionController;
import com.torleren.masterbase.core.controller.RegisterController;
import com.torleren.masterbase.core.controller.ServiceCenterController;
import com.torleren.masterbase.core.controller.FendeVexController;
import com.torleren.masterbase.core.controller.SuggestsController;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.sim.FendeVexConsole;

import java.util.ArrayList;

/**
 * Receives soft-SIM service callbacks because the constructor registers this instance with
 * FendeVexConsole.
 */
public class MasterConsole implements FendeVexConsole.FendeVexListener {

  private static final String LOG_TAG = "MasterConsole";

  private Context context;

  private FendeVexController fendeVexController;

  private OrderController orderController;

  private AnalyticsController analyticsController;

  private NetworkController networkController;

  private RegisterController registerController;

  private LocationController locationController;

  private AppController appController;

  private MccController mccController;

  private PayController payController;

  private SuggestsController suggestsController;

  private ServiceCenterController serviceCenterController;

  private PromotionController promotionController;

  /**
   * The list index is the slot id: slot 0 is always added first and slot 1 second, so get(slotId)
   * returns that slot's monitor.
   */
  private ArrayList<SlotMonitor> slotMonitors = new ArrayList<>();

  /**
   * Reads the remote credentials from Configurations, so they must be set before this constructor
   * runs.
   */
  public MasterConsole(@NonNull RedteaEngine redteaEngine, boolean autoBind) {
    // The engine must already hold its context, since every controller below gets it directly or
    // through the engine.
    this.context = redteaEngine.getContext();

    //准备remoteConsole
    RemoteConsole remoteConsole = RemoteConsole.getInstance()
        .init(context
            , Configurations.agentId
            , Configurations.serverType
            , Configurations.redteaToken
            , Configurations.redteaChannelKey);

    //准备好softSimConsole
    FendeVexConsole fendeVexConsole = FendeVexConsole.getInstance(context, autoBind);
    // Once this runs, service connection events reach onServiceConnected on this instance.
    fendeVexConsole.setListener(this);

    //准备softSimController
    fendeVexController = FendeVexController.getInstance(context, fendeVexConsole, remoteConsole);
    // Created before orderController, which takes it as a dependency.
    analyticsController = AnalyticsController.getInstance(redteaEngine, remoteConsole);

    //准备OrderController
    orderController = OrderController
        .getInstance(redteaEngine, remoteConsole, fendeVexConsole, fendeVexController
            , analyticsController);

    networkController = NetworkController.getInstance(remoteConsole);

    //slot0 监听
    slotMonitors.add(
        new SlotMonitor(0, redteaEngine, fendeVexConsole, orderController,
            fendeVexController, networkController));
    // On a single-SIM device the list holds only slot 0.
    if (TelephonyUtil.isMultiSimEnabled(context)) {
      slotMonitors.add(
          new SlotMonitor(1, redteaEngine, fendeVexConsole, orderController,
              fendeVexController, networkController));
    }

    //准备registerController
    registerController = RegisterController
        .getInstance(redteaEngine, remoteConsole, fendeVexConsole);

    locationController = LocationController.getInstance(context, remoteConsole);

    appController = AppController.getInstance(remoteConsole);

    mccController = MccController.getInstance(redteaEngine, orderController, locationController);

    payController = PayController.getInstance(remoteConsole);

    suggestsController = SuggestsController.getInstance(context, remoteConsole);

    serviceCenterController = ServiceCenterController.getInstance(remoteConsole);

    promotionController = PromotionController.getInstance(redteaEngine, remoteConsole);
  }

  /**
   * A pending disabling order wins: it is restored and its task scheduled, and the per-slot
   * enabled checks are skipped for this connection.
   */
  @Override
  public void onServiceConnected() {
    if (orderController.needRestoreDisabling()) {
      //有禁用订单，最为优先 RestoreDisabling
      LogUtil.i(LOG_TAG, "onServiceConnected(): hasDisablingOrder");
      orderController.restoreDisablingOrder();
      orderController.scheduleDisablingTask();
    } else {
      // With no disabling order, each slot monitor checks whether an order was already enabled on
      // it.
      for (SlotMonitor slotMonitor : slotMonitors) {
        slotMonitor.checkHasOrderEnabledWhenServiceConnected();
      }
    }
  }

  /**
   * Guards the receiver so it is registered at most once and only unregistered while registered.
   */
  private boolean isSubInfoRegistered = false;

  /**
   * When subscription records change, it re-registers the phone state listener of the working
   * slot's monitor.
   */
  private BroadcastReceiver mSubInfo_Receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("android.intent.action.ACTION_SUBINFO_RECORD_UPDATED".equals(intent.getAction())) {
        // A negative working slot id means no slot is in use, so nothing is re-registered.
        if (fendeVexController.getWorkingSlotId() >= 0) {
          SlotMonitor slotMonitor = slotMonitors.get(fendeVexController.getWorkingSlotId());
          slotMonitor.registerPhoneStateListener();
        }
      }
    }
  };

  /**
   * Safe to call repeatedly for the receiver, but each call starts the working slot's monitor
   * again. For example, with working slot 1 it starts slotMonitors.get(1).
   */
  public void startMonitorSlot() {
    if (!isSubInfoRegistered) {
      IntentFilter intentFilter = new IntentFilter(
          "android.intent.action.ACTION_SUBINFO_RECORD_UPDATED");
      context.registerReceiver(mSubInfo_Receiver, intentFilter);
      isSubInfoRegistered = true;
    }

    // Only the working slot is monitored here, while stopMonitorSlot stops every monitor.
    if (fendeVexController.getWorkingSlotId() >= 0) {
      LogUtil.d(LOG_TAG, "startMonitorSlot()");
      SlotMonitor slotMonitor = slotMonitors.get(fendeVexController.getWorkingSlotId());
      slotMonitor.startMonitor();
    }
  }

  /**
   * The flag check avoids unregistering a receiver that was never registered, which Android
   * rejects with an IllegalArgumentException.
   */
  public void stopMonitorSlot() {
    if (isSubInfoRegistered) {
      context.unregisterReceiver(mSubInfo_Receiver);
      isSubInfoRegistered = false;
    }
    // Stops all monitors, not only the working one, so a slot switch leaves none running.
    for (SlotMonitor slotMonitor : slotMonitors) {
      LogUtil.d(LOG_TAG, "stopMonitorSlot()");
      slotMonitor.stopMonitor();
    }
  }

  public RegisterController getRegisterController() {
    return registerController;
  }

  public OrderController getOrderController() {
    return orderController;
  }

  public PayController getPayController() {
    return payController;
  }

  public LocationController getLocationController() {
    return locationController;
  }

  public FendeVexController getFendeVexController() {
    return fendeVexController;
  }

  public SuggestsController getSuggestsController() {
    return suggestsController;
  }

  public AppController getAppController() {
    return appController;
  }

  public NetworkController getNetworkController() {
    return networkController;
  }

  public MccController getMccController() {
    return mccController;
  }

  public ServiceCenterController getServiceCenterController() {
    return serviceCenterController;
  }

  public PromotionController getPromotionController() {
    return promotionController;
  }

  public AnalyticsController getAnalyticsController() {
    return analyticsController;
  }
}
