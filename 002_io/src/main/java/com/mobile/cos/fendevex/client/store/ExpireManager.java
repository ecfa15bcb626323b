/*
 * Polls every 10 seconds on a java.util.Timer thread to follow the current card's order and
 * traffic and to shut down cards whose expiration time has passed. Each run reads the current
 * order id and IMSI from SimPrefs, sends a low-time notice at most once per formal order, and
 * stores the traffic used. It then passes every card in the client's IMSI database to checkCard.
 * checkCard disables the current expired card and broadcasts the expiry, or drops expired pilot
 * cards that are not current. start and stop create and cancel the timer and task together.
 */
package com.mobile.cos.fendevex.client.store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.imsi.ImsiInfo;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.TimeUtil;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class ExpireManager {
    private static final String TAG = "ExpireManager";
    private final Context context = CosApp.getContext();
    private Timer timer;
    private ExpireTask task;
    private CosClientStub client;
    /**
     * Last valid order id seen by the task, kept across runs. An empty, -1 or 0 id in SimPrefs
     * leaves the previous value in place, and it stays null until a valid id appears.
     */
    private String currentOrderId;
    private boolean isPilot;

    public ExpireManager(CosClientStub clientStub) {
        client = clientStub;
    }

    /**
     * Sends the expiry broadcast to one fixed receiver package, with the card's IMSI under imsi
     * and its slot under slotid.
     */
    private void sendExpiredBroadcast(Context context, String imsi, int slot) {
        LogUtil.info(TAG, "sendBoardCastExpirated,slot = " + slot);
        Intent intent = new Intent("com.vivo.iroaming.pilot_expirate");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(0x20);
        intent.putExtra("imsi", imsi);
        intent.putExtra("slotid", slot);
        context.sendBroadcast(intent);
    }

    public void start() {
        LogUtil.info(TAG, "StartExipireTask");
        // While a task exists this call does nothing, so repeated calls never add a second
        // schedule. The first run comes 10 s after the call, then one every 10 s.
        if (task == null) {
            timer = new Timer();
            task = new ExpireTask();
            timer.schedule(task, 10 * 1000, 10 * 1000);
        }
    }

    public void stop() {
        LogUtil.info(TAG, "StopExipireTask");
        if (task != null) {
            task.cancel();
            task = null;
        }
        // A cancelled Timer cannot take new tasks, so it is dropped here and the next start builds
        // a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Acts only when the card's expiration time is before now and SimPrefs holds a non-empty
     * current IMSI. With no current IMSI nothing happens, even for expired cards.
     */
    public void checkCard(ImsiInfo card) {
        if (card.getExpirationTime() < TimeUtil.currentTimeMillis()) {
            boolean isPilot = card.isPilot();
            if (!SimPrefs.getInstance().getImsi().isEmpty()) {
                if (SimPrefs.getInstance().getImsi().equals(card.getImsi())) {
                    if (isPilot) {
                        SimPrefs.getInstance().incrementPilotNoBuyTime();
                        long noBuyTraffic = client.imsiDatabase.findUsage(card.getImsi());
                        SimPrefs.getInstance().addPilotNoBuyTraffic(noBuyTraffic);
                    }

                    int slot = SimPrefs.getInstance().getSlot();
                    // Order type "2" takes the disableCardByCos path. Any other value, including
                    // an empty one, takes disableCard.
                    if ("2".equals(SimPrefs.getInstance().getOrderType())) {
                        if (client.disableCardByCos(slot) == 0) {
                            LogUtil.info(TAG, "time expired,close card!");
                            sendExpiredBroadcast(context, card.getImsi(), slot);
                        }
                    } else {
                        // The broadcast follows only when the disable call returns 0. On a
                        // non-zero result the next run repeats the attempt and counts pilot no-buy
                        // usage again.
                        if (client.disableCard(slot) == 0) {
                            sendExpiredBroadcast(context, card.getImsi(), slot);
                        }
                    }
                } else {
                    // An expired card that is not current is removed with its traffic stats only
                    // when it is a pilot card; expired formal cards stay in the database.
                    if (isPilot) {
                        client.imsiDatabase.removeImsi(card.getImsi());
                        client.imsiDatabase.removeTrafficStats(card.getImsi());
                    }
                }
            }
        }
    }

    public long getUsedTraffic(String imsi, long startTime, long endTime) {
        return TrafficManager.getMobileTraffic(context, imsi);
    }

    public class ExpireTask extends TimerTask {

        /**
         * Order id of the last flow notice, or empty when none was sent; comparing against it
         * keeps the notice to one per order.
         */
        private String getNotifyOrderId() {
            return context.getSharedPreferences("IROAMING_COS_SP", Context.MODE_PRIVATE)
                    .getString("notify_order_id", "");
        }

        private void saveNotifyOrderId(String id) {
            context.getSharedPreferences("IROAMING_COS_SP", Context.MODE_PRIVATE)
                    .edit().putString("notify_order_id", id).apply();
        }

        private void sendFlowNotification() {
            saveNotifyOrderId(currentOrderId);
            Intent intent = new Intent("com.vivo.iroaming.flow_notification");
            intent.setPackage("com.mobile.iroaming");
            intent.addFlags(0x20);
            intent.putExtra("orderId", currentOrderId);
            context.sendBroadcast(new Intent(intent));
        }

        @Override
        public void run() {
            try {
                String orderId = SimPrefs.getInstance().getOrderId();
                if (!TextUtils.isEmpty(orderId)
                        && !"-1".equals(orderId) && !"0".equals(orderId)) {
                    currentOrderId = orderId;
                }

                String imsi = SimPrefs.getInstance().getImsi();
                long leftTime = 0;
                if (!TextUtils.isEmpty(imsi)) {
                    ImsiInfo imsiInfo = client.imsiDatabase.findImsi(imsi);
                    leftTime = imsiInfo.getExpirationTime() - TimeUtil.currentTimeMillis();
                    isPilot = SimPrefs.getInstance().isPilot();

                    // notify once per order when a formal (non-pilot) card has less than two hours left
                    String notifyId = getNotifyOrderId();
                    LogUtil.verbose(TAG, "run: mIsCurrentPilot=" + isPilot + " notifyId="
                            + notifyId + " mCurrentOrderId=" + currentOrderId
                            + " leftTime=" + leftTime);
                    // leftTime is negative once the card has expired, which still passes the time
                    // test. Example: a formal card with 3,600,000 ms left and an order id
                    // different from the stored one sends the notice; with 7,200,000 ms left it
                    // does not.
                    if (!isPilot && currentOrderId != null
                            && !TextUtils.equals(notifyId, currentOrderId)
                            && leftTime < 7200000L) {
                        sendFlowNotification();
                    }

                    long hasUsed = getUsedTraffic(imsi, 0, TimeUtil.currentTimeMillis());
                    LogUtil.info(TAG, "run: hasUsed=" + hasUsed);
                    client.imsiDatabase.updateTrafficUsage(imsi, hasUsed);
                }
                Iterator<ImsiInfo> iterator = client.imsiDatabase.findAllImsi().iterator();
                if (!iterator.hasNext()) {
                    return;
                }
                while (iterator.hasNext()) {
                    ImsiInfo card = iterator.next();
                    checkCard(card);
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "expiremanager error " + e.toString());
            }
        }
    }
}
