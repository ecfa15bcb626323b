/*
 * Measures the mobile data used by the current SIM through NetworkStatsManager and acts on it.
 * queryMobileTraffic sums received and sent bytes from a start time stored per IMSI in SimPrefs,
 * and SpeedManager reads usage through getMobileTraffic. startTrafficTask schedules a TrafficTask
 * that compares usage with the quota from the card manager's IMSI database. Once usage exceeds the
 * quota, the task disables the card in its slot, writes usage back, and sends at most one
 * low-balance notification per order. Only one task and timer exist at a time, and stopTrafficTask
 * clears both.
 */
package com.mobile.cos.fendevex.client.store;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficManager {
    private static final String TAG = "TrafficManager";
    private final Context context;
    /**
     * Preferences file holding the id of the last order that received a flow notification.
     */
    private static final String NOTIFICATION_SP_NAME = "IROAMING_COS_SP";
    private static final String NOTIFY_ORDER_ID_KEY = "notify_order_id";
    private TrafficTask trafficTask;
    private Timer timer;
    private String currentOrderId;
    private boolean currentIsPilot;
    private CosClientStub cardManager;

    public TrafficManager(Context context, CosClientStub cosClientStub) {
        this.cardManager = cosClientStub;
        this.context = context;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
    }

    /**
     * Static so SpeedManager can query usage without a TrafficManager instance; it never resets
     * the stored start time.
     */
    public static long getMobileTraffic(Context context, String imsi) {
        return queryMobileTraffic(context, imsi, false);
    }

    /**
     * With updateInitTime, the start is reset to TimeUtil.toStartTime of now and saved; a stored 0
     * falls back to the order's buy time. On an exception, the total summed so far is returned,
     * which is 0 if nothing was summed. With updateInitTime, the total is also saved as the
     * initial usage.
     */
    public static long queryMobileTraffic(Context context, String imsi, boolean updateInitTime) {
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        long total = 0L;
        String orderId = SimPrefs.getInstance().getOrderId();
        long startTime = SimPrefs.getInstance().getInitUsedTrafficTime(imsi);
        if (updateInitTime) {
            startTime = TimeUtil.toStartTime(TimeUtil.now());
            SimPrefs.getInstance().saveInitUsedTrafficTime(imsi, startTime);
        }
        if (startTime == 0L) {
            startTime = TimeUtil.toStartTime(SimPrefs.getInstance().getOrderBuyTime(orderId));
            SimPrefs.getInstance().saveInitUsedTrafficTime(imsi, startTime);
        }
        try {
            String orderType = SimPrefs.getInstance().getOrderType();
            // For order type "2", usage is summed over the comma-separated subscriber ids stored
            // under the order id in the "yidian_sim" preferences.
            if ("2".equals(orderType)) {
                SharedPreferences data = CosApp.getContext().getSharedPreferences("yidian_sim", Context.MODE_PRIVATE);
                LogUtil.verbose(TAG, "getMobileTxRxBytes orderId is " + orderId);
                if (!TextUtils.isEmpty(orderId)) {
                    String orderIds = data.getString(orderId, "");
                    // An empty stored string splits into one empty element, which the isEmpty
                    // check skips, leaving total 0.
                    String[] split = orderIds.split(",");
                    LogUtil.verbose(TAG, "getMobileTxRxBytes " + orderId);
                    if (split != null && split.length > 0) {
                        if (startTime < 0) {
                            startTime = 0L;
                        }
                        for (String subscriberId : split) {
                            LogUtil.verbose(TAG, "iiChild  startTime " + startTime);
                            if (!TextUtils.isEmpty(subscriberId)) {
                                // Network type 0 is ConnectivityManager.TYPE_MOBILE, and an end of
                                // Long.MAX_VALUE covers all data up to now.
                                NetworkStats.Bucket trafficStats = networkStatsManager.querySummaryForDevice(0, subscriberId, startTime, Long.MAX_VALUE);
                                if (trafficStats != null) {
                                    LogUtil.verbose(TAG, "iiChild  traffic " + trafficStats.getRxBytes() + trafficStats.getTxBytes());
                                    total = total + trafficStats.getRxBytes() + trafficStats.getTxBytes();
                                }
                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(imsi)) {
                // The query starts 30 days (2,592,000,000 ms) before the stored start, or at 0
                // when no start is stored.
                NetworkStats.Bucket bucket = networkStatsManager.querySummaryForDevice(0, imsi, startTime != 0L ? startTime - 30L * 24 * 60 * 60 * 1000 : 0, Long.MAX_VALUE);
                if (bucket != null) {
                    total = (bucket.getRxBytes() + bucket.getTxBytes());
                }
            }
        } catch (Exception ex) {
            LogUtil.info(TAG, "exception = " + ex.toString());
        }
        if (updateInitTime) {
            SimPrefs.getInstance().saveInitUsedTraffic(imsi, total);
        }
        LogUtil.info(TAG, "getMobileTxRxBytesStatic orderId is " + orderId + " startTime=" + startTime + " total = " + total + " init = " + SimPrefs.getInstance().getInitUsedTraffic(imsi));
        return total;
    }

    private String getNotifyOrderId() {
        return context.getSharedPreferences(NOTIFICATION_SP_NAME, Context.MODE_PRIVATE)
                .getString(NOTIFY_ORDER_ID_KEY, "");
    }

    private void saveNotifyOrderId(String orderId) {
        context.getSharedPreferences(NOTIFICATION_SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(NOTIFY_ORDER_ID_KEY, orderId).apply();
    }

    private void sendFlowNotification() {
        // The order id is saved before sending, so later task runs skip this order.
        saveNotifyOrderId(currentOrderId);
        Intent intent = new Intent("com.vivo.iroaming.flow_notification");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("orderId", currentOrderId);
        context.sendBroadcast(new Intent(intent));
    }

    private void sendTrafficUsedBroadcast(String imsi, int slot, boolean isPilot) {
        LogUtil.info(TAG, "sendBoardCastTrafficUsed");
        Intent intent = new Intent("com.vivo.iroaming.traffic_used");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("imsi", imsi);
        intent.putExtra("slot", slot);
        intent.putExtra("ispilot", isPilot);
        CosApp.getContext().sendBroadcast(intent);
    }

    /**
     * Schedules nothing unless an IMSI is set, no task exists and the database quota is positive.
     * checkTime is the period in ms and must be positive for Timer.schedule; the first run comes
     * after 10 s.
     */
    public void startTrafficTask(long checkTime) {
        LogUtil.info(TAG, "StartTrafficTask checkTime=" + checkTime);
        String imsi = SimPrefs.getInstance().getImsi();
        LogUtil.info(TAG, "StartTrafficTask");
        if (!imsi.isEmpty() && this.trafficTask == null) {
            LogUtil.info(TAG, "StartTrafficTask second");
            int slot = SimPrefs.getInstance().getSlot();
            long quota = this.cardManager.imsiDatabase.findQuota(imsi);
            LogUtil.info(TAG, "StartTrafficTask third quota=" + quota);
            if (quota > 0) {
                LogUtil.info(TAG, "StartTrafficTask fourth");
                this.timer = new Timer();
                this.trafficTask = new TrafficTask(slot, quota);
                timer.schedule(trafficTask, 10000L, checkTime);
            }
        }
    }

    /**
     * Like startTrafficTask, but the caller supplies the IMSI used to look up the quota. Each run
     * still reads the IMSI from SimPrefs.
     */
    public void startTrafficTaskForce(long checkTime, String imsi) {
        LogUtil.info(TAG, "StartTrafficTaskForce ii ");
        if (!imsi.isEmpty() && this.trafficTask == null) {
            int slot = SimPrefs.getInstance().getSlot();
            long quota = this.cardManager.imsiDatabase.findQuota(imsi);
            if (quota > 0) {
                this.timer = new Timer();
                this.trafficTask = new TrafficTask(slot, quota);
                timer.schedule(trafficTask, 10000L, checkTime);
            }
        }
    }

    public void stopTrafficTask() {
        LogUtil.info(TAG, "StopTrafficTask");
        if (this.trafficTask != null) {
            this.trafficTask.cancel();
            this.trafficTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public long getUsedTraffic(String imsi, long startTime, long endTime) {
        return getMobileTraffic(this.context, imsi);
    }

    /**
     * slot and quota are fixed when the task is created. The card is disabled in that slot, while
     * the broadcast reports the slot currently stored in SimPrefs.
     */
    public class TrafficTask extends TimerTask {
        private final int slot;
        private long quota;

        public TrafficTask(int slot, long quota) {
            this.slot = slot;
            this.quota = quota;
        }

        @Override
        public void run() {
            try {
                String orderId = SimPrefs.getInstance().getOrderId();
                LogUtil.verbose(TAG, "TrafficManager run1 " + orderId);
                // Only usable order ids replace currentOrderId; empty, "-1" and "0" keep the
                // previous value.
                if (!TextUtils.isEmpty(orderId) && !"-1".equals(orderId) && !"0".equals(orderId)) {
                    currentOrderId = orderId;
                }
                String imsi = SimPrefs.getInstance().getImsi();
                LogUtil.verbose(TAG, "TrafficManager run2 ");
                if (imsi.isEmpty()) {
                    return;
                }
                long hasUsed = getUsedTraffic(imsi, 0L, TimeUtil.now());
                LogUtil.info(TAG, "hasUsed = " + hasUsed + ",quota = " + this.quota);
                if (hasUsed > this.quota) {
                    int currentSlot = SimPrefs.getInstance().getSlot();
                    boolean isPilot = SimPrefs.getInstance().isPilot();
                    LogUtil.info(TAG, "isPilot=" + isPilot);
                    if (isPilot) {
                        SimPrefs.getInstance().incrementPilotNoBuyTime();
                        SimPrefs.getInstance().addPilotNoBuyTraffic(hasUsed);
                    }
                    String orderType = SimPrefs.getInstance().getOrderType();
                    if ("2".equals(orderType)) {
                        // A return of 0 counts as success, and the used-up broadcast is sent only
                        // then. Order type "2" goes through disableCardByCos, and other types
                        // through disableCard.
                        if (cardManager.disableCardByCos(this.slot) == 0) {
                            LogUtil.info(TAG, "used up,close card!");
                            sendTrafficUsedBroadcast(imsi, currentSlot, isPilot);
                        }
                    } else {
                        if (cardManager.disableCard(this.slot) == 0) {
                            LogUtil.info(TAG, "used up,close card!");
                            sendTrafficUsedBroadcast(imsi, currentSlot, isPilot);
                        }
                    }
                }
                // Usage is written first, then quota and usage are read back from the database, so
                // the notification check uses the stored values rather than this task's quota.
                cardManager.imsiDatabase.updateTrafficUsage(imsi, hasUsed);
                long quota = cardManager.imsiDatabase.findQuota(imsi);
                long baseTraffic = cardManager.imsiDatabase.findUsage(imsi);
                long remainingTime = cardManager.imsiDatabase.findImsi(imsi).getExpirationTime() - TimeUtil.now();
                currentIsPilot = SimPrefs.getInstance().isPilot();
                String notifyId = getNotifyOrderId();
                LogUtil.verbose(TAG, "mIsCurrentPilot=" + currentIsPilot + " notifyId=" + notifyId + " mCurrentOrderId=" + currentOrderId);
                if (!currentIsPilot) {
                    if (currentOrderId != null && !TextUtils.equals(notifyId, currentOrderId)) {
                        // For non-pilot orders not yet notified, a notice is sent when less than 2
                        // hours (7,200,000 ms) of validity or less than 15 MiB (15,728,640 bytes)
                        // of quota remain. Example: quota 100 MiB with 90 MiB used leaves 10 MiB,
                        // so it sends.
                        if (remainingTime < 2L * 60 * 60 * 1000 || quota - baseTraffic < 15L * 1024 * 1024) {
                            LogUtil.debug(TAG, "sendBase");
                            sendFlowNotification();
                        }
                    }
                }
            } catch (Exception ex) {
                // Catching everything keeps the Timer thread alive for later runs.
                LogUtil.error(TAG, "traffice error " + ex.toString());
            }
        }
    }
}
