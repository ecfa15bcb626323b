/*
 * Acts as the Binder entry point for a virtual SIM client: it stores card records, enables and
 * disables cards, and runs the background tasks tied to an active card. Records live in
 * imsiDatabase, keyed by an id string; pilot (trial) profiles come from pilotIiStore. Enabling
 * takes one of two paths. A local profile goes through enableCard, then enableLocalCard, then
 * enableVsimCard into CardManager. A remote order goes through enableCardNew or enableCardNewAgain
 * into clientService.startSocketConnect. The SimPrefs singleton is the shared state: enabling
 * saves the active slot, ids, pilot flag and order, and restoring, disabling and traffic
 * accounting read them back. setBridgeService must run before the bridge-dependent steps (events,
 * RAT, permitted uids) do anything, and release() stops every task.
 */
package com.mobile.cos.fendevex.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.TextUtils;

import com.mobile.cos.iroaming.CosInvoker;
import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.ICosServiceCallback;
import com.mobile.cos.fendevex.client.store.ExpireManager;
import com.mobile.cos.fendevex.client.store.PilotExpireManager;
import com.mobile.cos.fendevex.client.store.SimPrefs;
import com.mobile.cos.fendevex.client.store.SpeedManager;
import com.mobile.cos.fendevex.client.store.TrafficManager;
import com.mobile.cos.fendevex.client.plmn.PilotDatabase;
import com.mobile.cos.fendevex.client.plmn.PlmnInfo;
import com.mobile.cos.fendevex.client.plmn.ProfileBuilder;
import com.mobile.cos.fendevex.client.plmn.SimProfile;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.cos.fendevex.client.util.ApnManager;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.ProfileCodec;
import com.mobile.cos.fendevex.client.util.SimUtils;
import com.mobile.cos.fendevex.client.util.StateHolder;
import com.mobile.cos.fendevex.client.util.TimeUtil;
import com.mobile.cos.fendevex.client.imsi.ImsiDatabase;
import com.mobile.cos.fendevex.client.imsi.ImsiInfo;
import com.mobile.cos.fendevex.client.imsi.IiProfileBuilder;
import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;

import fendevex.bridge.BridgeInterface;

import io.vsim.card.Card;
import io.vsim.profile.CardProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

// 软卡客户端的Binder, 管理卡的激活、停用和相关任务
public class CosClientStub extends Binder {

    /**
     * Host service. Many delegating methods check it for null, but the enable and disable paths
     * call it directly, so it must be set before those run.
     */
    public CosClientService clientService;
    /**
     * Card records keyed by id, each holding the encoded profile string, traffic stats and
     * permitted package names.
     */
    public final ImsiDatabase imsiDatabase;
    /**
     * Pilot profiles. Every lookup in this class uses profile type "A".
     */
    public final PilotDatabase pilotIiStore;
    /**
     * Traffic accounting task. release() sets it to null, so only the null-checked start and stop
     * methods are usable after release.
     */
    public TrafficManager trafficStatsTask;
    private Context context;
    /**
     * Single callback slot. Registering replaces the previous callback rather than adding another.
     */
    ICosServiceCallback callback = null;
    /**
     * Null until setBridgeService receives a non-null service. Every use below is guarded, so
     * bridge calls are silently skipped while it is null.
     */
    private BridgeInterface bridgeService;

    public final CardManager cardManager;
    /**
     * Expiry checker. It is started by the constructor and restarted by enableCard and
     * startTimeTask.
     */
    public ExpireManager trafficTimer = null;
    /**
     * Created lazily the first time a pilot card is enabled or restored, then stopped and set back
     * to null by disableCard and release.
     */
    public PilotExpireManager pilotExpireTimer = null;
    public SpeedManager speedManager = null;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the stub must be
     * created on a thread that has one. It carries only the retries of
     * checkAndRestoreCardForPartner.
     */
    private  android.os.Handler handler = new android.os.Handler();

    /**
     * Builds both stores and the card manager, and starts trafficTimer at once, so the expiry
     * check runs from construction rather than from the first enable.
     */
    public CosClientStub(Context context, CosClientService service) {
        new Handler();
        this.context = context;
        imsiDatabase = new ImsiDatabase(context);
        pilotIiStore = new PilotDatabase(context);
        trafficStatsTask = new TrafficManager(CosApp.a(),this);
        cardManager = new CardManager(context);
        clientService = service;
        trafficTimer = new ExpireManager(this);
        if (trafficTimer != null) {
            trafficTimer.start();
        }
        speedManager = new SpeedManager(CosApp.a());
    }

    /**
     * Adds the APN for an enabled card. The apn comes from the stored record; the numeric comes
     * from the first HPLMN of the decoded profile (decode with mode 1, then parse as a
     * CardProfile); the APN is added under the iccid and clientService re-checks APNs. Any failure
     * is only logged, including a missing record, which surfaces as an exception from the null
     * record, and leaves the APN unchanged.
     */
    private void addApnFromProfile(String iccid) {
        String apn = "";
        String numeric = "";
        ApnManager apnManager = new ApnManager(CosApp.a());
        try {
            apn = getIi(iccid).getApn();
            getIi(iccid);
            numeric = CardProfile.parseFrom(
                    ProfileCodec.decode(getIi(iccid).getProfileStr(), 1)
            ).getUsimProfile().getHplmn(0).getPlmn();
            apnManager.addApn(apn, numeric, iccid);
            clientService.checkApn();
        } catch (Exception e) {
            LogUtil.errorWithThrowable("CosClientStub_cos",
                    "Unable to parse from profile file in assets", e);
            LogUtil.error("CosClientStub_cos", "exception = " + e.toString());
        }
        LogUtil.debug("CosClientStub_cos", "addApn: "+ apn + ",numric = " + numeric);
    }

