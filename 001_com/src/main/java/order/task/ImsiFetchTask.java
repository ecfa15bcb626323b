/*
 * Polls on a pool thread until the order's IMSI is in place: each round either finds a valid slot
 * value that findIS reports as 0, or asks the server for the IMSI and saves it through the
 * manager. run loops while the volatile running flag holds, sleeping 3000 ms between rounds and
 * counting them in checkTimes; fetchImsi returns false when done and true when another round is
 * needed. The listener gets success, failure after 100 rounds, or only an exit message when
 * stopTask clears the flag from outside.
 */
package order.task;

import api.ApiClientHolder;

import app.fendevex.FendeVexManager;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.ThreadPools;
import app.util.ValidationUtil;

import event.ImsiFailEvent;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public class ImsiFetchTask extends OrderTask implements Runnable {
    private int checkTimes = 0;
    /**
     * Volatile so stopTask, called from another thread, ends the loop at its next check.
     */
    private volatile boolean running;

    public ImsiFetchTask(int taskType, TaskListener listener, String orderId) {
        super(taskType, listener, orderId);
    }

    /**
     * Returns false when the IMSI is ready and true when the loop should try again, including
     * after any exception from the request or its handling.
     */
    private boolean fetchImsi() {
        FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
        fendeVexManager.waitServiceReady();
        OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
        // An order that is missing or not in status 2 is not fetched this round; only the status
        // is reported.
        if (orderDataBean == null || orderDataBean.getOrderStatus() != 2) {
            if (orderDataBean != null) {
                listener.onTaskMessage(taskType, "GetImsiTask imsi get orderstate " + orderDataBean.getOrderStatus());
            } else {
                listener.onTaskMessage(taskType, "GetImsiTask imsi get orderstate null" );
            }

            // From the fourth round on (checkTimes 3 and up), each such round posts another
            // ImsiFailEvent while the loop keeps going.
            if (checkTimes >= 3) {
                EventBus.getDefault().post(new ImsiFailEvent(orderId));
            }
        } else {
            String isRel = fendeVexManager.getSlotIS(orderDataBean.getOrderId());
            // Both checks must pass to skip the network; an invalid slot value or a nonzero findIS
            // result falls through to the request.
            if (ValidationUtil.isValidSlotIs(isRel) && fendeVexManager.findIS(isRel) == 0) {
                VLog.i("GetImsiTask", "IS res had ready");
                OrderDataReportManager.getInstance().reportOrderProcess("6",
                        orderId, String.valueOf(2), "",
                        String.valueOf(checkTimes), isRel, "1");
                listener.onTaskMessage(taskType, "GetImsiTask IS ready from cos");
                return false;
            } else {
                Map<String, String> params = new HashMap<>();
                // The plain query text is encrypted by the manager and sent as the single "data"
                // parameter.
                String text = "action=getimsi&orderNum=" + orderDataBean.getOrderId();
                String encryptText = fendeVexManager.encryptParams(text);
                params.put("data", encryptText);
                Call<GetIMSIResponse> getIMSIResponseCall = ApiClientHolder.getInstance().getLongTimeoutApi().getImsiCall(params);
                try {
                    // execute() blocks this pool thread for the request; body() is null for a
                    // non-2xx reply, which lands in the error branch.
                    GetIMSIResponse response = getIMSIResponseCall.execute().body();
                    if (response != null && response.success()) {
                        OrderDataReportManager.getInstance().reportOrderProcess("5",
                                orderId, String.valueOf(1), String.valueOf(response.mRetCode),
                                String.valueOf(checkTimes), response.getData().getImsi(), "");
                        if (OrderUtil.saveImsiToCos(fendeVexManager, orderDataBean, response)) {
                            VLog.i("GetImsiTask", "retry get imsi and save to core sucess");
                            OrderDataReportManager.getInstance().reportOrderProcess("6",
                                    orderId, String.valueOf(2), String.valueOf(response.mRetCode),
                                    String.valueOf(checkTimes), response.getData().getImsi(), "1");
                            listener.onTaskMessage(taskType, "GetImsiTask imsi ready from net");
                            return false;
                        } else {
                            // The IMSI came back but could not be saved; the method falls through
                            // to return true and the loop retries.
                            listener.onTaskMessage(taskType, "GetImsiTask imsi failed from net");
                            OrderDataReportManager.getInstance().reportOrderProcess("6",
                                    orderId, String.valueOf(1), String.valueOf(response.mRetCode),
                                    String.valueOf(checkTimes), response.getData().getImsi(), "0");
                        }
                    } else {
                        String imsi = "";
                        if (response != null && response.getData() != null) {
                            imsi = response.getData().getImsi();
                        }
                        VLog.i("GetImsiTask", "doWork imsiResponse error " + (response == null ? "response is null" : response.toString()));
                        OrderDataReportManager.getInstance().reportOrderProcess("5",
                                orderId, String.valueOf(1), String.valueOf(response == null ? 0 : response.mRetCode),
                                String.valueOf(checkTimes), imsi, "");
                    }
                } catch (Exception e) {
                    VLog.e("GetImsiTask", "retry get imsi error " + orderDataBean.getOrderId(), e);
                    listener.onTaskMessage(taskType, "GetImsiTask imsi failed from Exception");
                    // Any exception counts as a failed round, and the loop tries again.
                    return true;
                }

            }

        }
        return true;
    }

    @Override
    public void start() {
        VLog.d("GetImsiTask", "task start");
        listener.onTaskMessage(taskType, "GetImsiTask task start");
        startFetch();
    }

    private int getRetryInterval() {
        return 3000;
    }

    private int getMaxCheckTimes() {
        return 100;
    }

    private void startFetch() {
        VLog.i("GetImsiTask", "start task" + orderId);
        // An invalid id ends here: running stays false, no thread is started and the listener gets
        // no finish call.
        if (!ValidationUtil.isValidOrderId(orderId)) {
            VLog.i("GetImsiTask", "orderid is error");
            return;
        }
        running = true;
        ThreadPools.THREAD_POOL_EXECUTOR.execute(this);
    }

    public void stopTask() {
        VLog.i("GetImsiTask", "stop task" + orderId);
        running = false;
        listener.onTaskMessage(taskType, "GetImsiTask stop task");
    }

    @Override
    public void run() {
        while (running) {
            listener.onTaskMessage(taskType, "GetImsiTask current checkTimes:" + checkTimes);
            // Checked before each fetch, so at most 100 fetches run (checkTimes 0 to 99), with at
            // least 3000 ms of sleep after each failed one, about five minutes in total.
            if (checkTimes >= getMaxCheckTimes()) {
                listener.onTaskMessage(taskType, "GetImsiTask check failed too many times:");
                listener.onTaskFinished(false, 0, taskType, orderId);
                stopTask();
                return;
            }

            boolean success = !fetchImsi();
            if (success) {
                VLog.i("GetImsiTask", "all order resource has ready");
                listener.onTaskMessage(taskType, "GetImsiTask success!!!" + orderId);
                listener.onTaskFinished(true, 0, taskType, orderId);
                stopTask();
                return;
            }

            try {
                // An interrupt only cuts this wait short; the round still counts and the loop goes
                // on while running is true.
                Thread.sleep(getRetryInterval());
            } catch (InterruptedException e) {

                VLog.i("GetImsiTask", "thread sleep exception", e);
            }
            checkTimes++;
        }
        // Reached only when stopTask was called from outside; this path calls no onTaskFinished.
        listener.onTaskMessage(taskType, "GetImsiTask imsi get exit by user" );
    }
}
