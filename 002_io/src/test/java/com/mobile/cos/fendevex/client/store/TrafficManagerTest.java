package com.mobile.cos.fendevex.client.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.fendevex.CosTestCards;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With under 15 MiB of the order's quota left, the traffic check tells the app once; the card stays in. */
@RunWith(RobolectricTestRunner.class)
public class TrafficManagerTest {

    @Test
    public void lowQuotaNoticeOncePerOrder() throws Exception {
        Host.start();
        assertEquals(0, CosTestCards.saveAndEnable(CosTestCards.cos(), "001010000004001", "4001",
                System.currentTimeMillis() + 86400000L, "262", 10L * 1024 * 1024));

        for (int i = 0; i < 150 && CosTestCards.sent("com.vivo.iroaming.flow_notification") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("4001", CosTestCards.sent("com.vivo.iroaming.flow_notification").getStringExtra("orderId"));
        assertNull(CosTestCards.sent("com.vivo.iroaming.traffic_used"));
        assertTrue(FendeVexService.getBridge().isInserted(0));
    }
}