    /**
     * 查询指定卡槽当前激活的号码
     * @param slot
     * @return imsi, 卡槽不匹配时为空
     */
    public String lookupCard(int slot) {
        // Returns the stored imsi only when the asked slot equals the saved slot. For example,
        // with saved slot 1, lookupCard(0) returns an empty string.
        String imsi = "";
        int tempSlot = SimPrefs.getInstance().getSlot();
        if (tempSlot == slot) {
            imsi = SimPrefs.getInstance().getImsi();
        }
        LogUtil.info("CosClientStub_cos", "lookupCard(),tempSlot = " + tempSlot + "slot = " + slot);
        return imsi;
    }

    // Slot the COS reports for its card (set-sim-mode message): APDUs and events go there.
    public void setSlotId(int slot) {
        LogUtil.info("CosClientStub_cos", "setSlotId " + slot);
        // Without a host service, the reported slot is only logged and has no other effect.
        if (clientService != null) {
            clientService.setVsimStatus(slot);
        }
    }

    /**
     * True only while CardManager reports a card active; no stored record or SimPrefs state is
     * consulted.
     */
    public boolean isCardReady() {
        return cardManager.isCardActive();
    }
    public CardManager getCardManager() {
        return cardManager;
    }

    /**
     * 查找配置文件
     * @param id
     * @return 0 存在, 1 不存在
     */
    public int findIi(String id) {
        LogUtil.info("CosClientStub_cos", "findIi()");
        ImsiInfo ii = imsiDatabase.findImsi(id);
        if (ii == null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 解密ki生成Card配置, 并添加到数据库
     * @param id
     * @return 0 成功, 1 失败
     */
    public int addIi(String id, String ki, String opc,
                               String iccid, String acc, String msisdn,
                               String apn, int rat, String spn,
                               List<String> ehplmns, String hplmn, List<String> oplmns, List<String> fplmns,
                               int authAlg, int regMode, boolean supportCall, long expirationTime) {
        LogUtil.info("CosClientStub_cos", "addIi()");
        // ki arrives encrypted and is decrypted with SecKeyUtil before the profile is built.
        // capKey and hashKey are left empty here, unlike addImsiV1.
        String profileStr = IiProfileBuilder.buildProfile(id, SecKeyUtil.decrypt(ki), opc,
                iccid, acc, msisdn, apn, rat, spn, ehplmns, hplmn, oplmns, fplmns, authAlg,
                regMode, supportCall,
                expirationTime, "","");
        // Upsert, so an existing id is replaced. The record is saved as non-pilot with record
        // version 2, and only a failed upsert returns 1.
        if (!imsiDatabase.upsertImsi(ImsiInfo.create(id, iccid, acc, apn, rat,
                false, authAlg, expirationTime, profileStr, supportCall,"","", 2))) {
            return 1;
        }
        return 0;
    }

    /**
     * Stores identity, expiry, call flag and RAT only. No profile is built: the profile string,
     * acc and apn are empty and authAlg is -1.
     */
    public int addIiMinimal(String id,String iccid, boolean supportCall, long expirationTime,int rat) {
        LogUtil.info("CosClientStub_cos", "addIi()");
        if (!imsiDatabase.upsertImsi(ImsiInfo.create(id, iccid, "", "", rat,
                false, -1, expirationTime, "", supportCall, "", "", 2))) {
            return 1;
        }
        return 0;
    }

    /**
     * 解密ki生成Card配置, 并添加到数据库
     * @param id
     * @return 0 成功, 1 失败
     */
    public int addImsiV1(String id, String ki, String opc,
                         String iccid, String acc, String msisdn,
                         String apn, int rat, String spn,
                         List<String> ehplmns, String hplmn, List<String> oplmns, List<String> fplmns,
                         int authAlg, int regMode, boolean supportCall, long expirationTime,
                         boolean isPilot, String capKey, String hashKey, int version) {
        // Same as addIi, except that the pilot flag, capKey, hashKey and record version come from
        // the caller, and the two keys also go into the built profile.
        LogUtil.info("CosClientStub_cos", "addImsiV1()");

        String profileStr = IiProfileBuilder.buildProfile(id, SecKeyUtil.decrypt(ki), opc,
                iccid, acc, msisdn, apn, rat, spn, ehplmns, hplmn, oplmns, fplmns,
                authAlg, regMode, supportCall,
                expirationTime, capKey,hashKey);
        if (!imsiDatabase.upsertImsi(ImsiInfo.create(id, iccid, acc, apn, rat,
                isPilot, authAlg, expirationTime, profileStr, supportCall,capKey,hashKey, version))) {
            return 1;
        }
        return 0;
    }

    /**
     * 删除配置文件
     * @param id
     * @return 0 成功, 1 失败
     */
    public int removeIi(String id) {
        LogUtil.info("CosClientStub_cos", "removeIi()");
        // Maps the store's boolean result to the 0 and 1 codes used throughout this class.
        if (!imsiDatabase.removeImsi(id)) {
            return 1;
        }
        return 0;
    }

    /**
     * 更新到期日
     * @param id
     * @return 0 成功, 1 失败
     */
    public int updateIiExpirationTime(String id, long expirationTime) {
        LogUtil.info("CosClientStub_cos", "updateIiExpirationTime()");
        // Changes only the stored expiry. A running ExpireManager reads the record; this method
        // does not restart it.
        if (!imsiDatabase.updateExpirationTime(id, expirationTime)) {
            return 1;
        }
        return 0;
    }

    /**
     * 更新流量统计
     * @param stats
     * @return 0 成功, 1 失败
     */
    public int upsertIiTrafficStats(ImsiTrafficStats stats) {
        LogUtil.info("CosClientStub_cos", "upsertIiTrafficStats()");
        // Insert-or-replace keyed by the id inside stats. enableCard later uses the presence of
        // these stats to decide whether to start the traffic and speed tasks.
        if (!imsiDatabase.upsertTrafficStats(stats)) {
            return 1;
        }
        return 0;
    }

    /**
     * 删除trafficStats
     * @param id
     * @return 0 成功, 1 失败
     */
    public int removeIiTrafficStats(String id) {
        LogUtil.info("CosClientStub_cos", "removeIiTrafficStats()");
        // Removes only the stats row; the card record itself stays.
        if (!imsiDatabase.removeTrafficStats(id)) {
            return 1;
        }
        return 0;
    }

    /**
     * 查找trafficStats
     * @param id
     * @return
     */
    public ImsiTrafficStats findIiTrafficStats(String id) {
        LogUtil.info("CosClientStub_cos", "findIiTrafficStats()");
        // Returns whatever the store gives for a missing id; no default object is built here.
        return imsiDatabase.findTrafficStats(id);
    }

    /**
     * 注册回调接口
     * @param cb
     * @return
     */
    public int registerCallback(ICosServiceCallback cb) {
        // The argument is stored even when null, so registering null clears any existing callback
        // and returns 1.
        callback = cb;
        if (cb == null) {
            LogUtil.debug("CosClientStub_cos", "registerCallback() - null cb");
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 注销回调接口
     * @param cb
     * @return
     */
    public int unregisterCallback(ICosServiceCallback cb) {
        // The argument is ignored: whatever callback is registered is cleared.
        callback = null;
        return 0;
    }

    // 设置服务
    public void setBridgeService(BridgeInterface service) {
        // With a service, it is wrapped in an AccountLoginManager for the card manager. If
        // SimPrefs still holds an imsi from an earlier session, the card is restored. Any
        // exception from that restore is swallowed, so binding itself always completes.
        if (service != null) {
            LogUtil.info("CosClientStub_cos", "setBridgeService");
            bridgeService = service;
            AccountLoginManager loginManager = new AccountLoginManager(bridgeService);
            cardManager.setAccountLoginManager(loginManager);
            String lastImsi = SimPrefs.getInstance().getImsi();
            if (!lastImsi.isEmpty()) {
                try {
                    checkAndRestoreCard();
                } catch (Exception e) {
                }
            }
        } else {
            bridgeService = null;
            cardManager.setAccountLoginManager(null);
        }
    }

    /**
     * The active card on slot 0 is removed first, so the restore below starts from an empty slot.
     */
    private void checkAndRestoreCard() {
        LogUtil.info("CosClientStub_cos", "checkAndRestoreCard");
        if (cardManager.isCardActive()) {
            cardManager.removeCard(0);
        }
        // Order type "2" marks a remote-order card. Its slot, iccid (stored under the key "imsi")
        // and order id are read from the "vsim_info" preferences and handed to the reconnect path.
        if ("2".equals(SimPrefs.getInstance().getOrderType())) {
            SharedPreferences sp = CosApp.a().getSharedPreferences("vsim_info", Context.MODE_PRIVATE);
            int slot = sp.getInt("slot", -1);
            String iccid = sp.getString("imsi", "");
            String orderId = sp.getString("orderId", "");
             enableCardNewAgain(slot, orderId, iccid);
        } else {
            LogUtil.info("CosClientStub_cos", "active ii is not null,restore card!");
            String iccid = SimPrefs.getInstance().getProfile();
            int slot = SimPrefs.getInstance().getSlot();
            // The saved profile from SimPrefs is what gets turned into a Card, the same way
            // enableVsimCard uses a record's profile string.
            Card card = cardManager.createCard(iccid);
            boolean success = false;
            // StateHolder.status 2 selects a full insert, with a throwaway reboot flag; any other
            // status uses restoreCard.
            if (StateHolder.status == 2) {
                boolean[] isRebootCosOk = {false};
                success = cardManager.insertCard(slot, card, isRebootCosOk);
            } else {
                success = cardManager.restoreCard(slot, card);
            }
            if (success) {
                // After a successful restore, the same tasks as enableCard are started. Non-pilot
                // cards get traffic and speed tasks, and speedManager is recreated if release()
                // set it to null. Pilot cards get the expiry timer and the traffic task.
                if (!SimPrefs.getInstance().isPilot()) {
                    trafficStatsTask.startTrafficTask(10000L);
                    if (speedManager != null) {
                        LogUtil.info("CosClientStub_cos", "mSpeedManage not null" );
                        speedManager.startSpeedTask();
                    } else {
                        LogUtil.info("CosClientStub_cos", "mSpeedManage is null" );
                        speedManager = new SpeedManager(CosApp.a());
                        speedManager.startSpeedTask();
                    }
                } else {
                    if (pilotExpireTimer == null) {
                        pilotExpireTimer = new PilotExpireManager(this);
                    }
                    pilotExpireTimer.start();
                    trafficStatsTask.startTrafficTask(10000L);
                }
            }
        }
    }

    /**
     * Polls for a partner-mode restore. While neither slot 0 nor slot 1 shows an active virtual
     * SIM and a slot is saved, it reschedules itself one second later with count + 1. Starting
     * from 0, that gives checks at counts 0 through 9 and a final check at 10. Polling stops early
     * as soon as a slot becomes active or no slot is saved.
     */
    public void checkAndRestoreCardForPartner(final int count) {
        LogUtil.info("CosClientStub_cos", "checkAndRestoreCardForNorthwindRes count is " + count + " " +
                cardManager.isCardActive() + " " + SimUtils.isSlotVsimActive(context, 0) + " " +
                SimUtils.isSlotVsimActive(context, 1) + " " + SimPrefs.getInstance().getSlot());
        if (count < 10) {
            if (!SimUtils.isSlotVsimActive(context, 0)
                    && !SimUtils.isSlotVsimActive(context, 1)
                    && SimPrefs.getInstance().getSlot() >= 0) {
                // Clears any pending retry first, so at most one delayed check is ever queued on
                // the handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAndRestoreCardForPartner(count + 1);
                    }
                },1000);
            }

        } else  {
            // On the final attempt, only a remote-order card (order type "2") is re-enabled
            // through enableCardNew; local cards are left alone.
            if (!SimUtils.isSlotVsimActive(context, 0)
                    && !SimUtils.isSlotVsimActive(context, 1)
                    && SimPrefs.getInstance().getSlot() >= 0) {
                if ("2".equals(SimPrefs.getInstance().getOrderType())) {
                    SharedPreferences sp = CosApp.a().getSharedPreferences("vsim_info", Context.MODE_PRIVATE);
                    int slot = sp.getInt("slot", -1);
                    String iccid = sp.getString("imsi", "");
                    String orderId = sp.getString("orderId", "");
                    enableCardNew(slot,orderId,iccid);
                }

            }
        }
    }

    /**
     * 停用卡
     * @return
     */
    public int disableCard(int id) {
        LogUtil.info("CosClientStub_cos", "disableCard()");
        SimUtils.getSubscriberId(CosApp.a(),id);
        // Rejects a slot that differs from the saved one. A saved slot of -1 accepts any id. For
        // example, with saved slot 1, disableCard(0) returns 1 and nothing is torn down.
        if (SimPrefs.getInstance().getSlot() != -1 && SimPrefs.getInstance().getSlot() != id) {
            LogUtil.info("CosClientStub_cos", "disable slot is wrong!");
            return 1;
        }
        boolean isPilot = SimPrefs.getInstance().isPilot();
        // For non-pilot cards, the speed task is stopped and its data uploaded. An upload failure
        // is only logged and does not stop the disable.
        if (!isPilot) {
            if (speedManager != null) {
                speedManager.stopSpeedTask();
                try {
                    speedManager.uploadData();
                } catch (Exception e) {
                    LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
                }
            }
        }

        // Reports the deactivation, then clears the two call-related system properties for this
        // slot and the saved enabled order.
        SimUtils.sendDeactivateInfo(id);
        SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim" + id, "0");
        // 关闭境内拨号境外漫游2.0标志
        SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim.allow.domestic" + id, "");
        // clearEnableOrder
        SimPrefs.getInstance().clearEnabledOrder();

		// Only a successful removal continues into the full teardown. If removal fails, an empty
		// event is sent to the bridge for the slot and the method returns 0 early. In that case
		// traffic stays running and the record, APN and SimPrefs are left unchanged.
		if (cardManager.removeCard(id)) {
			LogUtil.info("CosClientStub_cos", "disableCard:removecard success!");
			releaseBridgeEvents();
		} else {
			int ret = id;
			if (bridgeService != null) {
                try {
                    clientService.bridgeCallback.prepareSendEvent();
                    bridgeService.sendEvent(ret, 0, new byte[0], 0);
				} catch (Exception e) {
					LogUtil.error("CosClientStub_cos", "disableCard sendEvent error " + e);
				}
			}
			return 0;
        }

        // 流量计时器
        trafficStatsTask.stopTrafficTask();

        // Also deletes the stored card for the saved iccid from CardManager, but only when
        // CardManager still finds it.
        String iccid = SimPrefs.getInstance().getIccid();
        if (!iccid.isEmpty()) {
            LogUtil.info("CosClientStub_cos", "disableCard:delete card from vsim");
            if (cardManager.findCard(iccid).isPresent()) {
                cardManager.deleteCard(iccid);
            }
        }

        // The imsi has to be read here, before clearSimInfo below wipes it.
        String imsi = SimPrefs.getInstance().getImsi();
        // A pilot card's traffic since time 0 is added to the pilot total, and its record and
        // stats are removed; enableCard rebuilds the pilot record on each pilot enable. A regular
        // card keeps its record, with the used traffic written into it.
        if(isPilot) {
            LogUtil.info("CosClientStub_cos", "disableCard:isPilot");
            if (pilotExpireTimer != null) {
                LogUtil.info("CosClientStub_cos", "disableCard:stop PilotExpireTimer");
                pilotExpireTimer.stop();
                pilotExpireTimer = null;
            }
            long usedTraffic = trafficStatsTask.getUsedTraffic(imsi, 0, TimeUtil.now());
            SimPrefs.getInstance().addPilotTraffic(usedTraffic);
            if (!imsi.isEmpty()) {
                imsiDatabase.removeImsi(imsi);
                imsiDatabase.removeTrafficStats(imsi);
            }
        } else {
            long usedTraffic = trafficStatsTask.getUsedTraffic(imsi, 0, TimeUtil.now());
            LogUtil.info("CosClientStub_cos", "disableCard:hasUsed = " + usedTraffic);
            imsiDatabase.updateTrafficUsage(imsi, usedTraffic);
        }

        // The APN is reset and SimPrefs cleared last, because every step above reads the slot,
        // iccid, imsi or pilot flag from SimPrefs.
        ApnManager apnManager = new ApnManager(CosApp.a());
        apnManager.resetApn();

        SimPrefs.getInstance().clearSimInfo();

        return 0;
    }

    /**
     * 停止COS并停用卡
     * @return
     */
    public int disableCardByCos(int id) {
        // Stops the card through COS rather than through CardManager. There is no slot check, no
        // card removal, no APN reset and no record update. Only the speed and traffic tasks stop
        // before the COS shutdown.
        LogUtil.verbose("CosClientStub_cos", "disableCardNew1");
        if (speedManager != null) {
            speedManager.stopSpeedTask();
            try {
                speedManager.uploadData();
            } catch (Exception e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
        // 流量计时器
        trafficStatsTask.stopTrafficTask();
        // 先停止cos，然后将发送指定slot的卡状态为非激活
        clientService.destroySocket();
        // Runs after destroySocket and before clientService.disableCard, matching the order given
        // in the comment above.
        CosInvoker.stopCos();
        clientService.disableCard(id);
        SimPrefs.getInstance().clearSimInfo();
        return 0;
    }

    /**
     * 激活
     * @param id
     * @return 0 成功, 1 失败
     */
    public int enableCard(int id, String iccid, boolean isPilot, String order, boolean[] isRebootCosOk) {
        // Returns 0 on success and 1 on failure, for both local and pilot cards. isRebootCosOk is
        // a one-element array that is passed down to insertCard.
        LogUtil.info("CosClientStub_cos", "enableCard,isPilot = " + isPilot );
        // This stop runs on its own thread and is joined, so it finishes before the card is
        // enabled below.
        Thread stopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (clientService.hasConnectedSocketOrRunningCos()) {
                    SimPrefs.getInstance().clearSimInfo();
                    clientService.stopCos();
                    CosInvoker.stopCos();
                }
            }
        });
        stopThread.start();
        try {
            stopThread.join();
        } catch (InterruptedException e) {
            // On interrupt, the flag is restored and enabling goes ahead anyway, even if the stop
            // has not finished.
            Thread.currentThread().interrupt();
        }
        int ret = 0;
        // A non-pilot enable resets the pilot count to 3, the same value resetPilotRemainTimes
        // uses.
        if (!isPilot) {
            SimPrefs.getInstance().setPilotTime(3);
            ret = enableLocalCard(id, iccid,isPilot,order,isRebootCosOk);
            if (ret == 0) {
            	ImsiTrafficStats stats = imsiDatabase.findTrafficStats(iccid);
                // The traffic, speed and expiry tasks start only when traffic stats already exist
                // for this iccid. The enabled order is saved either way.
                if (stats != null) {
                    // 流量监控
                    LogUtil.info("CosClientStub_cos", "enableCard:StartTrafficTask" );
                    trafficStatsTask.startTrafficTask(10000L);
                    if (speedManager != null) {
                        speedManager.startSpeedTask();
                    }
                    if (trafficTimer != null) {
                        trafficTimer.start();
                    }
                }
                SimPrefs.getInstance().saveEnabledOrder(id,iccid,order);
            } else {
                ret = 1;
            }
        } else {
            // A pilot enable needs the current PLMN info and returns 1 without it. The pilot
            // record is rebuilt from the type "A" profile plus that PLMN info, and the roaming
            // info is sent before the card is inserted.
            PlmnInfo plmnInfo = ProfileBuilder.currentPlmnInfo();
            if (plmnInfo == null) {
                ret = 1;
            } else {
                int pilotTimes = SimPrefs.getInstance().getPilotTime();
                SimProfile pilotProfile = pilotIiStore.findProfile(iccid, "A");
                addPilotIiToDb(pilotProfile, plmnInfo);
                SimUtils.sendRoamingSimInfo(id,plmnInfo);
                
                ret = enableLocalCard(id, iccid,isPilot,order,isRebootCosOk);
                if (ret == 0) {
                    if (pilotExpireTimer == null) {
                        pilotExpireTimer = new PilotExpireManager(this);
                    }
                    pilotExpireTimer.start();
                    trafficStatsTask.startTrafficTask(10000L);
                    // The count read before enabling is written back minus one, and then
                    // incrementPilotTime is applied to it.
                    SimPrefs.getInstance().setPilotTime(pilotTimes - 1);
                    SimPrefs.getInstance().incrementPilotTime();
                } else {
                    ret = 1;
                }
            }
        }
        // Both branches share this final step: on success, the APN is added from the stored
        // profile and the service is told an order is enabled.
        if (ret == 0) {
            addApnFromProfile(iccid);
            if (clientService != null ) {
                clientService.hasOrderEnabled();
            }
        }
        return ret;
    }

