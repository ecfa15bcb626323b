/*
 * Drives the card service over a real bind: bindService plus Host.idle() delivers the binder,
 * which CosServiceStub.asInterface wraps. The test saves a card config with a wrapped Ki. It then
 * enables the card with reportState, which inserts it in the bridge's slot 0, and sends three
 * commands to that card, comparing each response. Finally it disables the card with getSlotState,
 * after which the slot is empty and getServiceInfo reports "-1". Every step works on the same
 * service state, so the steps must run in this order.
 */
package fendevex.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Base64;

import com.mobile.cos.fendevex.client.util.HexUtil;
import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.softsim.client.keystore.SecKeyUtil;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's binder proxy reaches 002_io's CosServiceStub at its component: each call's code and
 * parcel layout land on the stub method the app means (save, enable, query, AKA through the bridge, disable).
 */
@RunWith(RobolectricTestRunner.class)
public class CosServiceTest {

    /** A response as upper-case hex (the service's own HexUtil writes lower case). */
    private static String x(byte[] b) {
        return HexUtil.bytesToHex(b).toUpperCase();
    }

    @Test
    public void savesEnablesQueriesAndDisablesThroughTheBinder() throws Exception {
        Host.start();
        // This is a one-element array because the anonymous connection can only write to an
        // effectively final local.
        final IBinder[] bound = new IBinder[1];
        RuntimeEnvironment.getApplication().bindService(new Intent().setComponent(new ComponentName(
                "com.mobile.cos.iroaming", "com.mobile.cos.fendevex.CosService")), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection callback runs only when the main looper is idled; before this, bound[0]
        // is still null.
        Host.idle();
        CosService cos = CosService.CosServiceStub.asInterface(bound[0]);

        // Ki (3GPP TS 35.208 test set 1) wrapped with the device key the server stand-in is given
        byte[] key = Base64.decode(SecKeyUtil.exportKey(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        byte[] body = cipher.doFinal(HexUtil.hexToBytes("465B5CE8B199B49FAA5F0A2EE238A6BC"));
        // A 16-byte plaintext with PKCS5 padding encrypts to 32 bytes, so ki is 48 bytes: 16 zero
        // bytes, then the ciphertext.
        byte[] ki = new byte[16 + body.length];
        System.arraycopy(body, 0, ki, 16, body.length);

        String imsi = "001010123456789";
        // as FendeVexManager.addImsi sends OrderUtil.saveImsiToCos's values
        assertEquals(0, cos.submitCardConfigV4("1001", imsi, Base64.encodeToString(ki, Base64.NO_WRAP),
                "CD63CB71954A9F4E48A5994E37A02BAF", "8901000000000000001", "0001", "Test", "internet", 0, "00101",
                new ArrayList<>(Collections.singletonList("00101")), "00101", new ArrayList<>(), new ArrayList<>(),
                3, 0, false, System.currentTimeMillis() + 86400000L, false, "", "", 2));
        // getValue returns the IMSI saved under "1001", the id passed first to submitCardConfigV4.
        assertEquals(imsi, cos.getValue("1001"));
        assertEquals(0, cos.sendIccid(imsi));
        // pilot selection: no current network (MCC) known, so no trial card (code 2)
        assertEquals(2, cos.queryIds(new String[1]));

        // After reportState for slot 0, the bridge shows a card inserted, and the service reports
        // id "1001" and state 3.
        assertEquals(0, cos.reportState(0, imsi, false, "1001"));
        FendeVexService.Bridge bridge = FendeVexService.getBridge();
        assertTrue(bridge.isInserted(0));
        assertEquals("1001", cos.getServiceInfo());
        assertEquals(3, cos.getServiceState());

        // Each transmit goes to slot 0 with a timeout of 2000, and x() turns the response into
        // upper-case hex to match the expected literals.
        assertEquals("6131", x(bridge.transmit(0, HexUtil.hexToBytes("00A4040410A0000000871002FFFFFFFF8906190000"), 2000)));
        String autn = "55F328B43577" + "B9B9" + "4A9FFAC354DFAFB3";
        assertEquals("6135", x(bridge.transmit(0,
                HexUtil.hexToBytes("0088008122" + "10" + "23553CBE9637A89D218AE64DAE47BF35" + "10" + autn), 2000)));
        assertEquals("DB08A54211D5E3BA50BF10B40BA9A3C58B2A05BBF0D987B21BF8CB10F769BCD751044604127672711C6D344108EAE4BE823AF9A08B9000",
                x(bridge.transmit(0, HexUtil.hexToBytes("00C0000000"), 2000)));

        // Disabling clears slot 0 and the current id.
        assertEquals(0, cos.getSlotState());
        assertFalse(bridge.isInserted(0));
        assertEquals("-1", cos.getServiceInfo());
    }
}
