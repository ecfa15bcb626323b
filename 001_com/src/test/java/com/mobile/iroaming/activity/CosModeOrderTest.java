package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.google.gson.JsonObject;
import com.mobile.cos.fendevex.client.util.HexUtil;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.fendevex.FendeVexManager;
import app.openplan.OpenPlanListener;
import server.StubServer;
import skillcallback.SkillCallback;
import welbezo.WelbeZoCallback;
import welbezo.WelbeZoRequest;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CosModeOrderTest {
    /** The seed's COS-mode plan (Korea daily, card cosType "2"). */
    private static final int COS_PLAN = 1101;

    /**
     * Enabling a paid COS-mode order: the COS daemon's card goes into the bridge slot and answers the modem with the
     * order's ICCID, the server's order is active; closing the order takes the card out.
     */
    @Test
    public void enablingACosModeOrderPutsTheDaemonsCardInTheSlot() throws Exception {
        StubServer server = Host.start();
        SystemProperties.set("persist.radio.vivo.mcc", "450");
        FendeVexManager.getInstance(true);
        Host.idle();
        String orderNum = ServerOrders.buy(COS_PLAN);
        JsonObject order;
        synchronized (server) {
            order = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").get(orderNum);
            order.addProperty("payStatus", 2);
            order.addProperty("orderStatus", OrderDataBean.ORDER_STATUS_RESOURCE_SUCCESS);
        }

        assertEquals(0, enable(ServerOrders.find(orderNum, false)));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        String iccid = modem("00A4080C022FE2", "00B000000A");
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < 20; i += 2) {
            digits.append(iccid.charAt(i + 1)).append(iccid.charAt(i));
        }
        synchronized (server) {
            assertEquals(order.getAsJsonObject("imsi").get("iccid").getAsString() + "9000",
                    digits.toString().replace("F", "") + iccid.substring(20));
            assertEquals(3, order.get("orderStatus").getAsInt());
        }

        assertTrue(OpenPlanListener.disableCard(orderNum, CloseCardType.SKILL_CLOSE));
        assertFalse(bridge.isInserted(0));
    }

    /** The app enables the order on slot 0 as its skill asks; the enable's result code. */
    private static int enable(OrderDataBean order) throws Exception {
        List<Bundle> results = new ArrayList<>();
        new OpenPlanListener(null).enableForSkill(0, order, AutoEnableType.AUTO_SKILL,
                new SkillCallback(new WelbeZoCallback() {
                    @Override
                    public void onResult(WelbeZoRequest r, boolean success, Bundle data) {
                        results.add(data);
                    }
                }), new WelbeZoRequest() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void inform(Bundle bundle) {
                    }
                });
        for (int i = 0; i < 1200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return new JSONObject(results.get(0).getString("rspForUpstream")).getInt("code");
    }

    /** The modem sends command APDUs in turn to the card in slot 0 (the soft-SIM service's main thread keeps running). */
    private static String modem(String... apdus) throws Exception {
        byte[][] commands = new byte[apdus.length][];
        for (int i = 0; i < apdus.length; i++) {
            commands[i] = HexUtil.hexToBytes(apdus[i]);
        }
        FutureTask<byte[]> response = new FutureTask<>(() -> FendeVexService.getBridge().transmit(0, 5000, commands));
        new Thread(response).start();
        while (!response.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return HexUtil.bytesToHex(response.get()).toUpperCase();
    }
}
