package app.fendevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;
import android.util.Base64;

import com.mobile.cos.fendevex.client.util.HexUtil;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's FendeVexManager reaches 002_io's CosServiceStub through the bound CosService: the
 * order's profile is saved, its card enabled on slot 0 (then answering the modem's APDUs through
 * the bridge), queried and disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class FendeVexManagerTest {

    /** A response as upper-case hex (the service's own HexUtil writes lower case). */
    private static String x(byte[] b) {
        return HexUtil.bytesToHex(b).toUpperCase();
    }

    /** The Ki as the server sends it: wrapped with the device key Host shares with the server stand-in. */
    private static String wrappedKi(String kiHex) throws Exception {
        byte[] key = Base64.decode(SecKeyUtil.exportKey(), Base64.DEFAULT);
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(HexUtil.hexToBytes(kiHex));
        byte[] out = new byte[16 + body.length];
        System.arraycopy(body, 0, out, 16, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    @Test
    public void savesEnablesQueriesAndDisablesACard() throws Exception {
        Host.start();
        FendeVexManager manager = FendeVexManager.getInstance(true);
        Host.idle();
        assertTrue(manager.isConnected());

        String imsi = "001010123456789";
        // 3GPP TS 35.208 test set 1 (K, OPc)
        int saved = manager.addImsi("1001", imsi, wrappedKi("465B5CE8B199B49FAA5F0A2EE238A6BC"),
                "CD63CB71954A9F4E48A5994E37A02BAF", "8901000000000000001", "0001", "Test", "internet", 0,
                "00101", new ArrayList<>(Collections.singletonList("00101")), "00101", new ArrayList<>(),
                new ArrayList<>(), 3, 0, false, System.currentTimeMillis() + 86400000L, "1", null, false,
                "", "", 2);
        assertEquals(0, saved);
        assertEquals(imsi, manager.getSlotIS("1001"));
        assertEquals(0, manager.findIS(imsi));
        // no current network (MCC) known: no trial card to select
        assertEquals("", manager.selectPilotIS());

        assertEquals(0, manager.enableCard(0, imsi, false, "1001"));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        assertEquals("1001", manager.getEnablingOrderId());
        assertEquals(3, manager.getPilotRemainTimes());

        assertEquals("6131", x(bridge.transmit(0, HexUtil.hexToBytes("00A4040410A0000000871002FFFFFFFF8906190000"), 2000)));
        assertEquals("9000", x(bridge.transmit(0, HexUtil.hexToBytes("00A4000C026F07"), 2000)));
        assertEquals("0809101010325476989000", x(bridge.transmit(0, HexUtil.hexToBytes("00B0000009"), 2000)));
        String autn = "55F328B43577" + "B9B9" + "4A9FFAC354DFAFB3";
        assertEquals("6135", x(bridge.transmit(0,
                HexUtil.hexToBytes("0088008122" + "10" + "23553CBE9637A89D218AE64DAE47BF35" + "10" + autn), 2000)));
        assertEquals("DB08A54211D5E3BA50BF10B40BA9A3C58B2A05BBF0D987B21BF8CB10F769BCD751044604127672711C6D344108EAE4BE823AF9A08B9000",
                x(bridge.transmit(0, HexUtil.hexToBytes("00C0000000"), 2000)));

        assertEquals(0, manager.disableCardAnyway());
        assertFalse(bridge.isInserted(0));
        assertEquals("", manager.getEnablingOrderId());
    }

    /** The free trial as the app starts it: a trial card picked for the country the phone is in, enabled on slot 0. */
    @Test
    public void picksAndEnablesATrialCard() throws Exception {
        Host.start();
        FendeVexManager manager = FendeVexManager.getInstance(true);
        Host.idle();
        // no trial card where the table has no row for the country
        SystemProperties.set("persist.radio.vivo.mcc", "460");
        assertEquals("", manager.selectPilotIS());

        SystemProperties.set("persist.radio.vivo.mcc", "440");
        assertEquals(3, manager.getPilotRemainTimes());
        String is = manager.selectPilotIS();
        assertEquals("001010000000001", is);
        assertEquals(0, manager.enableCard(0, is, true, "-1"));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        assertEquals(2, manager.getPilotRemainTimes());
        assertEquals("6131", x(bridge.transmit(0, HexUtil.hexToBytes("00A4040410A0000000871002FFFFFFFF8906190000"), 2000)));
        assertEquals("9000", x(bridge.transmit(0, HexUtil.hexToBytes("00A4000C026F07"), 2000)));
        assertEquals("0809101000000000109000", x(bridge.transmit(0, HexUtil.hexToBytes("00B0000009"), 2000)));

        assertEquals(0, manager.disableCardAnyway());
        assertFalse(bridge.isInserted(0));
    }
}
