package com.mobile.cos.fendevex.client.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.fendevex.CosTestCards;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An enabled order's card past its expiry time is taken out by the 10 s expiry check, which tells the app. */
@RunWith(RobolectricTestRunner.class)
public class ExpireManagerTest {

    @Test
    public void expiredCardIsDisabledAndTheAppTold() throws Exception {
        Host.start();
        assertEquals(0, CosTestCards.saveAndEnable(CosTestCards.cos(), "001010000003001", "3001", System.currentTimeMillis() - 1000, "262", 0));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));

        for (int i = 0; i < 150 && CosTestCards.sent("com.vivo.iroaming.pilot_expirate") == null; i++) {
            Thread.sleep(100);
        }
        Intent expired = CosTestCards.sent("com.vivo.iroaming.pilot_expirate");
        assertEquals("001010000003001", expired.getStringExtra("imsi"));
        assertEquals(0, expired.getIntExtra("slotid", -1));
        assertEquals("com.mobile.iroaming", expired.getPackage());
        assertFalse(bridge.isInserted(0));
        // less than two hours left: the order's flow notice went out too
        assertEquals("3001", CosTestCards.sent("com.vivo.iroaming.flow_notification").getStringExtra("orderId"));
    }

    /** A card enabled with no order ("-1") and under two hours left sends no flow notice (one with no order id every 10 s). */
    @Test
    public void noFlowNoticeWithoutAnOrder() throws Exception {
        Host.start();
        assertEquals(0, CosTestCards.saveAndEnable(CosTestCards.cos(), "001010000003002", "-1", System.currentTimeMillis() + 3600000L, "262", 0));
        Thread.sleep(12000);
        assertNull(CosTestCards.sent("com.vivo.iroaming.flow_notification"));
    }
}
