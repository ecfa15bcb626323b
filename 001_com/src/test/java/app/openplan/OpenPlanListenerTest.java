package app.openplan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;
import android.provider.Settings;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.AutoEnableType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.fendevex.FendeVexManager;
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

    private int enable(String orderMcc) throws Exception {
        OrderDataBean order = new OrderDataBean();
        order.setOrderNum("7001");
        order.setMcc(orderMcc);
        new OpenPlanListener(null).enableForSkill(0, order, AutoEnableType.AUTO_SKILL,
                new SkillCallback(new WelbeZoCallback() {
                    @Override
                    public void onResult(WelbeZoRequest r, boolean success, Bundle data) {
                        results.add(data);
                    }
                }), request);
        for (int i = 0; i < 400 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, results.size());
        return new JSONObject(results.get(0).getString("rspForUpstream")).getInt("code");
    }

    @Test
    public void orderOutsideTheCurrentCountryIsRefused() throws Exception {
        assertEquals(300021, enable("460"));
    }

    @Test
    public void airplaneModeStopsTheEnableFlow() throws Exception {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals(300014, enable("440"));
    }

    @Test
    public void orderWithoutAnImsiInTheCardCoreFails() throws Exception {
        // Past the airplane, SIM-slot and core-reset steps, the soft-SIM service knows no IMSI for this order.
        com.mobile.iroaming.Host.start();
        assertEquals(300001, enable("440"));
    }

    @Test
    public void closingTheCardClearsTheUsingOrder() throws Exception {
        com.mobile.iroaming.Host.start();
        // The app is up and bound to the soft-SIM service before the user closes the card.
        FendeVexManager.getInstance(true);
        com.mobile.iroaming.Host.idle();
        PrefSettings prefs = PrefSettings.getInstance(app);
        prefs.setEnabledOrderId("7001");
        org.junit.Assert.assertTrue(OpenPlanListener.disableCard("7001",
                com.mobile.iroaming.openplan.CloseCardType.SKILL_CLOSE));
        assertEquals("", prefs.getEnabledOrderId());
    }
}
