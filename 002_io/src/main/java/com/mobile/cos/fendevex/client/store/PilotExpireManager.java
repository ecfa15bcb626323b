/*
 * Runs a separate 10-second Timer loop that hands each pilot card in the client's IMSI database to
 * checkExpiry. For an expired card that is the current one, it raises the pilot no-buy count and
 * traffic from the database usage, then disables the card's slot and broadcasts the expiry when
 * that call returns 0. An expired pilot card that is not current is deleted instead. start and
 * stop create and cancel the timer and task as a pair, and a stopped manager can be started again.
 */
package com.mobile.cos.fendevex.client.store;

import android.content.Context;
import android.content.Intent;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.CosClientStub;
import com.mobile.cos.fendevex.client.imsi.ImsiInfo;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.TimeUtil;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every 10 seconds it checks only pilot cards from queryCards. An expired current card always goes
 * through disableCard.
 */
public class PilotExpireManager {
    private final Context context = CosApp.getContext();
    private Timer timer;
    private PilotCheckTask task;
    private CosClientStub client;

    public PilotExpireManager(CosClientStub clientStub) {
        client = clientStub;
    }

    private void sendExpiredBroadcast(Context context, String imsi, int slot) {
        LogUtil.info("PilotExpireManager", "sendBoardCastExpirated,slot = " + slot);
        Intent intent = new Intent("com.vivo.iroaming.pilot_expirate");
        intent.setPackage("com.mobile.iroaming");
        intent.addFlags(0x20);
        intent.putExtra("imsi", imsi);
        intent.putExtra("slotid", slot);
        context.sendBroadcast(intent);
    }

    public void start() {
        LogUtil.info("PilotExpireManager", "StartExipireTask");
        // Only the first start after construction or after stop schedules anything. The first run
        // comes 10 s later, then one every 10 s.
        if (task == null) {
            LogUtil.info("PilotExpireManager", "StartExipireTask,new task");
            timer = new Timer();
            task = new PilotCheckTask();
            timer.schedule(task, 10 * 1000, 10 * 1000);
        }
    }

    public void stop() {
        LogUtil.info("PilotExpireManager", "StopExipireTask");
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void checkExpiry(ImsiInfo card) {
        long expireTime = card.getExpirationTime();
        long currentTime = TimeUtil.currentTimeMillis();
        LogUtil.info("PilotExpireManager", "doCheckExpirate " + "expireTime=" + expireTime + " currentTime=" + currentTime);
        // Together the tests pass exactly when expireTime is before now: expireTime 1,000 with now
        // 1,500 passes, 2,000 with now 1,500 does not.
        if ((expireTime < currentTime) || (expireTime + 20000 < currentTime)) {
            if (card.getExpirationTime() < TimeUtil.currentTimeMillis()) {
                LogUtil.info("PilotExpireManager", "doCheckExpirate " + "first");
                // An empty current IMSI in SimPrefs stops all handling, including removal of other
                // expired pilot cards.
                if (!SimPrefs.getInstance().getImsi().isEmpty()) {
                    LogUtil.info("PilotExpireManager", "doCheckExpirate " + "second");
                    if (SimPrefs.getInstance().getImsi().equals(card.getImsi())) {
                        LogUtil.info("PilotExpireManager", "doCheckExpirate " + "third");
                        // Counters are updated before the disable attempt, so they still grow when
                        // disableCard returns non-zero.
                        SimPrefs.getInstance().incrementPilotNoBuyTime();
                        long noBuyTraffic = client.imsiDatabase.findUsage(card.getImsi());
                        SimPrefs.getInstance().addPilotNoBuyTraffic(noBuyTraffic);
                        int slot = SimPrefs.getInstance().getSlot();
                        if (client.disableCard(slot) == 0) {
                            LogUtil.info("PilotExpireManager", "doCheckExpirate 4");
                            sendExpiredBroadcast(context, card.getImsi(), slot);
                        }
                    } else {
                        // Any expired pilot card other than the current one is deleted from the
                        // IMSI database together with its traffic stats.
                        client.imsiDatabase.removeImsi(card.getImsi());
                        client.imsiDatabase.removeTrafficStats(card.getImsi());
                    }
                }
            }
        }
    }

    public class PilotCheckTask extends TimerTask {
        @Override
        public void run() {
            Iterator<ImsiInfo> iterator = client.imsiDatabase.findAllImsi().iterator();
            LogUtil.info("PilotExpireManager", "run");
            // An empty database ends the run early.
            if (!iterator.hasNext()) {
                return;
            }
            while (iterator.hasNext()) {
                LogUtil.info("PilotExpireManager", "run hasNext");
                ImsiInfo card = iterator.next();
                if (card.isPilot()) {
                    LogUtil.info("PilotExpireManager", "run isPilot");
                    checkExpiry(card);
                }
            }
        }
    }
}
