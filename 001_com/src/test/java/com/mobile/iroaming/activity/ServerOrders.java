package com.mobile.iroaming.activity;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.OrdersListResponse;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import api.ApiService;
import api.RetryPredicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Test side: orders on the server stand-in, made through the app's own client (with its signing and
 * its register-on-demand retry), as the app's purchase and order screens make them.
 */
public final class ServerOrders {
    /** A day plan of the seed (1001: one location, priced by the day). */
    static final int DAY_PLAN = 1001;
    /** A voice/SMS plan of the seed (1302, combo type 5: data, calls and texts for 7 days). */
    static final int VOICE_SMS_PLAN = 1302;

    private ServerOrders() {
    }

    private static ApiService api() {
        return ApiClientHolder.getInstance().getLongTimeoutApi();
    }

    /** Orders one day of a plan as PurchasePresenter.createOrder does; returns the order number (unpaid). */
    static String buy() {
        return buy(DAY_PLAN);
    }

    /** Orders one of the given plan as PurchasePresenter.createOrder does; returns the order number (unpaid). */
    public static String buy(int comboId) {
        Map<String, String> params = new HashMap<>();
        params.put("comboId", String.valueOf(comboId));
        params.put("quantity", "1");
        params.put("currency", "0");
        params.put("orderOrigin", "1");
        params.put("discountAmount", "100");
        params.put("payAmount", "1500");
        params.put("interfaceVersion", "2");
        return api().purchaseOrder(params).subscribeOn(Schedulers.io()).retry(3, new RetryPredicate())
                .blockingFirst().getData().getOrderNum();
    }

    /** The phone's real-name record, uploaded as RealNameActivity uploads it (user/realName.do), so voice/SMS plans sell. */
    static void realNamed() {
        Map<String, String> params = new HashMap<>();
        params.put("idType", "1");
        params.put("data", "photo");
        params.put("aesKey", "key");
        api().verifyRealName(params).subscribeOn(Schedulers.io()).retry(3, new RetryPredicate()).blockingFirst();
    }

    /** Ends an order as the card-close flow does (user/order/finish.do): it moves to the history. */
    static void finish(String orderNum) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        api().finishOrder(params).execute();
    }

    /** The order as the order lists get it: type 1 current orders, type 2 history. */
    public static OrderDataBean find(String orderNum, boolean history) {
        Map<String, String> params = new HashMap<>();
        params.put("type", history ? "2" : "1");
        params.put("pageNum", "1");
        params.put("pageSize", "10");
        OrdersListResponse response = (history ? api().getHistoryOrders(params) : api().getOrderList(params))
                .subscribeOn(Schedulers.io()).retry(3, new RetryPredicate()).blockingFirst();
        for (OrderDataBean order : response.getData().getOrderList()) {
            if (orderNum.equals(order.getOrderId())) {
                return order;
            }
        }
        return null;
    }
}
