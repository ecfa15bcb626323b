/*
 * Checks that the band lists the app reads from the modem reach the StubServer's registered-device
 * record. The server's private devices map is read by reflection, keyed by the registration device
 * id the app stored in PrefSettings.
 */
package com.mobile.iroaming.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import app.prefs.PrefSettings;
import server.StubServer;

/**
 * PAUSED looper mode runs main-looper tasks only when the test lets them run. LazyApplication
 * defers creating the application until it is first used.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyLoad.ON)
public class DeviceBandsTest {

    /** The app reads the MediaTek modem's bands as it starts and the device it registers carries them on the server. */
    @Test
    public void registeredDeviceCarriesTheModemBands() throws Exception {
        Host.agreedBeforeStart();
        StubServer server = Host.start();
        Host.anotherPhone();
        Host.launch();

        JsonObject device;
        synchronized (server) {
            device = ReflectionHelpers.<Map<String, JsonObject>>getField(server, "devices")
                    .get(PrefSettings.getInstance(RuntimeEnvironment.getApplication()).getRegDeviceId());
        }
        // the app keeps 30 characters of LTE and 20 of UMTS
        assertEquals("B1,B2,B3,B4,B5,B7,B8,B12,B13,B", device.get("lte").getAsString());
        // The LTE value above is exactly 30 characters and ends mid-token on "B". The UMTS and NR
        // values keep their trailing comma, so the raw strings are compared.
        assertEquals("B1,B2,B4,B5,B8,", device.get("umts").getAsString());
        assertEquals("N1,N3,N5,N7,N8,N20,N28,N38,N40,N41,N77,N78,", device.get("nr").getAsString());
    }
}
