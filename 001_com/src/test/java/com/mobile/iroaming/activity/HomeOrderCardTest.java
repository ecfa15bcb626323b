/*
 * Checks that a free plan bought before MainActivity launches appears on the Home tab's order card
 * with the enable button. It also checks that the server's order still has status 2 after the card
 * is shown.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.StubServer;

/**
 * PAUSED looper mode runs main-looper tasks only when the test idles or awaits them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeOrderCardTest {

    /** A bought, unused plan is the Home tab's current order with "Enable", and showing it leaves the order open. */
    @Test
    public void boughtPlanStaysOnTheHomeCardUnfinished() throws Exception {
        StubServer server = Host.start();
        Host.agreed();
        Host.anotherPhone();
        String orderNum = Host.buyFreePlan();
        MainActivity activity = Host.launch();

        View card = activity.findViewById(R.id.item_recommend_order);
        Screen.await(card, "新用户免费体验");
        Screen.await(card, activity.getString(R.string.text_btn_enable));
        Host.idle();

        JsonObject order;
        // The server's orders map is read under the server's own lock, as the other tests here do.
        synchronized (server) {
            order = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "orders").get(orderNum);
        }
        assertEquals(2, order.get("orderStatus").getAsInt());
    }
}
