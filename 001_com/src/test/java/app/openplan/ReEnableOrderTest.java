package app.openplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemProperties;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.skill.OrderSkill;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import io.reactivex.schedulers.Schedulers;
import skillcallback.SkillCallback;
import welbezo.WelbeZoCallback;

@RunWith(RobolectricTestRunner.class)
public class ReEnableOrderTest {

    /** The order as the server lists it now, enabled on slot 0 as the assistant's skill asks; the flow's code. */
    private static int enable(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        OrderDataBean order = null;
        for (OrderDataBean o : ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(params)
                .subscribeOn(Schedulers.io()).blockingFirst().getData().getOrderList()) {
            order = orderNum.equals(o.getOrderId()) ? o : order;
        }
        List<Bundle> results = new ArrayList<>();
        new OpenPlanListener(null).enableForSkill(0, order, AutoEnableType.AUTO_SKILL, new SkillCallback(
                new WelbeZoCallback() {
                    @Override
                    public void onResult(welbezo.WelbeZoRequest request, boolean success, Bundle data) {
                        results.add(data);
                    }
                }), new OrderSkill().openPlanRequest);
        for (int i = 0; i < 3000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return new JSONObject(results.get(0).getString("rspForUpstream")).getInt("code");
    }

    /** An order enabled, closed and enabled again goes back on the soft card (the card's mobile data is 4G). */
    @Test
    public void anOrderEnabledBeforeIsEnabledAgain() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // in Japan, where the free plan is for
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        FendeVexManager.getInstance(true);
        Host.idle();
        String orderNum = Host.buyFreePlan();
        assertEquals(0, enable(orderNum));
        assertTrue(OpenPlanListener.disableCard(orderNum, CloseCardType.SKILL_CLOSE));

        assertEquals(0, enable(orderNum));
        assertTrue(FendeVexService.getBridge().isInserted(0));
        assertEquals(orderNum, PrefSettings.getInstance(app).getEnabledOrderId());
    }
}
