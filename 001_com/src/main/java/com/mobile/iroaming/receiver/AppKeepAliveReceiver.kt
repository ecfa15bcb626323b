/*
 * Handles keep-alive broadcasts that carry a "type" and an "orderId" extra, and routes each one to
 * one of three jobs. Type "0" reloads the order list from the server and refreshes the cached
 * orders. Type "1" restarts opening a plan through an OpenPlanListener, and type "2" starts
 * PlanNetCheckManager polling. CosHelper flags keep a job from running twice: planFlagD is raised
 * before the order-list request and lowered by OrdersListObserver, and planFlagE is raised before
 * the plan restart. Each branch checks its guards first and returns quietly when they fail.
 */
package com.mobile.iroaming.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import api.ApiClientHolder
import api.RetryPredicate
import app.openplan.OpenPlanListener
import app.util.CacheUtil
import app.util.CosHelper
import app.util.DataReport
import app.util.GsonUtil
import app.util.IntentUtil
import app.util.NetworkUtil
import app.util.OpenCardUtil
import app.util.OrderCheckHelper
import app.util.OrderLocalStore
import app.util.OrderUtil
import app.util.SearchNetOptimizeUtils
import app.util.SharedPrefUtils
import com.mobile.iroaming.bean.OrderDataBean
import com.mobile.iroaming.bean.response.OrdersListResponse
import com.mobile.iroaming.manager.PlanNetCheckManager
import presenter.OrderPresenter
import zalraria.DonateManager
import com.mobile.iroaming.zalraria.FlowOrderOperation
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
/**
 * 应用保活广播接收器
 *
 * 该类用于接收和处理应用保活相关的广播消息，主要功能包括：
 * - 按广播类型分发处理逻辑
 * - 订单支付后从网络加载订单列表并更新本地缓存
 * - 重新检查开通订单的结果
 * - 启动开通后的网络检测轮询
 * - 防止在特定条件下重复执行保活逻辑
 */
class AppKeepAliveReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "AppKeepAliveReceiver"
        /**
         * These values are compared against the "type" extra in dispatchByType.
         */
        private const val APP_KEEP_ALIVE_TYPE_PURCHASE = "0"
        private const val APP_KEEP_ALIVE_TYPE_OPEN_PLAN = "1"
        private const val APP_KEEP_ALIVE_TYPE_CHECK_NET = "2"
    }

    /**
     * 接收广播时的回调方法
     *
     * @param context 上下文对象
     * @param intent 接收到的Intent，包含type和orderId等参数
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras become empty strings, so an absent type reaches the else branch and the
        // order lookup runs with an empty ID.
        val type = IntentUtil.readStringExtra(intent, "type") ?: ""
        val orderId = IntentUtil.readStringExtra(intent, "orderId") ?: ""
        VLog.i(TAG, "AppKeepAliveReceiver onReceiver, type:$type, orderId:$orderId")
        DataReport.reportOrderTraffic(type, "13", orderId, -1)
        dispatchByType(context, type, orderId)
    }

    private fun dispatchByType(context: Context, type: String, orderId: String) {
        // The lookup runs for every type. A null result is only logged here and is then passed on
        // to the purchase and open-plan checks.
        val orderDataBean = OrderUtil.getOrderByOrderId(orderId)
        if (orderDataBean == null) {
            VLog.e(TAG, "orderDataBean is null")
        }
        when (type) {
            APP_KEEP_ALIVE_TYPE_PURCHASE -> {
                // The checks run in this order: keep-alive already on, device offline, order not
                // in a not-yet-used state, and a list load already in flight. Any one of them ends
                // handling of the broadcast.
                if (CosHelper.appKeepAliveOn) {
                    VLog.i(TAG, "isKeepingAlivePurchase = true")
                    return
                }
                if (!NetworkUtil.isOnline(context)) {
                    VLog.i(TAG, "network is not online")
                    return
                }

                if (!OrderUtil.isNotYetUsed(orderDataBean)) {
                    VLog.i(TAG, "order is not pay check")
                    return
                }
                if (CosHelper.planFlagD) {
                    VLog.i(TAG, "is loading order list")
                    return
                }
                loadOrderListFromNet(orderId)
            }
            APP_KEEP_ALIVE_TYPE_OPEN_PLAN -> {
                if (CosHelper.domesticCosOn) {
                    VLog.i(TAG, "IsKeepingAliveOpenPlan = true")
                    return
                }
                // The restart is skipped while a card is being enabled, or while an earlier
                // recheck has set planFlagE.
                if (OpenCardUtil.isCardEnabling()) {
                    VLog.i(TAG, "isCardEnabling = true")
                    return
                }
                if (CosHelper.planFlagE) {
                    VLog.i(TAG, "isRecheckPlanResult = true")
                    return
                }
                recheckPlanResult(orderDataBean, orderId)
            }
            APP_KEEP_ALIVE_TYPE_CHECK_NET -> {
                // Only one polling run is started at a time, and the new run is given this
                // orderId.
                if (!PlanNetCheckManager.isPolling) {
                    PlanNetCheckManager.startPolling(orderId)
                } else {
                    VLog.i(TAG, "is polling, no need start polling")
                }
            }
            else -> {
                VLog.i(TAG, "other type: type[$type]")
            }
        }
    }
    /**
     * 从网络加载订单列表数据
     *
     * @param orderId 要处理的订单ID
     */
    private fun loadOrderListFromNet(orderId: String) {
        VLog.i(TAG, "start loadOrderListFromNet")
        // The flag is set synchronously before the request, so a second purchase broadcast
        // arriving during the network call is dropped by the planFlagD check.
        CosHelper.setPlanFlagD(true)
        val map = HashMap<String, String>()
        map["type"] = "1"
        map["pageNum"] = "0"
        map["pageSize"] = "10"
        // The call runs on the io scheduler and is retried up to 3 times when RetryPredicate
        // allows it. doOnNext handles the response before OrdersListObserver.onNext clears
        // planFlagD. An exception thrown in the handler reaches onError, which also clears the
        // flag.
        ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(map).subscribeOn(
            io.reactivex.schedulers.Schedulers.io())
            .retry(3L, RetryPredicate())
            .doOnNext { ordersListResponse ->  handleOrderListResponse(orderId, ordersListResponse)}
            .subscribe(OrdersListObserver())
    }
    /**
     * 处理从网络加载的订单响应
     *
     * @param orderId 要处理的订单ID
     * @param ordersListResponse 订单列表响应
     */
    private fun handleOrderListResponse(orderId: String, ordersListResponse: OrdersListResponse?) {
        if (ordersListResponse == null) {
            VLog.i(TAG, "loadOrderListFromNet response is null")
            return
        }

        VLog.i(TAG, "loadOrderListFromNet result code ${ordersListResponse.mRetCode} msg ${ordersListResponse.mMessage}")

        // A failed response, or one without data, leaves the cached orders unchanged.
        if (!ordersListResponse.success() || ordersListResponse.data == null) {
            return
        }

        val orderList = ordersListResponse.data.orderList
        // The matched order is used only for its status in the log line.
        val matchingOrder: OrderDataBean? = orderList?.firstOrNull {
            orderId == it.orderId
        }
        val orderStatus = matchingOrder?.orderStatus

        VLog.i(TAG, "setPaySucFlag false:$orderStatus")
        // Clears the success flag, then replaces the cached order-list JSON, requests IMSIs for
        // these orders and stores the test-user flag, all from the same response.
        OrderCheckHelper.setHasSuccessOrder(false)
        CacheUtil.getInstance(BaseLib.getContext())
            .saveValue("redtea_orders", GsonUtil.toJson(ordersListResponse.data.orderList))
        OrderPresenter.fetchImsiForOrders(ordersListResponse.data.orderList)
        SharedPrefUtils.putBoolean(
            BaseLib.getContext(), "sp_is_test_user_key",
            ordersListResponse.data.isTest
        )
        val orderBean = OrderLocalStore.findOrder(orderId)
        if (orderBean != null) {
            // Status 2 or 3 sends the special notification and donates a purchase operation, and
            // any status other than 1 also calls notifyAppKeepAliveAsync with "10". For example,
            // status 3 triggers all three calls and status 1 triggers none.
            if (orderBean.orderStatus == 2 || orderBean.orderStatus == 3) {
                SearchNetOptimizeUtils.sendSpecialNotify(orderBean)
                DonateManager.donate(FlowOrderOperation.PURCHASE_FLOW_ORDER, orderBean)
            }
            if (orderBean.orderStatus != 1) {
                CosHelper.notifyAppKeepAliveAsync("10", orderId)
            }
        }
    }

    /**
     * 重新检查开通订单结果
     *
     * @param orderDataBean 订单数据对象
     * @param bundle 订单ID
     */
    private fun recheckPlanResult(orderDataBean: OrderDataBean?, bundle: String?) {
        // A missing order reports "11" and returns before planFlagE is set, so a later broadcast
        // can try again.
        if (orderDataBean == null) {
            VLog.e(TAG, "recheckPlanResult error, orderDataBean is null")
            CosHelper.notifyAppKeepAliveAsync("11", bundle ?: "")
            return
        }
        VLog.i(TAG, "recheckPlanResult")
        CosHelper.setPlanFlagE(true)
        // The listener restarts enabling for this order and is then handed to CosHelper.
        val openPlanListener = OpenPlanListener(null)
        openPlanListener.restartEnable(orderDataBean)
        CosHelper.setOpenPlan(openPlanListener)
    }
    /**
     * 订单列表观察者，用于处理网络请求结果
     */
    class OrdersListObserver : Observer<OrdersListResponse> {
        /**
         * 请求开始时的回调
         */
        override fun onSubscribe(d: Disposable) {
        }

        /**
         * 请求成功时的回调
         */
        override fun onNext(ordersListResponse: OrdersListResponse) {
            VLog.i(TAG, "loadOrderListFromNet onNext")
            // Clearing the flag here, and in onError, lets the next purchase broadcast load the
            // list again.
            CosHelper.setPlanFlagD(false)
        }

        /**
         * 请求完成时的回调
         */
        override fun onComplete() {
            VLog.i(TAG, "loadOrderListFromNet onComplete")
        }

        /**
         * 请求出错时的回调
         */
        override fun onError(e: Throwable) {
            VLog.i(TAG, "loadOrderListFromNet onError", e)
            CosHelper.setPlanFlagD(false)
        }
    }
}
