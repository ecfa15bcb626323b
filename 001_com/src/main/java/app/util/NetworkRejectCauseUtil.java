/*
 * Collects cellular packet-domain registration snapshots (registration state, reject cause,
 * registered PLMN) from service-state callbacks and lets callers look up the most relevant
 * rejection. registerServiceState must run on the main thread. It resets the shared list, binds a
 * TelephonyManager to the subscription in the given SIM slot when phone-state permission is
 * granted, and registers a TelephonyCallback on API 31+ or a PhoneStateListener before that. Each
 * callback reads the registration info through reflection and prepends it to infoDataList, newest
 * first. Once a caller of getRejectCauses or findRejectCauseInfo sets rejectCauseEnabled, new
 * states are no longer recorded. unregisterServiceState clears both the list and the manager, and
 * each block that reads or writes the list locks on the same string literal.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class NetworkRejectCauseUtil {
  private static final String TAG = "NRRejectCauseUtil";
  private static TelephonyManager telephonyManager;
  private static PhoneStateListener phoneStateListener;
  private static ServiceStateCallback serviceStateCallback;
  /**
   * Newest entries come first; the field is null before registration and after unregistering, and
   * the readers then return null.
   */
  private static LinkedList<RegistrationInfoData> infoDataList;

  /**
   * Reflective handles looked up lazily on first use and reused by every later call.
   */
  private static volatile Method getNetworkRegistrationInfoMethod;
  private static volatile Method getRejectCauseMethod;
  private static volatile Method getRegStateMethod;

  /**
   * Once set by a reader, further service-state updates stop being recorded until
   * registerServiceState resets it.
   */
  private static volatile boolean rejectCauseEnabled;

  /**
   * Returns raw info strings with duplicates skipped. Each string is added to the front while the
   * list is walked newest first, so the result ends up oldest first: list [C, B, A] yields [A, B,
   * C].
   */
  public static List<String> getRejectCauses() {
    if (CollectionUtil.isEmpty(infoDataList)) {
      return null;
    }
    rejectCauseEnabled = true;
    LinkedList<String> list = new LinkedList<>();
    synchronized ("NRRejectCauseUtil") {
      for (RegistrationInfoData registrationInfoData : infoDataList) {
        if (registrationInfoData != null
            && registrationInfoData.getRawInfo() != null
            && !list.contains(registrationInfoData.getRawInfo())) {
          list.addFirst(registrationInfoData.getRawInfo());
        }
      }
    }

    return list;
  }

  /**
   * The first pass returns the newest denied entry whose PLMN matches plmns. The second pass
   * returns the newest not-registered or unknown-state entry with a non-zero reject cause; failing
   * that, the newest such entry with cause 0; failing that, null.
   */
  public static RegistrationInfoData findRejectCauseInfo(final Set<String> plmns) {
    if (CollectionUtil.isEmpty(infoDataList)) {
      return null;
    }
    rejectCauseEnabled = true;
    RegistrationInfoData networkRegistrationInfoData = null;
    synchronized ("NRRejectCauseUtil") {
      for (RegistrationInfoData registrationInfoData : infoDataList) {
        if (!registrationInfoData.isRegistrationDenied()
            || !registrationInfoData.matchesPlmn(plmns)) {
          continue;
        }
        return registrationInfoData;
      }
      for (RegistrationInfoData registrationInfoData : infoDataList) {
        if (registrationInfoData.isNotRegisteredState()
            || registrationInfoData.isUnknownState()) {
          if (!registrationInfoData.hasNoRejectCause()) {
            return registrationInfoData;
          }
          if (null == networkRegistrationInfoData) {
            networkRegistrationInfoData = registrationInfoData;
          }
        }
      }
    }
    return networkRegistrationInfoData;
  }

  /**
   * Synchronized at method level; returns null on null input, below API 28, when the reflective
   * result is null, or on any Throwable.
   */
  synchronized private static RegistrationInfoData fetchRegistrationInfo(
      final ServiceState serviceState) {
    if (null == serviceState) {
      return null;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return null;
    }
    try {
      String rejectCauseMethodName;
      String regStateMethodName;
      String plmn = "";
      Object result = null;
      // API 29+ asks for packet-domain info over WWAN; API 28 calls getNetworkRegistrationStates
      // with arguments 1 and 2 and uses the older getter names.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (getNetworkRegistrationInfoMethod == null) {
          getNetworkRegistrationInfoMethod = ServiceState.class.getMethod(
              "getNetworkRegistrationInfo",
              int.class, int.class);
        }
        result = getNetworkRegistrationInfoMethod.invoke(
            serviceState,
            NetworkRegistrationInfo.DOMAIN_PS,
            android.telephony.AccessNetworkConstants.TRANSPORT_TYPE_WWAN
        );
        rejectCauseMethodName = "getRejectCause";
        regStateMethodName = "getRegistrationState";
        // The PLMN is read only on API 30+; otherwise it stays empty, which makes matchesPlmn
        // accept any set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && result instanceof NetworkRegistrationInfo) {
          NetworkRegistrationInfo registrationInfo = (NetworkRegistrationInfo) result;
          plmn = registrationInfo.getRegisteredPlmn();
        }
      } else {
        if (getNetworkRegistrationInfoMethod == null) {
          getNetworkRegistrationInfoMethod = ServiceState.class.getMethod(
              "getNetworkRegistrationStates",
              int.class, int.class);
        }
        result = getNetworkRegistrationInfoMethod.invoke(
            serviceState,
            1,
            2);

        rejectCauseMethodName = "getReasonForDenial";
        regStateMethodName = "getRegState";
      }
      if (result == null) {
        return null;
      }
      if (getRejectCauseMethod == null) {
        getRejectCauseMethod = result.getClass().getMethod(rejectCauseMethodName);
      }
      Object rejectCause = getRejectCauseMethod.invoke(result);
      if (getRegStateMethod == null) {
        getRegStateMethod = result.getClass().getMethod(regStateMethodName);
      }
      Object regState = getRegStateMethod.invoke(result);
      // The int casts assume both getters return int; a mismatch throws, is caught below, and
      // yields null.
      return new RegistrationInfoData((int) regState, (int) rejectCause,
          serviceState.toString(), result.toString(), plmn);
    } catch (Throwable exception) {
      VLog.w(TAG, "getNetworkRegistrationInfo: " + exception);
    }
    return null;
  }

  private static void handleCommonServiceState(ServiceState serviceState) {
    if (serviceState == null) {
      return;
    }
    // After a reader has run, later updates are only logged and then dropped.
    if (rejectCauseEnabled) {
      VLog.i(TAG, "onCommonServiceStateChanged: already enable end");
      return;
    }
    VLog.i(TAG, "onCommonServiceStateChanged:" + serviceState);
    RegistrationInfoData networkRegistrationInfoData = fetchRegistrationInfo(serviceState);
    VLog.i(TAG, networkRegistrationInfoData == null ? "NetworkRegistrationInfoData is null"
        : networkRegistrationInfoData.toString());
    synchronized ("NRRejectCauseUtil") {
      // infoDataList is null after unregistering, so late callbacks are discarded.
      if (infoDataList != null && networkRegistrationInfoData != null) {
        infoDataList.addFirst(networkRegistrationInfoData);
        VLog.e(TAG, "networkRegistrationInfoDataList size1: " + infoDataList.size());
      }
    }
  }

  /**
   * Used only on API 31+; forwards each change to the shared handler.
   */
  @RequiresApi(api = Build.VERSION_CODES.S)
  private static class ServiceStateCallback extends TelephonyCallback
      implements TelephonyCallback.ServiceStateListener {
    @Override
    public void onServiceStateChanged(@NonNull ServiceState service) {
      handleCommonServiceState(service);
    }
  }

  static void handleServiceState(final ServiceState serviceState) {
    handleCommonServiceState(serviceState);
  }

  public static void registerServiceState(int index) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    // A call from any other thread registers nothing and only logs.
    if (!Looper.getMainLooper().isCurrentThread()) {
      VLog.i(TAG, "registerServiceState must in main thread");
      return;
    }
    // Each registration starts a fresh list and re-enables recording.
    rejectCauseEnabled = false;
    infoDataList = new LinkedList<>();
    telephonyManager = (TelephonyManager) BaseLib.getContext()
        .getSystemService(Context.TELEPHONY_SERVICE);
    // Without READ_PHONE_STATE, or with no active subscription in the slot, the default
    // TelephonyManager is used.
    if (PackageManager.PERMISSION_GRANTED
        == ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.READ_PHONE_STATE)) {
      SubscriptionManager subscriptionManager = SubscriptionManager.from(BaseLib.getContext());
      SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(
          index);
      if (subscriptionInfo != null) {
        int subid = subscriptionInfo.getSubscriptionId();
        telephonyManager = telephonyManager.createForSubscriptionId(subid);
      }
    }
    VLog.i(TAG, "registerServiceState");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      serviceStateCallback = new ServiceStateCallback();
      telephonyManager.registerTelephonyCallback(
          BaseLib.getContext().getMainExecutor(), serviceStateCallback);
    } else {
      phoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
          super.onServiceStateChanged(serviceState);
          handleServiceState(serviceState);
        }
      };
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }
  }

  /**
   * Unregisters the listener type that matches the API level, then drops the list and the manager
   * so a repeated call returns early.
   */
  public static void unregisterServiceState() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return;
    }
    if (telephonyManager == null) {
      return;
    }
    VLog.i(TAG, "unregisterServiceState");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      telephonyManager.unregisterTelephonyCallback(serviceStateCallback);
    } else {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
    infoDataList = null;
    telephonyManager = null;
  }

  /**
   * Snapshot of one registration reading; the state and cause codes are compared against fixed
   * integers in the predicates below.
   */
  public static class RegistrationInfoData {
    private int registrationState;
    private int rejectCause;

    private String serviceStateText;
    private String rawInfo;
    private String plmn;

    public RegistrationInfoData(int registrationState, int rejectCause, String serviceStateText,
        String rawInfo, String plmn) {
      this.registrationState = registrationState;
      this.rejectCause = rejectCause;
      this.serviceStateText = serviceStateText;
      this.rawInfo = rawInfo;
      this.plmn = plmn;
    }

    public String getRawInfo() {
      return rawInfo;
    }

    public int getRegistrationState() {
      return registrationState;
    }

    public int getRejectCause() {
      return rejectCause;
    }

    public String getServiceStateText() {
      return serviceStateText;
    }

    /**
     * True only for reject causes 7, 8, 11, 12, 14 and 35.
     */
    public boolean isRetryableRejectCause() {
      return rejectCause == 7
          || rejectCause == 8
          || rejectCause == 11
          || rejectCause == 12
          || rejectCause == 14
          || rejectCause == 35;
    }

    public boolean isRegistrationDenied() {
      return registrationState == 3;
    }

    public boolean isNotRegisteredState() {
      return registrationState == 0
          || registrationState == 2;
    }

    public boolean isUnknownState() {
      return registrationState == 4;
    }

    public boolean hasNoRejectCause() {
      return rejectCause == 0;
    }

    /**
     * Matches anything when the set is empty or this entry has no PLMN; otherwise the PLMN must be
     * in the set.
     */
    public boolean matchesPlmn(final Set<String> plmnCollection) {
      if (CollectionUtil.isNotEmpty(plmnCollection)
          && !TextUtils.isEmpty(plmn)) {
        return plmnCollection.contains(plmn);
      } else {
        return true;
      }
    }

    /**
     * Leaves out serviceStateText and rawInfo.
     */
    @Override
    public String toString() {
      return "NetworkRegistrationInfoData{registrationState=" + registrationState + ", rejectCause="
          + rejectCause + ", plmn='" + plmn + "'}";
    }
  }
}
