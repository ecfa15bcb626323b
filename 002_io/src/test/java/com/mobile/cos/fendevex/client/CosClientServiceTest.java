package com.mobile.cos.fendevex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.android.vendors.bridge.fendevex.FendeVexService;
import com.mobile.cos.fendevex.CosTestCards;
import com.mobile.cos.fendevex.client.util.AutoLogHandler;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Background rules of the client service: MCC-change order closing, keep-alive broadcasts, valid-order reminder, log capture. */
@RunWith(RobolectricTestRunner.class)
public class CosClientServiceTest {

    /** Entering mainland China with an order for abroad enabled closes the order and tells the app (MCC_CHANGE). */
    @Test
    public void abroadOrderClosedOnEnteringChina() throws Exception {
        Host.start();
        SystemProperties.set("persist.radio.vivo.mcc", "262");
        assertEquals(0, CosTestCards.saveAndEnable(CosTestCards.cos(), "001010000005001", "5001",
                System.currentTimeMillis() + 86400000L, "262", 0));
        assertTrue(FendeVexService.getBridge().isInserted(0));

        SystemProperties.set("persist.radio.vivo.mcc", "460");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("vivo.intent.action.USER_COUNTRY_CHANGE"));
        // the order is closed 1 ms later, on the service's handler thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
        assertEquals("001010000005001", CosTestCards.sent("vivo.intent.action.MCC_CHANGE").getStringExtra("imsi"));
        assertFalse(FendeVexService.getBridge().isInserted(0));
    }

    /** The app's keep-alive (commonApi appKeepAlive, type 0) is answered every 20 s with a keep_alive broadcast. */
    @Test
    public void keepAliveBroadcastEvery20Seconds() throws Exception {
        Host.start();
        assertEquals(0, CosTestCards.cos().commonApi(
                "{\"TAG\":\"appKeepAlive\",\"type\":\"0\",\"orderId\":\"6001\"}", new String[0]));
        Host.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Host.idle();
        Intent alive = CosTestCards.sent("com.vivo.iroaming.keep_alive");
        assertEquals("0", alive.getStringExtra("type"));
        assertEquals("6001", alive.getStringExtra("orderId"));
    }

    /** With a usable order for the country and no card in, a listed app coming to the foreground brings the reminder. */
    @Test
    public void validOrderReminderWhenAListedAppComesToTheForeground() throws Exception {
        Host.start();
        SystemProperties.set("persist.radio.vivo.mcc", "440");
        assertEquals(0, CosTestCards.cos().commonApi(
                "{\"TAG\":\"notifyHasValidOrder\",\"scene\":\"0\",\"code\":\"440\"}", new String[0]));
        Host.idle();

        Host.foreground("com.tencent.mm");
        Host.idle();
        assertNotNull(CosTestCards.sent("com.vivo.iroaming.notify_user_has_order"));
    }

    /** A log capture run leaves its zip under /data/logData, closed to other apps. */
    @Test
    public void logCaptureZipIsNotWorldReadable() throws Exception {
        Host.start();
        AutoLogHandler log = AutoLogHandler.getInstance(RuntimeEnvironment.getApplication());
        log.handleMessage(log.obtainMessage(AutoLogHandler.AUTOLOG_FLAG));
        File[] zips = new File(AutoLogHandler.AUTOLOG_FILE_DIR + "/" + AutoLogHandler.COSLOG_MODULE_ID)
                .listFiles((dir, name) -> name.endsWith(AutoLogHandler.COSLOG_ZIPFILE_SUFFIX));
        // the newest: the name carries the capture time
        File zip = Collections.max(Arrays.asList(zips));
        assertFalse(Files.getPosixFilePermissions(zip.toPath()).contains(PosixFilePermission.OTHERS_READ));
    }
}
