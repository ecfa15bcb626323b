package com.mobile.iroaming.receiver;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mobile.iroaming.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import app.fendevex.FendeVexManager;
import app.prefs.PrefSettings;
import app.util.OrderLocalStore;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AppKeepAliveReceiverTest {

    /** After a purchase the soft-SIM service wakes the app (type 0): it stores the order list and the order's card. */
    @Test
    public void afterAPurchaseTheOrderAndItsCardAreFetched() throws Exception {
        Host.start();
        FendeVexManager.getInstance(true);
        Host.idle();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("comboId", "9001");
        params.put("quantity", "1");
        params.put("payAmount", "0");
        String orderNum = ApiClientHolder.getInstance().getLongTimeoutApi().purchaseOrder(params)
                .subscribeOn(Schedulers.io()).retry(3, new RetryPredicate()).blockingFirst().getData().getOrderNum();

        FromCos.send(new Intent("com.vivo.iroaming.keep_alive").putExtra("type", "0").putExtra("orderId", orderNum));

        assertTrue(FromCos.await(() -> OrderLocalStore.findOrder(orderNum) != null
                && !PrefSettings.getInstance(app).getImsiForOrder(orderNum).isEmpty()));
    }
}
