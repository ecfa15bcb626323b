/*
 * Exercises the presenters for device registration, purchase, order lists, invoices, comments and
 * real-name upload against the server that Host.start() sets up before each test. Each presenter
 * gets a FakeView proxy, and await() idles the main looper until the expected view call arrives.
 * Some results are then checked directly through ApiClientHolder's API. buy() creates orders
 * synchronously for the tests that need them. Host.anotherPhone() gives a test a fresh device, so
 * orders left by other tests don't change its counts.
 */
package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.mobile.iroaming.Host;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.bean.response.BatchInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.GetCommentResponse;
import com.mobile.iroaming.bean.response.InvoiceListResponse;
import com.mobile.iroaming.bean.response.PurchaseResponse;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;
import com.vivo.ic.BaseLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiClientHolder;
import api.RetryPredicate;
import app.prefs.PrefSettings;
import app.util.CacheUtil;
import app.util.GsonUtil;
import app.util.OrderLocalStore;
import contract.AppView;
import contract.CommentView;
import contract.HistoryOrderView;
import contract.PriceDaysView;
import contract.PurchaseView;
import contract.RealNameView;
import io.reactivex.schedulers.Schedulers;
import mvp.InvoiceListView;
import mvp.OrderListView;
import mvp.PlanDetailView;

