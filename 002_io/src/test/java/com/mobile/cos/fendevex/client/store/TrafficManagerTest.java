package com.mobile.cos.fendevex.client.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.server.net.DataUsageMeter;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.fendevex.CosTestCards;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The traffic check against the order's quota, from the phone's data-usage meter. */
@RunWith(RobolectricTestRunner.class)
public class TrafficManagerTest {

    /** With under 15 MiB of the order's quota left, the traffic check tells the app once; the card stays in. */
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

    /** Mobile data used past the quota takes the card out and tells the app the traffic is used up. */
    @Test
    public void usagePastTheQuotaTakesTheCardOut() throws Exception {
        Host.start();
        assertEquals(0, CosTestCards.saveAndEnable(CosTestCards.cos(), "001010000004002", "4002",
                System.currentTimeMillis() + 86400000L, "262", 10L * 1024 * 1024));
        DataUsageMeter.set("001010000004002", 9L * 1024 * 1024, 2L * 1024 * 1024);

        for (int i = 0; i < 150 && CosTestCards.sent("com.vivo.iroaming.traffic_used") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals("001010000004002", CosTestCards.sent("com.vivo.iroaming.traffic_used").getStringExtra("imsi"));
        assertFalse(FendeVexService.getBridge().isInserted(0));
    }
}