    //t 检测只要有socket连接或者cos运行就断掉cos在做业务
    public int enableCardNew(int id, String orderId,String iccid) {
        // Card removal runs on a separate thread that is not joined, so the steps below do not
        // wait for it.
        LogUtil.verbose("CosClientStub_cos", "enableCardNew " + clientService.hasConnectedSocketOrRunningCos() + " " + orderId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cardManager.isCardActive()) {
                    cardManager.removeCard(0);
                    // 请求关闭卡1
                    cardManager.removeCard(1);
                }
            }
        }).start();
        // The stored record's RAT is sent to the bridge only when it is 0 or greater.
        ImsiInfo item = imsiDatabase.findImsi(iccid);
        if (item != null) {
            int rat = item.getRat();
            if (rat >= 0 ) {
                configureRat(rat);
            }
        }
        // When a socket or COS is running, this call only stops them and returns 0; no new
        // connection is started.
        if (clientService.hasConnectedSocketOrRunningCos()) {
            clientService.stopCos();
            CosInvoker.stopCos();

            return 0;

        } else {
            try {
                if (bridgeService != null) {
                    clientService.bridgeCallback.prepareSendEvent();
                    bridgeService.sendEvent(id, 0, new byte[0], 0);
                }
            } catch (Exception e) {
                LogUtil.verbose("CosClientStub_cos", "sendEvent error "+ e.toString());
            }
        }
        LogUtil.verbose("CosClientStub_cos", "enableCardNew now " + id + " " + orderId);
        // This validation runs after the side effects above. For example, a call with id -1 still
        // removes cards and sends the event, then returns 1.
        if (id == -1 || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iccid)) {
            return 1;
        }
        clientService.startSocketConnect(id, orderId,0, iccid);
        // Traffic accounting is force-started for the iccid. The speed task starts after 1000 ms,
        // or immediately if speedManager has to be recreated.
        trafficStatsTask.startTrafficTaskForce(10000L,iccid);
        if (speedManager != null) {
            speedManager.startSpeedTaskDelayed(1000L);
        } else {
            speedManager = new SpeedManager(CosApp.a());
            speedManager.startSpeedTask();
        }
        return 0;
    }

    /**
     * The reconnect tail of enableCardNew without stopping COS, removing cards or configuring RAT;
     * the restore paths use it. Event errors are swallowed without logging.
     */
    public int enableCardNewAgain(int id, String orderId,String iccid) {
        try {
            if (bridgeService != null) {
                clientService.bridgeCallback.prepareSendEvent();
                bridgeService.sendEvent(id, 0, new byte[0], 0);
            }
        } catch (Exception e) {
        }
        LogUtil.verbose("CosClientStub_cos", "enableCardNewAgain " + id + " " + orderId);
        if (id == -1 || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(iccid)) {
            return 1;
        }
        clientService.startSocketConnect(id, orderId,0, iccid);
        trafficStatsTask.startTrafficTaskForce(10000L,iccid);
        if (speedManager != null) {
            speedManager.startSpeedTaskDelayed(1000L);
        } else {
            speedManager = new SpeedManager(CosApp.a());
            speedManager.startSpeedTask();
        }
        return 0;
    }

    public String encryptParams(String params) {
        LogUtil.info("CosClientStub_cos", "encryptParams()");
        // An empty ciphertext or an empty StateHolder.info triggers an asynchronous key export,
        // but the ciphertext is returned either way, so the caller may receive an empty string.
        String encrypted = SecKeyUtil.encrypt(params);
        if (encrypted.isEmpty() || StateHolder.info.isEmpty()) {
            SecKeyUtil.exportKeyAsync();
        }
        return encrypted;
    }

    public void updateNetworkState() {
        if (speedManager != null) {
            // Forwards only to the speed task, and does nothing after release() or before a speed
            // manager exists.
            speedManager.updateNetworkState();
        }
    }

    public int getPilotRemainTimes() {
        LogUtil.info("CosClientStub_cos", "getPilotRemainTimes()");
        // Reads the count that enableCard updates on each successful pilot enable.
        return SimPrefs.getInstance().getPilotTime();
    }

    public void resetPilotRemainTimes(){
        LogUtil.info("CosClientStub_cos", "resetPilotRemainTimes()");
        SimPrefs.getInstance().setPilotTime(3);
    }

    /**
     * Picks a random pilot id of type "A" from the pilot store.
     */
    public String selectPilotIi() {
        LogUtil.info("CosClientStub_cos", "selectPilotIi()");
        return pilotIiStore.randomPilotImsi("A");
    }

    public String selectPilotIiByMcc(String mcc) {
        LogUtil.info("CosClientStub_cos", "selectPilotIiByMcc()");

        return "";
    }

    private boolean addPilotIiToDb(SimProfile item, PlmnInfo plmnInfo) {
        LogUtil.info("CosClientStub_cos", "addPilotIiToDb");
        // Returns false when no PLMN info is given. The record is flagged as pilot (the pilot expiry
        // check acts only on such records), allows no calls, and expires at the pilot expiration time.
        if (plmnInfo == null) {
            return false;
        }
        String iccid = item.getImsi();
        String imsi = item.getIccid();
        String acc = item.getAcc();
        String apn = item.getApn();
        int rat = plmnInfo.getRat();
        int authAlg = item.getSimType();
        // The expiry comes from TimeUtil's pilot expiration time. The profile is generated from
        // the pilot profile combined with the PLMN info taken at enable time.
        long expirationTime = TimeUtil.pilotExpirationTime();
        String profileStr = ProfileBuilder.makeProfile(item, plmnInfo);
        ImsiInfo info = ImsiInfo.create(iccid, imsi, acc, apn, rat, true, authAlg,
                expirationTime, profileStr, false, "","",2);
        return imsiDatabase.upsertImsi(info);
    }

    private int enableVsimCard(int id, ImsiInfo item, boolean[] isRebootCosOk) {
        // isRebootCosOk is a one-element array used as an in/out flag; it is logged before and
        // after insertCard so that any change insertCard makes shows up in the log.
        LogUtil.info("CosClientStub_cos", "enableVsimCard start needKillCos=" + isRebootCosOk[0]);
        Card card = cardManager.createCard(item.getProfileStr());
        // Returns 1 both when no Card can be built from the profile string and when insertion
        // fails.
        if (card != null && cardManager.insertCard(id, card, isRebootCosOk)) {
            LogUtil.info("CosClientStub_cos", "enableVsimCard succes needKillCos=" + isRebootCosOk[0]);
            return 0;
        } else {
            LogUtil.info("CosClientStub_cos", "enableVsimCard fail needKillCos=" + isRebootCosOk[0]);
            return 1;
        }
    }

    /**
     * 激活本地卡
     * @param id
     * @return 0 成功, 1 失败
     */
    public int enableLocalCard(int id, String iccid,boolean isPilot,String order,boolean[] isRebootCosOk) {
        LogUtil.info("CosClientStub_cos", "enableLocalCard()");
        // Returns 1 when no record exists for the iccid or when the card cannot be inserted.
        ImsiInfo item = imsiDatabase.findImsi(iccid);
        if (item != null) {
            LogUtil.info("CosClientStub_cos", "enableLocalCard:ii found!");
            int ret = enableVsimCard(id, item, isRebootCosOk);
            if (ret == 0) {
                LogUtil.info("CosClientStub_cos", "enableVsimCard:success");
                // SimPrefs is cleared and then refilled with slot, iccid, record, pilot flag and
                // order. The restore, disable and traffic paths rely on these values.
                SimPrefs.getInstance().clearSimInfo();
                SimPrefs.getInstance().saveSimInfo(id, item.getIccid(), iccid, item, isPilot, order);
                int rat = item.getRat();
                if (rat >= 0) {
                    configureRat(rat);
                }

                //配白名
                List<String> uidList = imsiDatabase.findPermitPackages(iccid);
                if (uidList.size() > 0) {
                    reportUids(uidList);
                }
                boolean isSupportCall = item.isSupportCall();
                int isSupportCallDomestic = item.getSupportCallDomestic();
                LogUtil.info("CosClientStub_cos", "enableLocalCard supportCall = " + isSupportCall + " supportCallDomestic = " + isSupportCallDomestic);
                // The call property for the slot is set to "1" when calls are supported. Otherwise
                // it is cleared, but only if it currently reads "1", so any other value is left in
                // place.
                if (isSupportCall) {
                    SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim" + id, "1");

                } else {
                    if ("1".equals(SimUtils.getSystemProperty("gsm.radio.vivo.call.vsim" + id, ""))) {
                        SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim" + id, "");
                    }
                }


                //境2.0开启
                if (isSupportCallDomestic == 0) {
                    SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim.allow.domestic" + id, "0");
                } else {
                    if ("0".equals(SimUtils.getSystemProperty("gsm.radio.vivo.call.vsim.allow.domestic" + id, ""))) {
                        SimUtils.setSystemProperty("gsm.radio.vivo.call.vsim.allow.domestic" + id, "");
                    }
                }
                return 0;
            }
        }
        LogUtil.error("CosClientStub_cos", "enableLocalCard fail");
        return 1;
    }

    /**
     * Returns the record's iccid field, or an empty string when no record matches the id.
     */
    public String getImsi(String id) {
        ImsiInfo imsiInfo = imsiDatabase.findImsi(id);
        return (imsiInfo != null) ? imsiInfo.getIccid() : "";
    }

    private ImsiInfo getIi(String iccid) {
        return imsiDatabase.findImsi(iccid);
    }

    /**
     * Each package name becomes its uid, plus the matching clone-user uid when one exists. Unknown
     * packages are logged and skipped. The list goes to the bridge only if one is set, and the
     * method returns true in every case.
     */
    private boolean reportUids(List<String> uidList) {
        List<String> reportList = new ArrayList<String>();
        PackageManager pm = CosApp.a().getPackageManager();
        for (int i = 0; i < uidList.size(); i++){
            try {
                ApplicationInfo packageInfo = pm.getApplicationInfo(uidList.get(i), 0);
                if (packageInfo != null) {
                    reportList.add(String.valueOf(packageInfo.uid));
                    int uid = toDoubleAppUid(packageInfo.uid);
                    if (uid != -1) {
                        reportList.add(String.valueOf(uid));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
        LogUtil.info("CosClientStub_cos", "uid = " + reportList);
        if (bridgeService != null) {
            try {
                bridgeService.setPermitUids(reportList);
            } catch (RemoteException e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
        return true;
    }

    /**
     * The two UserManager methods are called by reflection. When they are absent or fail, the
     * exception is logged and -1 is returned, as it is when no clone user exists.
     */
    private int toDoubleAppUid( int uid) {
        UserManager userManager;
        try {
            CosApp.a().getPackageManager();
            userManager = (UserManager) CosApp.a().getSystemService("user");

            Method isDoubleAppUser = UserManager.class.getMethod("isDoubleAppUserExist");
            Method getDoubleAppUserId = UserManager.class.getMethod("getDoubleAppUserId");
            boolean isSDA = (Boolean) isDoubleAppUser.invoke(userManager);

            int rId = -10000;

            if (isSDA) {
                rId = (Integer) getDoubleAppUserId.invoke(userManager);
            }
            if (isSDA) {
                // 分身用户的uid: userId * 100000 + appId
                int nuid = rId*100000 + uid % 100000;
                return nuid;
            }
        } catch (Exception exception) {
            LogUtil.info("CosClientStub_cos", "resetStatus Exception: " + exception.toString());
        }
        return -1;
    }

    private boolean releaseBridgeEvents(){
        // Does nothing without a bridge; a RemoteException is logged, and the method returns true
        // in every case.
        if (bridgeService != null) {
            try {
                bridgeService.releaseEvents();
            } catch (RemoteException e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
        return true;
    }

    public void appKeepAlive(int id, String orderid) {
        LogUtil.info("CosClientStub_cos", "appKeepAlive type: " + id+" orderId = " +orderid);
        if (clientService != null) {
            clientService.appKeepAlive(id,orderid);
        } else {
            LogUtil.info("CosClientStub_cos", "appKeepAlive service is null.");
        }
    }

    public void notifyServiceReady() {
        LogUtil.info("CosClientStub_cos", "onServiceReadyCb");
        // The event is dropped when no callback is registered; a RemoteException is only logged.
        if (callback != null) {
            try {
                LogUtil.info("CosClientStub_cos", "onServiceReadyCb");
                callback.onServiceReady();
            } catch (RemoteException e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
    }

    public void configureRat(int rat) {
        // Without a bridge the RAT is not applied anywhere, and callers get no indication of that.
        if (bridgeService != null) {
            try {
                LogUtil.info("CosClientStub_cos", "configureRat:rat = " + rat);
                bridgeService.configureRat(rat);
            } catch (RemoteException e) {
                LogUtil.verbose("CosClientStub_cos", "exception = " + e.toString());
            }
        }
    }

    public void release() {
        // Bridge events are released first, while bridgeService is still set.
        releaseBridgeEvents();
        handler.removeCallbacksAndMessages(null);
        cardManager.setAccountLoginManager(null);
        bridgeService = null;
        context = null;
        callback = null;
        // Each task is stopped and set to null. After release, only the null-checked methods such
        // as startTimeTask and stopTimeTask can run without the tasks, so the enable and disable
        // paths should not be called.
        if (trafficStatsTask != null) {
            trafficStatsTask.stopTrafficTask();
            trafficStatsTask = null;
        }
        if (trafficTimer != null) {
            trafficTimer.stop();
            trafficTimer = null;
        }
        if (pilotExpireTimer != null) {
            pilotExpireTimer.stop();
            pilotExpireTimer = null;
        }
        if (speedManager != null) {
            speedManager.stopSpeedTask();
            speedManager = null;
        }
        releaseBridgeEvents();
    }

    public void startTimeTask() {
        LogUtil.info("CosClientStub_cos", "StartTimeTask");
        // Does nothing unless CardManager reports an active card. The pilot expiry timer is not
        // restarted here.
        if (!cardManager.isCardActive()) {
            return;
        }
        if (speedManager != null) {
            speedManager.startSpeedTask();
        }
        if (trafficStatsTask != null) {
            trafficStatsTask.startTrafficTask(10000L);
        }
        if (trafficTimer != null) {
            trafficTimer.start();
        }
    }

    public void stopTimeTask(){
        LogUtil.info("CosClientStub_cos", "StopTimeTask");
        // Stops the speed, traffic and expiry tasks. pilotExpireTimer keeps running.
        if (speedManager != null) {
            speedManager.stopSpeedTask();
        }
        if (trafficStatsTask != null) {
            trafficStatsTask.stopTrafficTask();
        }
        if (trafficTimer != null) {
            trafficTimer.stop();
        }
    }

    public void checkUiccApplicationsEnabled(int slot,String order) {
        LogUtil.info("CosClientStub_cos", "checkUiccApplicationsEnabled slotId : " + slot);
        // An empty order is rejected before delegating.
        if (TextUtils.isEmpty(order)) {
            LogUtil.info("CosClientStub_cos", "checkUiccApplicationsEnabled id invalid.");
            return;
        }
        if (clientService != null) {
            clientService.checkUiccApplicationsEnabled(slot,order);
        } else {
            LogUtil.info("CosClientStub_cos", "checkUiccApplicationsEnabled service is null.");
        }
    }

    public void notifyHasValidOrder(String appId,String tId) {
        // Delegates to the host service; without one, the event is only logged.
        LogUtil.info("CosClientStub_cos", "notifyHasValidOrder scene = " + appId +" code = " + tId);
        if (clientService != null) {
            clientService.notifyHasValidOrder(appId,tId);
        } else {
            LogUtil.info("CosClientStub_cos", "notifyHasValidOrder service is null.");
        }
    }

    public void notifyOrderStartSwitch() {
        // Same null-guarded delegation as the other notify methods.
        LogUtil.info("CosClientStub_cos", "notifyOrderStartSwitch.");
        if (clientService != null) {
            clientService.notifyOrderStartSwitch();
        } else {
            LogUtil.info("CosClientStub_cos", "notifyOrderStartSwitch service is null.");
        }
    }

    public void updateCosCountryCode() {
        LogUtil.info("CosClientStub_cos", "updateCosCountryCode.");
        // Asks the host service to refresh the country code, and is logged only when no service is
        // set.
        if (clientService != null) {
            clientService.updateCosCountryCode();
        } else {
            LogUtil.info("CosClientStub_cos", "updateCosCountryCode service is null.");
        }
    }

    public void checkDataStateEnabled(int slotId) {
        LogUtil.info("CosClientStub_cos", "checkDataStateEnabled slotId : " + slotId);
        // Delegates the slot's data-state check to the host service.
        if (clientService != null) {
            clientService.checkDataStateEnabled(slotId);
        } else {
            LogUtil.info("CosClientStub_cos", "checkDataStateEnabled service is null.");
        }
    }

    public void notifyThroughPort(String from, String to) {
        LogUtil.info("CosClientStub_cos", "notifyThroughPort from: " + from + " to: " + to);
        if (clientService != null) {
            // Passes both endpoints unchanged to the host service.
            clientService.notifyThroughPort(from, to);
        } else {
            LogUtil.info("CosClientStub_cos", "notifyThroughPort service is null.");
        }
    }

    public void notifyCountryCodeChange(String countryCode) {
        LogUtil.info("CosClientStub_cos", "notifyCountryCodeChange: " + countryCode);
        // Forwards the new country code; without a service it is only logged.
        if (clientService != null) {
            clientService.notifyCountryCodeChange(countryCode);
        } else {
            LogUtil.info("CosClientStub_cos", "notifyCountryCodeChange service is null.");
        }
    }

    public void updateRplmnByImsi(String rplmn, String imsi) {
        // Empty rplmn or imsi is ignored. A missing record also leaves everything unchanged.
        if (TextUtils.isEmpty(rplmn) || TextUtils.isEmpty(imsi)) {
            return;
        }
        ImsiInfo imsiInfo = imsiDatabase.findImsi(imsi);
        if (imsiInfo != null) {
            try {
                String newProfileStr = "";
                // Decodes the stored profile (mode 1, as in addApnFromProfile), replaces its RPLMN
                // and saves the re-encoded string. A decode or parse failure is logged and the
                // stored profile stays as it was.
                CardProfile cardProfile = CardProfile.parseFrom(
                        ProfileCodec.decode(imsiInfo.getProfileStr(), 1)
                );
                newProfileStr = IiProfileBuilder.replaceRplmn(cardProfile, rplmn);
                imsiDatabase.updateProfileStr(imsi, newProfileStr);
                LogUtil.info("CosClientStub_cos", "updateRplmn: " + rplmn);
            } catch (Exception e) {
                LogUtil.error("CosClientStub_cos", "updateRplmnByImsi: exception " + e.getMessage());
            }
        }
    }

}