/** Device, order, invoice, comment and real-name presenters against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OrderPresenterTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** An order bought through the app's client (registering the device first when needed). */
    private static String buy(int comboId, int days) {
        // quantity carries the days argument, so buy(1201, 1) orders combo 1201 with quantity 1.
        Map<String, String> params = new HashMap<>();
        params.put("comboId", String.valueOf(comboId));
        params.put("quantity", String.valueOf(days));
        // The request runs on the io scheduler while blockingFirst blocks the test thread. A
        // failed request is retried up to three times when RetryPredicate accepts the error.
        PurchaseResponse response = ApiClientHolder.getInstance().getLongTimeoutApi().purchaseOrder(params)
                .subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate()).blockingFirst();
        return response.getData().getOrderNum();
    }

    @Test
    public void registersTheDeviceThenGetsTheSecret() throws Exception {
        FakeView app = new FakeView();
        AppPresenter presenter = new AppPresenter(app.as(AppView.class));
        presenter.registerDevice();
        // The id passed to onDeviceRegistered must be the one saved in PrefSettings.
        String deviceNum = (String) app.await("onDeviceRegistered")[0];
        assertEquals(deviceNum, PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId());

        // the first signed request has no secret yet: it is fetched and the request answered
        FakeView price = new FakeView();
        new PriceDaysPresenter(price.as(PriceDaysView.class)).loadPriceDays(1001);
        assertNotNull(price.await("onPriceDaysLoaded")[0]);
        assertNotNull(OrderLocalStore.getSecret());
        // The device id is unchanged after the secret was fetched, so fetching it did not register
        // the device again.
        assertEquals(deviceNum, PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void purchaseCreatesAnUnpaidOrderAndPaymentAnswersUnpaid() throws Exception {
        FakeView plan = new FakeView();
        PlanDetailPresenter planPresenter = new PlanDetailPresenter(plan.as(PlanDetailView.class));
        planPresenter.refreshPlanDetail(1001);
        ComboDetailData combo = (ComboDetailData) plan.await("showPlanDetail")[0];

        FakeView buyer = new FakeView();
        PurchasePresenter purchase = new PurchasePresenter(buyer.as(PurchaseView.class));
        // The returned order data must echo the 6500 passed as the amount.
        purchase.purchase(combo, 6500, 5);
        PurchaseDataBean order = (PurchaseDataBean) buyer.await("onPurchaseData")[0];
        assertEquals(6500, order.getPayAmount());

        FakeView list = new FakeView();
        new OrderPresenter(list.as(OrderListView.class)).loadOrderList(false);
        assertEquals(true, list.await("onOrderListResult")[0]);
        // The presenter reports only true, so the orders are read back from the cache it fills:
        // the order just bought is at index 0 and is still unpaid (pay status 0).
        List<OrderDataBean> orders = GsonUtil.parseOrderList(
                CacheUtil.getInstance(BaseLib.getContext()).getCachedValue("redtea_orders"));
        assertEquals(order.getOrderNum(), orders.get(0).getOrderId());
        assertEquals(0, orders.get(0).getPayStatus());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Payment is started from a plain Activity; after idling, the pay-status record must show
        // a cancelled UnionPay attempt.
        purchase.startPay(activity, order);
        Host.idle();
        assertTrue(OrderPurchaseCheckUtils.getInstance().getOrderPayStatus().isUnionPayCancel());
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", order.getOrderNum());
        // This is read straight from the API with execute(), bypassing the presenters: the server
        // still reports pay status 0.
        assertEquals(0, ApiClientHolder.getInstance().getLongTimeoutApi().getOrderPayStatusCall(params)
                .execute().body().getData().getPayStatus());
    }

    @Test
    public void purchaseErrors() throws Exception {
        ComboDetailData unknown = new ComboDetailData();
        unknown.setComboId(999);
        unknown.setNormalPrice(100);
        FakeView buyer = new FakeView();
        PurchasePresenter purchase = new PurchasePresenter(buyer.as(PurchaseView.class));
        purchase.purchase(unknown, 100, 1);
        // Combo 999 is unknown: onPurchaseFailed gets 10004 as its second argument, and no order
        // data arrives.
        assertEquals(10004, buyer.await("onPurchaseFailed")[1]);
        assertFalse(buyer.called("onPurchaseData"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the presenter reports 400003 through onErrorCode and never shows
        // loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        FakeView offline = new FakeView();
        new PurchasePresenter(offline.as(PurchaseView.class)).purchase(unknown, 100, 1);
        assertEquals(400003, offline.await("onErrorCode")[0]);
        assertFalse(offline.called("showLoading"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void historyOrdersArePaged() throws Exception {
        // a device with no orders yet: another phone, which the app registers as a new one (earlier tests' orders stay on theirs)
        Host.anotherPhone();
        // Eleven one-day orders of combo 1201 are bought, and each is finished through
        // finishOrder, which must succeed.
        for (int i = 0; i < 11; i++) {
            Map<String, String> params = new HashMap<>();
            params.put("orderNum", buy(1201, 1));
            assertTrue(ApiClientHolder.getInstance().getLongTimeoutApi().finishOrder(params).execute().body().success());
        }
        FakeView history = new FakeView();
        HistoryOrderPresenter presenter = new HistoryOrderPresenter(history.as(HistoryOrderView.class));
        presenter.loadHistoryOrdersPage(1);
        Object[] first = history.await("onHistoryOrdersLoaded");
        // Page 1 holds 10 of the 11 orders, and the first has order status 4.
        assertEquals(10, ((List<OrderDataBean>) first[0]).size());
        assertEquals(4, ((List<OrderDataBean>) first[0]).get(0).getOrderStatus());

        FakeView next = new FakeView();
        new HistoryOrderPresenter(next.as(HistoryOrderView.class)).loadHistoryOrdersPage(2);
        // 11 - 10 leaves 1 order for page 2.
        assertEquals(1, ((List<OrderDataBean>) next.await("onHistoryOrdersLoaded")[0]).size());
    }

    @Test
    public void invoicesListAndBatchCheck() throws Exception {
        // a phone of its own: no paid orders that other tests left on the server
        Host.anotherPhone();
        String unpaid = buy(1001, 2);
        FakeView invoices = new FakeView();
        InvoiceListPresenter presenter = new InvoiceListPresenter(invoices.as(InvoiceListView.class));
        presenter.loadInvoiceList(1, 10, false, true);
        InvoiceListResponse.InvoiceListData data = (InvoiceListResponse.InvoiceListData) invoices.await("showInvoiceList")[0];
        // only paid orders can be invoiced; payment never completes here
        assertTrue(data.getOrderInvoiceDataList().isEmpty());

        InvoiceListResponse.InvoiceListData.OrderInvoiceData item = new InvoiceListResponse.InvoiceListData.OrderInvoiceData();
        item.setOrderNum(unpaid);
        // The unpaid order is checked alone: batch invoicing is refused, and that order number
        // comes first among those that can't be invoiced.
        presenter.checkBatchInvoice(new ArrayList<>(Arrays.asList(item)));
        BatchInvoiceCheckResponse check = (BatchInvoiceCheckResponse) invoices.await("onBatchInvoiceChecked")[0];
        assertFalse(check.getBatchCheckData().isCanInvoice());
        assertEquals(unpaid, check.getBatchCheckData().getNotInvoiceOrderNoList()[0]);
    }

    @Test
    public void commentIsSubmittedAndReadBack() throws Exception {
        String orderNum = buy(1001, 1);
        FakeView comment = new FakeView();
        CommentPresenter presenter = new CommentPresenter(comment.as(CommentView.class));
        presenter.submitComment(1001, orderNum, 4, "fast", "1", 0L, false);
        // await returns the first call with a given name, so reusing this FakeView for the load
        // works because the load waits for a different method.
        assertEquals(true, comment.await("onCommentSubmitted")[0]);

        // The comment stored above comes back with the same star count and text.
        presenter.loadComment(1001, orderNum);
        GetCommentResponse loaded = (GetCommentResponse) comment.await("onCommentLoaded")[0];
        assertEquals(4, loaded.getData().getStar());
        assertEquals("fast", loaded.getData().getContent());

        // an order the server does not know: its retcode is only toasted
        FakeView unknown = new FakeView();
        new CommentPresenter(unknown.as(CommentView.class)).submitComment(1001, "O-unknown", 4, "x", "1", 0L, false);
        // Waiting for hideLoading makes sure the request has finished before the test asserts that
        // onCommentSubmitted never came.
        unknown.await("hideLoading");
        assertFalse(unknown.called("onCommentSubmitted"));
    }

    @Test
    public void realNamePhotoIsUploaded() throws Exception {
        // This writes a real 64x48 JPEG at quality 90 into the cache dir, because the presenter is
        // given the photo's path.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FakeView realName = new FakeView();
        new RealNamePresenter(realName.as(RealNameView.class)).recognizeCertificate("1", photo.getPath());
        realName.await("showRealNameSuccess");

        Map<String, String> params = new HashMap<>();
        // After the upload, registerCall reports isHasHongKongRealName as true for this device.
        assertTrue(ApiClientHolder.getInstance().getLongTimeoutApi().registerCall(params).execute().body()
                .getData().isHasHongKongRealName());
    }
}
