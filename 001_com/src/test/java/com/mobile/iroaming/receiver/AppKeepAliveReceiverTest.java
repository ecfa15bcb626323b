package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import app.util.OrderLocalStore;

@RunWith(RobolectricTestRunner.class)
public class AppKeepAliveReceiverTest {

    /** After a purchase the soft-SIM service wakes the app (type 0): it stores the order list and the order's card. */
    @Test
    public void afterAPurchaseTheOrderAndItsCardAreFetched() throws Exception {
        Host.start();
        FendeVexManager.getInstance(true);
        Host.idle();
        Application app = RuntimeEnvironment.getApplication();
        // a device with no orders yet: another phone, which the app registers as a new one (earlier tests' orders stay on theirs)
        Host.anotherPhone();
        String orderNum = Host.buyFreePlan();

        FromCos.send(new Intent("com.vivo.iroaming.keep_alive").putExtra("type", "0").putExtra("orderId", orderNum));

        assertTrue(FromCos.await(() -> OrderLocalStore.findOrder(orderNum) != null
                && !PrefSettings.getInstance(app).getImsiForOrder(orderNum).isEmpty()));
    }
}
