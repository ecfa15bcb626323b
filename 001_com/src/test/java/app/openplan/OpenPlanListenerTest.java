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
import com.mobile.iroaming.Host;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import api.ApiService;
import app.fendevex.FendeVexManager;
import io.reactivex.schedulers.Schedulers;
import app.prefs.PrefSettings;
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

    /** The order as the server lists it now. */
    private static OrderDataBean listed(String orderNum) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        ApiService api = ApiClientHolder.getInstance().getLongTimeoutApi();
        OrderDataBean order = null;
        for (OrderDataBean o : api.getOrderList(params).subscribeOn(Schedulers.io()).blockingFirst().getData().getOrderList()) {
            order = orderNum.equals(o.getOrderId()) ? o : order;
        }
        return order;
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
        assertEquals(0, enable(0, listed(orderNum)));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        assertEquals(orderNum, PrefSettings.getInstance(app).getEnabledOrderId());
        assertTrue(OpenPlanListener.disableCard(orderNum, CloseCardType.SKILL_CLOSE));
        assertFalse(bridge.isInserted(0));
        assertEquals("", PrefSettings.getInstance(app).getEnabledOrderId());

        // enabled again, the order goes back on the soft card (the card's mobile data is 4G)
        assertEquals(0, enable(0, listed(orderNum)));
        assertTrue(bridge.isInserted(0));
        assertEquals(orderNum, PrefSettings.getInstance(app).getEnabledOrderId());
    }
}
