/*
 * Polls the server for an order's pay status on a pool thread, every 3000 ms for up to 40 rounds,
 * until it reports status 2. On that status, checkOrderStatus records pay status 1 through
 * OrderPurchaseCheckUtils and posts CheckOrderResourceReadyEvent, and run then reports success.
 * startTask clears the payment-pending flag before polling, and run sets it again only when the
 * rounds run out.
 */
package order.task;

import android.os.SystemClock;

import api.ApiClientHolder;

import app.util.ThreadPools;

import event.CheckOrderResourceReadyEvent;

import com.mobile.iroaming.bean.response.OrderStatusResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

public class OrderStatusCheckTask extends OrderTask implements Runnable {
    private int checkTimes = 0;

    private volatile boolean running;

    public OrderStatusCheckTask(int taskType, TaskListener listener, String orderId) {
        super(taskType, listener, orderId);
    }

    /**
     * Unlike the base no-op, stopping ends the polling loop at its next check.
     */
    @Override
    public void stop() {
        stopTask();
    }

    @Override
    public void start() {
        VLog.d("OrderStateCheckTask", "task start");
        startTask();
    }

    /**
     * Returns false only for a successful response whose status is 2; any other reply is reported
     * and returns true so polling goes on.
     */
    private boolean checkOrderStatus(String orderId) throws IOException {
        boolean needContinueCheck = true;
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("orderNum", orderId);

        Call<OrderStatusResponse> orderStatusResponseCall = ApiClientHolder.getInstance().getLongTimeoutApi().getOrderPayStatusCall(requestMap);
        // Blocks the pool thread; an IOException here propagates to run, which treats it as
        // another round.
        OrderStatusResponse response = orderStatusResponseCall.execute().body();
        if (response != null) {
            VLog.i("OrderStateCheckTask", "checkOrderStates response: " + response);
        }
        if (response != null && response.success()) {
            OrderDataReportManager.getInstance().reportOrderProcess("4",
                    orderId, String.valueOf(response.getData().getOrderStatus()), String.valueOf(response.mRetCode), String.valueOf(checkTimes), "", "");
            int orderStatus = response.getData().getOrderStatus();
            VLog.i("OrderStateCheckTask", "checkOrderStates orderStatus=" + orderStatus);
            if (2 == orderStatus) {
                OrderPurchaseCheckUtils.getInstance().updateOrderPayStatus(orderId, 1);
                EventBus.getDefault().post(new CheckOrderResourceReadyEvent(orderId));
                needContinueCheck = false;
            }
        } else {
            // Report fields stay empty strings for a null response or data.
            String status = "";
            String retCode = "";
            if (response != null) {
                retCode = String.valueOf(response.mRetCode);
                if (response.getData() != null) {
                    status = String.valueOf(response.getData().getOrderStatus());
                }
            }
            OrderDataReportManager.getInstance().reportOrderProcess("4",
                    orderId, status, retCode, String.valueOf(checkTimes), "", "");
        }
        return needContinueCheck;
    }

    public int getMaxCheckTimes() {
        return 40;
    }

    public void startTask() {
        // Cleared before the task is scheduled, so the flag stays false while polling runs.
        OrderPurchaseCheckUtils.getInstance().setPaymentPending(false);
        listener.onTaskMessage(taskType, "OrderStateCheckTask start task" + orderId);
        running = true;
        try {
            ThreadPoolExecutor threadPoolExecutor = ThreadPools.THREAD_POOL_EXECUTOR;
            // A shut down pool or a rejected task skips polling; only the rejection is logged.
            if (!threadPoolExecutor.isShutdown()) {
                threadPoolExecutor.execute(this);
            }

        } catch (RejectedExecutionException e) {
            VLog.e("OrderStateCheckTask", "RejectedExecutionException: ", e);
        }
    }

    public void stopTask() {
        listener.onTaskMessage(taskType, "OrderStateCheckTask stop task" + orderId);
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            listener.onTaskMessage(taskType, "OrderStateCheckTask current checkTimes:" + checkTimes);
            // Checked before each request, so 40 requests run (checkTimes 0 to 39) with 3000 ms
            // waits, at least about two minutes before failure.
            if (checkTimes >= getMaxCheckTimes()) {
                listener.onTaskMessage(taskType, "OrderStateCheckTask check failed too many times:");
                listener.onTaskFinished(false, 0, taskType, orderId);
                stopTask();
                // Set after stopTask, only on this timeout path; success and an outside stop leave
                // it false.
                OrderPurchaseCheckUtils.getInstance().setPaymentPending(true);
                return;
            }
            // a failed request is checked again on the next round
            boolean needContinueCheck = true;
            try {
                needContinueCheck = checkOrderStatus(orderId);
            } catch (IOException error) {
                VLog.e("OrderStateCheckTask", "run error", error);
            }
            if (!needContinueCheck) {
                listener.onTaskMessage(taskType, "OrderStateCheckTask success!!!" + orderId);
                listener.onTaskFinished(true, 0, taskType, orderId);
                stopTask();
                return;
            }
            // SystemClock.sleep ignores interrupts, so an outside stop takes effect only after
            // this wait ends.
            SystemClock.sleep(3000);
            checkTimes++;
        }
    }
}
