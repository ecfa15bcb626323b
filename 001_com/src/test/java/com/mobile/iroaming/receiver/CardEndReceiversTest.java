/*
 * Checks two broadcasts that end a card. For a used-up order, it stores one order for MCC 440 due
 * a day later and links an IMSI to it. It then expects a used-up notification, the order id among
 * the expired ones, and the order moved from the current list to history with status 4. For a
 * stopped trial card, it starts the host, gets the FendeVexManager instance and idles before
 * saving the trial IMSI and slot, then expects a reminder notification and the stored trial IMSI
 * emptied.
 */
package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemProperties;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.mobile.iroaming.manager.PilotUseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import app.util.OrderLocalStore;

/** The soft-SIM service ends a card: an order's data is used up, or it stops the trial card. */
@RunWith(RobolectricTestRunner.class)
public class CardEndReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void usedUpOrderBecomesHistoryAndTheUserIsTold() throws Exception {
        // Sets the phone's MCC property to the same 440 as the stored order.
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        OrderLocalStore.saveOrders(Collections.singletonList(
                FromCos.order("8001", "440", 3, System.currentTimeMillis() + 86400000L)));
        // Links the IMSI later sent in the broadcast to order 8001; the IMSI comes first, the
        // order id second.
        PrefSettings.getInstance(app).saveOrderIdAndImsi("001010000000077", "8001");

        FromCos.send(new Intent("com.vivo.iroaming.traffic_used").putExtra("imsi", "001010000000077")
                .putExtra("slot", 0).putExtra("ispilot", false));

        assertTrue(FromCos.await(() -> FromCos.notifications().contains(app.getString(R.string.notification_order_used_up))));
        assertTrue(ExpiredOrderManager.getInstance().getExpiredOrderIds().contains("8001"));
        // The order was stored with status 3; history holds it with status 4, the value the
        // handler writes.
        assertEquals(4, OrderLocalStore.getHistoryOrders().get(0).getOrderStatus());
        assertTrue(OrderLocalStore.getOrders().isEmpty());
    }

    @Test
    public void stoppedTrialCardIsClearedAndTheUserIsTold() throws Exception {
        Host.start();
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        FendeVexManager.getInstance(true);
        // Idling after getInstance lets work it posted to the main looper finish before the trial
        // IMSI and slot are saved.
        Host.idle();
        // the trial card of the country is the one running
        PilotUseManager.getInstance().savePilotImsiAndSlot("001010000000001", 1);

        // This broadcast names its slot extra slotid, not slot as in the used-up case.
        FromCos.send(new Intent("com.vivo.iroaming.pilot_expirate").putExtra("imsi", "001010000000001")
                .putExtra("slotid", 1));

        assertTrue(FromCos.await(() -> FromCos.notifications().contains(app.getString(R.string.pilot_close_remind))));
        assertEquals("", PrefSettings.getInstance(app).getPilotImsi());
    }
}
