/*
 * Calls the app's skill service the way an outside caller does. It sets the service up, binds it,
 * sends a JSON request with service id, operation id, version 1 and params through the binder
 * stub's connect, and collects each callback bundle. With no stored orders, the list operation
 * returns retCode 0 and an empty JSON array in output. Opening or closing an unknown order returns
 * retCode 1, with NO_FIND_ORDER as the code in the upstream JSON.
 */
package com.mobile.iroaming.skill;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.mobile.iroaming.SkillProviderService;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.OrderLocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import welbezo.WelbeZoCallback;
import welbezo.WelbeZoRequest;
import welbezo.WelbeZoService;

@RunWith(RobolectricTestRunner.class)
public class OrderSkillTest {

    /** Binds the app's skill service as the assistant does and runs one skill. */
    private List<Bundle> call(String operation, JSONObject params) throws Exception {
        // A fresh service is set up for each call.
        SkillProviderService service = Robolectric.setupService(SkillProviderService.class);
        IBinder binder = service.onBind(new Intent());
        JSONObject arg = new JSONObject().put("serviceId", "com.mobile.iroaming").put("operationId", operation)
                .put("version", 1).put("params", params);
        final List<Bundle> results = new ArrayList<>();
        // Results are read as soon as connect returns, so only callbacks made during the call are
        // counted; one made later would be missed by the size checks.
        WelbeZoService.WelbeZoServiceStub.asInterface(binder).connect("call", arg.toString(), new Bundle(),
                new WelbeZoCallback() {
                    @Override
                    public void onResult(WelbeZoRequest request, boolean success, Bundle data) {
                        results.add(data);
                    }
                });
        return results;
    }

    @Test
    public void listsTheUsefulOrdersAsJson() throws Exception {
        OrderLocalStore.saveOrders(null); // a phone that holds no orders (the cache outlives earlier tests)
        List<Bundle> results = call("getAllUsefulOrderList", new JSONObject());
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getInt("retCode"));
        assertEquals(0, new JSONArray(results.get(0).getString("output")).length());
    }

    @Test
    public void openingOrClosingAnUnknownOrderFails() throws Exception {
        for (String operation : new String[]{"openPlan", "closePlan"}) {
            List<Bundle> results = call(operation, new JSONObject().put("orderId", "999").put("slotId", 0));
            // The operation name is the assertion message, so a failure shows which of the two
            // broke.
            assertEquals(operation, 1, results.size());
            assertEquals(1, results.get(0).getInt("retCode"));
            JSONObject rsp = new JSONObject(results.get(0).getString("rspForUpstream"));
            assertEquals(OrderSkill.NO_FIND_ORDER, rsp.getInt("code"));
        }
    }
}
