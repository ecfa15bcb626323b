/*
 * Runs the trial-card expiry path end to end. After setting the modem MCC property, it selects a
 * trial IMSI, enables it on slot 0 and moves its expiry into the past. It then polls for the
 * expiry broadcast and checks that the card was removed and the trial counters were updated.
 */
package com.mobile.cos.fendevex.client.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.fendevex.CosTestCards;
import com.mobile.cos.fendevex.ICosService;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A trial card past its time is taken out by the pilot expiry check, counted as a trial not bought, and the app told. */
@RunWith(RobolectricTestRunner.class)
public class PilotExpireManagerTest {

    @Test
    public void expiredTrialCardIsDisabledCountedAndTheAppTold() throws Exception {
        Host.start();
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        ICosService cos = CosTestCards.cos();
        String[] pilot = new String[1];
        assertEquals(0, cos.selectPilotImsi(pilot));
        // Enables the selected IMSI directly, with the flag set to true and no order id ("-1"),
        // unlike saveAndEnable, which passes false.
        assertEquals(0, cos.enableCardWithNewErrorCode(0, pilot[0], true, "-1"));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        // The expiry is moved only after enabling, so the card is inserted when it lapses; one
        // second in the past makes the next check find it expired.
        assertEquals(0, cos.updateImsiExpirationTime(pilot[0], System.currentTimeMillis() - 1000));

        // Polls up to 150 times at 100 ms, about 15 s in all, which leaves room for the periodic
        // check to run.
        for (int i = 0; i < 150 && CosTestCards.sent("com.vivo.iroaming.pilot_expirate") == null; i++) {
            Thread.sleep(100);
        }
        Intent expired = CosTestCards.sent("com.vivo.iroaming.pilot_expirate");
        assertEquals(pilot[0], expired.getStringExtra("imsi"));
        assertEquals(0, expired.getIntExtra("slotid", -1));
        assertFalse(bridge.isInserted(0));
        // getPilotInfo fills these one-element arrays as out parameters. Only the used and
        // not-bought counts are checked, each "1" after this single expired trial.
        String[] used = new String[1];
        String[] traffic = new String[1];
        String[] notBought = new String[1];
        String[] notBoughtTraffic = new String[1];
        assertEquals(0, cos.getPilotInfo(used, traffic, notBought, notBoughtTraffic));
        assertEquals("1", used[0]);
        assertEquals("1", notBought[0]);
    }
}
