package app.openplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.google.gson.JsonObject;
import com.mobile.cos.fendevex.client.util.HexUtil;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.activity.ServerOrders;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import server.StubServer;
import skillcallback.SkillCallback;
import welbezo.WelbeZoCallback;
import welbezo.WelbeZoRequest;

@RunWith(RobolectricTestRunner.class)
public class OpenPlanListenerTest {

    private final List<Bundle> results = new ArrayList<>();
    private final WelbeZoRequest request = new WelbeZoRequest() {
        @Override
        public void onCancel() {
        }

        @Override
        public void inform(Bundle bundle) {
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        SystemProperties.set("persist.radio.vivo.mcc", "440");
    }

    private int enable(int slot, String orderMcc) throws Exception {
        OrderDataBean order = new OrderDataBean();
        order.setOrderNum("7001");
        order.setMcc(orderMcc);
        return enable(slot, order);
    }

    private int enable(int slot, OrderDataBean order) throws Exception {
        results.clear();
        new OpenPlanListener(null).enableForSkill(slot, order, AutoEnableType.AUTO_SKILL,
                new SkillCallback(new WelbeZoCallback() {
                    @Override
                    public void onResult(WelbeZoRequest r, boolean success, Bundle data) {
                        results.add(data);
                    }
                }), request);
        for (int i = 0; i < 1200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, results.size());
        return new JSONObject(results.get(0).getString("rspForUpstream")).getInt("code");
    }

    @Test
    public void orderOutsideTheCurrentCountryIsRefused() throws Exception {
        assertEquals(300021, enable(0, "460"));
    }

    @Test
    public void airplaneModeStopsTheEnableFlow() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals(300014, enable(0, "440"));
    }

    @Test
    public void orderWithoutAnImsiInTheCardCoreFails() throws Exception {
        // Past the airplane, SIM-slot and core-reset steps, the soft-SIM service knows no IMSI for this order.
        Host.start();
        assertEquals(300001, enable(0, "440"));
    }

    @Test
    public void twoPhysicalCardsAndNoDefaultDataSlotLeaveNoIdleSlot() throws Exception {
        Host.start();
        // a ready physical card in each slot (the phone service reports both), no default data slot stored, and the
        // skill names no slot
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        TelephonyManager.setupITelephonyForTest(ReflectionHelpers.createDelegatingProxy(ITelephony.class, new Object() {
            public boolean hasIccCardUsingSlotIndex(int slot) {
                return true;
            }
        }));
        int code = enable(-1, "440");
        // later tests look the phone service up again
        TelephonyManager.setupITelephonyForTest(null);
        assertEquals(300004, code);
    }

    @Test
    public void enablingABoughtPlanInsertsItsCardAndClosingRemovesIt() throws Exception {
        Host.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FendeVexManager.getInstance(true);
        Host.idle();
        // a free plan for Japan (440), settled at once on the server; the app gets it from the order list
        String orderNum = Host.buyFreePlan();
        // the soft-SIM service gets the card from the server, the bridge takes it, the server activates the order
        assertEquals(0, enable(0, ServerOrders.find(orderNum, false)));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        assertEquals(orderNum, PrefSettings.getInstance(app).getEnabledOrderId());
        assertTrue(OpenPlanListener.disableCard(orderNum, CloseCardType.SKILL_CLOSE));
        assertFalse(bridge.isInserted(0));
        assertEquals("", PrefSettings.getInstance(app).getEnabledOrderId());

        // enabled again, the order goes back on the soft card (the card's mobile data is 4G)
        assertEquals(0, enable(0, ServerOrders.find(orderNum, false)));
        assertTrue(bridge.isInserted(0));
        assertEquals(orderNum, PrefSettings.getInstance(app).getEnabledOrderId());
    }

    /**
     * Enabling a paid COS-mode order (the seed's 1101, Korea daily, card cosType "2"): the COS daemon's card goes into
     * the bridge slot and answers the modem with the order's ICCID, the server's order is active; closing the order
     * takes the card out.
     */
    @Test
    public void enablingACosModeOrderPutsTheDaemonsCardInTheSlot() throws Exception {
        StubServer server = Host.start();
        // a phone of its own on the server, so its paid order stays out of other tests' order and invoice lists
        Host.anotherPhone();
        SystemProperties.set("persist.radio.vivo.mcc", "450");
        FendeVexManager.getInstance(true);
        Host.idle();
        String orderNum = ServerOrders.buy(1101);
        JsonObject order;
        synchronized (server) {
            order = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").get(orderNum);
            order.addProperty("payStatus", 2);
            order.addProperty("orderStatus", OrderDataBean.ORDER_STATUS_RESOURCE_SUCCESS);
        }

        assertEquals(0, enable(0, ServerOrders.find(orderNum, false)));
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
