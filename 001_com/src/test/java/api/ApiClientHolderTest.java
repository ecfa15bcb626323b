/*
 * Runs ApiClientHolder's long-timeout API end to end against the server that Host.start brings up,
 * in three calls whose order matters. The continent list call leaves a device number and secret
 * behind, and the purchase and status calls rely on them.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.mobile.iroaming.bean.response.ContinentListResponse;
import com.mobile.iroaming.bean.response.OrderStatusResponse;
import com.mobile.iroaming.bean.response.PurchaseResponse;
import com.vivo.ic.BaseLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import app.prefs.PrefSettings;
import app.util.OrderLocalStore;
import com.mobile.iroaming.Host;

import io.reactivex.schedulers.Schedulers;

/**
 * The app's client against the server stand-in: the first call has neither device number nor
 * secret, so RetryPredicate registers the device and fetches the secret, and the signed call then
 * succeeds. A bought plan stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class ApiClientHolderTest {

    @Test
    public void registersSignsAndBuysUnpaid() throws Exception {
        BaseLib.init(RuntimeEnvironment.getApplication(), "test");
        Host.start();

        // retry(3, RetryPredicate) leaves room for the failed first attempts: the unsigned call
        // throws, RetryPredicate repairs the device number or secret, and the call is
        // resubscribed. blockingFirst then waits on the io thread's result.
        ContinentListResponse continents = ApiClientHolder.getInstance().getLongTimeoutApi()
                .getContinentList(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .blockingFirst();
        assertTrue(continents.success());
        assertFalse(continents.getData().isEmpty());
        // After the retries both credentials are persisted, so the calls below go out signed.
        assertFalse(TextUtils.isEmpty(PrefSettings.getInstance(RuntimeEnvironment.getApplication()).getRegDeviceId()));
        assertNotNull(OrderLocalStore.getSecret());

        Map<String, String> params = new HashMap<>();
        params.put("comboId", "1001");
        params.put("quantity", "5");
        // This call has no retry, so it must succeed at once with the stored credentials.
        PurchaseResponse purchase = ApiClientHolder.getInstance().getLongTimeoutApi()
                .purchaseOrder(params).subscribeOn(Schedulers.io()).blockingFirst();
        assertTrue(purchase.success());
        assertEquals(6500, purchase.getData().getPayAmount());

        Map<String, String> statusParams = new HashMap<>();
        statusParams.put("orderNum", purchase.getData().getOrderNum());
        // execute() runs the Retrofit Call synchronously on the test thread, unlike the
        // Observables above; payStatus 0 is expected for the fresh order.
        OrderStatusResponse status = ApiClientHolder.getInstance().getLongTimeoutApi()
                .getOrderPayStatusCall(statusParams).execute().body();
        assertEquals(0, status.getData().getPayStatus());
    }
}
