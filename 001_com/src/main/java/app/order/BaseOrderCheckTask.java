/*
 * Polls locally stored orders on a pool thread until none is left in a target status, a check
 * limit is reached, or stop is called. start submits run at most once per loop thread. Each cycle
 * counts the pending orders and posts events when the device is offline or the count drops. It
 * then waits for the previous refresh to report back through onOrderListResult, which counts down
 * the shared latch, sleeps, and asks OrderPresenter to reload the list. Subclasses supply the log
 * tag and may override the timeout, target status and check limit.
 */
package app.order;

import mvp.OrderListView;

import event.LocalOrderListChangeEvent;
import event.DoubtOrderEvent;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import presenter.OrderPresenter;

import org.greenrobot.eventbus.EventBus;

import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderLocalStore;
import app.util.ThreadPools;

public class BaseOrderCheckTask implements OrderListView, Runnable {

    /**
     * running is the requested state, written by start and stop. looping records whether a loop
     * thread still exists and changes only under the object's lock.
     */
    private volatile boolean running = false;
    private boolean looping = false;
    /**
     * Counts cycles since the last stop, which resets it to 0.
     */
    private int checkTimes = 0;

    private OrderPresenter orderRefresher;
    /**
     * Replaced before each refresh and counted down by onOrderListResult, so the next cycle can
     * wait for that refresh.
     */
    private CountDownLatch latch;

    public BaseOrderCheckTask() {
        orderRefresher = new OrderPresenter(this);
    }

    @Override
    public void onLocalOrdersLoaded(List<OrderDataBean> orders, boolean isLoadMore) {

    }

    @Override
    public void onVoiceSmsUsageSynced(String orderId, List<VoicePlanVoiceCallConfigBean> voiceCalls, List<VoicePlanSmsConfigBean> sms) {

    }

    /**
     * Counts down on both success and failure, so a failed refresh still releases the waiting
     * loop.
     */
    @Override
    public void onOrderListResult(boolean isSuccess, boolean needDialog, String msg) {
        if (latch != null) {
            latch.countDown();
        }
        VLog.i(getTaskName(), "refreshResult " + isSuccess);
    }

    @Override
    public void onRefundResult(boolean isSuccess, String msg) {

    }

    /** 超时时长 */
    public int getWaitTimeoutMs() {
        return 10 * 1000; // ms
    }

    /** 目标订单状态 */
    public int getTargetOrderStatus() {
        return 1;
    }

    /** 检查次数 */
    public int getMaxCheckTimes() {
        return 30;
    }

    protected String getTaskName() {
        throw null;
    }

    /**
     * When running is already true, this only logs. Otherwise it sets running. If the loop thread
     * has not yet seen a stop, looping is still true and that thread simply continues. A new run
     * is submitted only when looping was false.
     */
    public void start() {
        VLog.i(getTaskName(), "start task");
        synchronized (this) {
            if (running) {
                VLog.i(getTaskName(), "OrderResouceCheck task is running");
                return;
            }

            running = true;
            if (looping) {
                return;
            }
            looping = true;
        }
        ThreadPools.THREAD_POOL_EXECUTOR.execute(this);
    }

    /**
     * Clears looping in the same locked step that reports the stop, so any later start call
     * submits a fresh run.
     */
    private synchronized boolean keepLooping() {
        if (!running) {
            looping = false;
        }
        return running;
    }

    /**
     * Not locked: the loop finishes its current cycle, including any sleep and refresh, before
     * keepLooping sees the cleared flag.
     */
    public void stop() {
        VLog.i(getTaskName(), "stop task");

        checkTimes = 0;
        running = false;
    }

    @Override
    public void run() {
        // Local to each run, so the first cycle of a new run compares against 0 and cannot post
        // the change event.
        int lastNeedCheckOrderCount = 0;

        while (keepLooping()) {
            // With the defaults, 30 cycles of at least 10 s of sleep end polling after at least
            // 300 s.
            if (checkTimes >= getMaxCheckTimes()) {
                stop();
                continue;
            }

            List<OrderDataBean> orderDataList = OrderLocalStore.getOrders();
            if (orderDataList == null || orderDataList.size() == 0) {
                VLog.i(getTaskName(), "orderlist is empty");
                stop();
                continue;
            }

            int currentNeedCheckOrderCount = 0;
            boolean needContinueCheck = false;
            for (OrderDataBean orderDataBean : orderDataList) {
                // Only orders in the target status, 1 by default, count as pending.
                if (orderDataBean.getOrderStatus() != getTargetOrderStatus()) {
                    continue;
                }

                currentNeedCheckOrderCount++;
                // Posted once per pending order while offline when isEnablingWithOrderId is false,
                // so three pending orders give three events.
                if (!NetworkUtil.isOnline(BaseLib.getContext()) && !OpenCardUtil.isEnablingWithOrderId()) {
                    EventBus.getDefault().post(new DoubtOrderEvent());
                }
                needContinueCheck = true;
            }
            VLog.i(getTaskName(), "lastNeedCheckOrderCount:" + lastNeedCheckOrderCount
                    + " currentNeedCheckOrderCount:" + currentNeedCheckOrderCount);

            // Fires when the pending count fell since the previous cycle, for example from 3 to 1.
            if (lastNeedCheckOrderCount > currentNeedCheckOrderCount) {
                VLog.i(getTaskName(), "post event updateOrderFragment");
                EventBus.getDefault().post(new LocalOrderListChangeEvent());
            }
            lastNeedCheckOrderCount = currentNeedCheckOrderCount;

            if (!needContinueCheck) {
                VLog.i(getTaskName(), "all order resource has ready");
                stop();
                continue;
            }

            // 等待上次订单列表刷新返回
            if (latch != null) {
                // The latch is null only before this object's first refresh. Otherwise the loop
                // waits up to six times the timeout, 60,000 ms by default, and then carries on
                // even if no result came.
                try {
                    VLog.i(getTaskName(), "wait query orderlist return");
                    latch.await(getWaitTimeoutMs() * 6, TimeUnit.MILLISECONDS);
                    VLog.i(getTaskName(), "query orderlist has returned");
                } catch (InterruptedException e) {
                    VLog.i(getTaskName(), "await exception", e);
                }
            }
            try {
                // A fixed pause between cycles, added to however long the wait above took.
                Thread.sleep(getWaitTimeoutMs());
            } catch (InterruptedException e) {
                VLog.i(getTaskName(), "thread sleep exception", e);
            }
            checkTimes++;
            VLog.i(getTaskName(), "current checkTimes:" + checkTimes);
            // The new latch exists before the refresh is requested, so a result that arrives
            // during loadOrderList counts down this latch, not the old one.
            latch = new CountDownLatch(1);
            orderRefresher.loadOrderList(false);
        }
    }
}
