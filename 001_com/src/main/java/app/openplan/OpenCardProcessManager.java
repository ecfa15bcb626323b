/*
 * Drives the plan-opening progress UI. It shows MainActivity's bottom sheet inside that activity,
 * or an OpenPlanSheetDialog anywhere else. onProgressMessage is the entry point: a start message
 * opens the view and starts two three-minute CountDownTimers, later messages are queued, and a
 * finished, non-failed message shows success and releases everything. MessageTimer moves one
 * queued message per second into currentMessage and the description text. TipsTimer raises the
 * percentage by 1 every 300 ms up to currentMessage's target, and viewGeneration lets a newer view
 * cancel delayed dismissals aimed at an older one.
 */
package app.openplan;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.widget.IroamingBottomSheetView;
import com.mobile.iroaming.widget.OpenPlanSheetDialog;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

import event.OpenPlanBackgroundEvent;
import app.progress.EnableProgress;
import app.util.AppExecutors;
import app.util.DataReport;
import app.util.ToastUtils;

public class OpenCardProcessManager {

    private static final String TAG = "OpenCardProcessManager";

    private OpenPlanSheetDialog mProgressDialog;
    private IroamingBottomSheetView bottomSheetView;
    private MessageTimer messageTimer;
    private TipsTimer tipsTimer;
    /**
     * Pending progress steps. It is null outside a run, which makes onProgressMessage drop
     * non-start messages.
     */
    private LinkedBlockingQueue<EnableProgress> messageQueue;
    /**
     * The step whose progress value TipsTimer climbs toward; it also selects the pilot or plan
     * string resources.
     */
    private EnableProgress currentMessage;
    private String progressText;
    /**
     * The percentage shown, advanced by TipsTimer; progressPercent keeps the last value pushed to
     * the view for use in message text.
     */
    private int progress;
    private int progressPercent;
    /**
     * Incremented each time a new view is shown. Delayed dismiss tasks capture it and do nothing
     * if it has changed since.
     */
    private int viewGeneration;

    private class MessageTimer extends CountDownTimer {

        int tickCount = 0;

        public MessageTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick, which fires as the timer starts, is skipped, so the start message
            // stays visible for at least one second. After that, at most one queued message is
            // shown per tick.
            if (tickCount > 0 && messageQueue != null) {
                if (!messageQueue.isEmpty()) {
                    EnableProgress message = messageQueue.poll();
                    if (message != null) {
                        currentMessage = message;
                        updateProgressMessage(message.getMessage());
                    }
                }
            }

            // Tick 30 falls about 30 seconds into the run and switches the tips text to the second
            // loading tip.
            if (tickCount == 30) {
                updateProgressTips(BaseLib.getContext().getString(R.string.order_loading_tips_2));
            }

            tickCount++;
        }

        @Override
        public void onFinish() {
            // After three minutes the queue is dropped, so intermediate messages are ignored until
            // the next start message.
            messageQueue = null;
        }
    }

    private class TipsTimer extends CountDownTimer {

        int tickCount = 0;

        public TipsTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress only climbs and stops at the target. With a target of 20, it goes from 0 to
            // 20 over 20 ticks of 300 ms, about 6 seconds, then holds while the same value keeps
            // being pushed.
            if (tickCount > 0 && currentMessage != null) {

                int endIndex = currentMessage.getProgress();
                if (progress < endIndex) {
                    progress += 1;
                }
                updateProgress(progress);
            }

            tickCount++;
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Closes only the stop-plan dialogs of either view; the progress view itself is closed by
     * releaseView.
     */
    public void hideViews() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissStopPlanDialog();
        }

        if (bottomSheetView != null) {
            bottomSheetView.dismissStopDialog();
        }
    }

    /**
     * Closes the view after 100 ms, while data and timers are reset immediately.
     */
    public void finishProgress() {
        releaseView(100);
        releaseData();
    }

    /**
     * Resets the run state and cancels both timers; progressPercent and viewGeneration are left
     * unchanged.
     */
    public void releaseData() {
        VLog.i(TAG, "releaseData");
        messageQueue = null;
        currentMessage = null;
        progress = 0;
        progressText = "";
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        if (tipsTimer != null) {
            tipsTimer.cancel();
        }

        hideViews();
    }

    /**
     * A delay of zero closes the view at once. Any other delay posts the close to the main thread,
     * and the close is skipped if viewGeneration has changed meanwhile. For example,
     * finishProgress posts at generation 3; if a new run starts within 100 ms and moves it to 4,
     * the old task leaves the new view open.
     */
    public void releaseView(int delay) {
        if (bottomSheetView != null && bottomSheetView.isSheetOpen()) {
            VLog.i(TAG, "releaseView 1");
            if (delay == 0) {
                bottomSheetView.destroySheet();
            } else {
                final int generation = viewGeneration;
                AppExecutors.postToMainDelayed(() -> {
                    if (generation == viewGeneration) {
                        dismissBottomSheet();
                    }
                }, delay);
            }
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            VLog.i(TAG, "releaseView 2");
            if (delay == 0) {
                mProgressDialog.dismiss();
            } else {
                final int generation = viewGeneration;
                AppExecutors.postToMainDelayed(() -> {
                    if (generation == viewGeneration) {
                        dismissDialog();
                    }
                }, delay);
            }
        }
    }

    private void dismissBottomSheet() {
        bottomSheetView.destroySheet();
    }

    private void dismissDialog() {
        mProgressDialog.dismiss();
    }


    public void onProgressMessage(Activity ctx, EnableProgress message) {
        if (message == null) {
            return;
        }
        VLog.i(TAG, "setProgressDialogMessage:" + message);

        // Success shows the success title in whichever view is active, then releaseData stops the
        // timers and clears the queue. A finished message marked failed skips this branch and,
        // unless it is a start message, is queued like any other step.
        if (message.isFinished() && !message.isFailed()) {
            if (mProgressDialog != null) {
                mProgressDialog.showResultTitle(BaseLib.getContext().getString(R.string.open_plan_success_title), true);
            } else if (bottomSheetView != null) {
                updateBottomSheetProgress(BaseLib.getContext().getString(R.string.open_plan_success_title),
                        BaseLib.getContext().getString(message.isPilot() ? R.string.open_pilot_success_title_flod : R.string.open_plan_success_title_flod), true);
            }
            releaseData();
        } else if (message.isStart()) {
            // A start message begins a new run: a fresh queue, a new view, progress from 0, and
            // both timers restarted after any previous ones are cancelled.
            messageQueue = new LinkedBlockingQueue<>();

            showOpenPlanDialog(ctx, message);

            currentMessage = message;
            progress = 0;
            if (messageTimer != null) {
                messageTimer.cancel();
            }
            messageTimer = new MessageTimer(60 * 3 * 1000, 1000);
            messageTimer.start();

            if (tipsTimer != null) {
                tipsTimer.cancel();
            }
            tipsTimer = new TipsTimer(60 * 3 * 1000, 300);
            tipsTimer.start();
        } else {
            // Messages that EnableProgress.equals finds already queued are not added twice; with
            // no run active, the message is dropped.
            if (messageQueue != null && !messageQueue.contains(message)) {
                messageQueue.add(message);
            }
        }
    }

    public void showOpenPlanDialog(Activity act, EnableProgress message) {
        VLog.i(TAG, "showOpenPlanDialog");
        // The old view is closed at once and the generation is bumped before the new view is set
        // up, so pending delayed dismissals from the old run do nothing.
        releaseView(0);
        viewGeneration++;

        // Inside MainActivity the bottom sheet is reused and the dialog reference is cleared,
        // which routes every later update to the sheet. Elsewhere, a new dialog is built and shown
        // at 0%.
        if (act instanceof MainActivity) {
            // 底部抽屉
            mProgressDialog = null;
            bottomSheetView = ((MainActivity) act).getOpenPlanBottomSheet();
            if (bottomSheetView != null) {
                bottomSheetView.setup(act, message);
            }
        } else {
            // dialog
            mProgressDialog = new OpenPlanSheetDialog(act, message);
            mProgressDialog.showResultTitle(String.format(BaseLib.getContext().
                    getString(message.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), 0), false);
            mProgressDialog.setDescText(message.getMessage());

            mProgressDialog.E();
            mProgressDialog.J().setVisibility(View.GONE);

            mProgressDialog.T(true);

            mProgressDialog.show();
            DataReport.reportPanelShow("\u8ba2\u5355\u8be6\u60c5", 3, "");

            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setCancelable(true);

            // Cancelling only moves the run to the background with a toast and an
            // OpenPlanBackgroundEvent; this listener does not stop the timers.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // 用户点击空白区域或者系统键
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ToastUtils.showToast(message.isPilot() ? R.string.open_pilot_background : R.string.open_plan_background);
                    EventBus.getDefault().post(new OpenPlanBackgroundEvent());
                    DataReport.reportPanelClick(BaseLib.getContext().getString(R.string.close_btn_str),
                            "\u8ba2\u5355\u8be6\u60c5", 4, "");
                }
            });
        }
    }

    /**
     * Passes the latest order to whichever views exist so that their disable buttons reflect it.
     */
    public void updateOrder(OrderDataBean data) {
        if (mProgressDialog != null) {
            mProgressDialog.setupDisableButton(data);
        }

        if (bottomSheetView != null) {
            bottomSheetView.setupDisableButton(data);
        }
    }

    /**
     * Ignores empty text and calls made when there is no current message. The dialog gets the text
     * alone, while the sheet gets the last progressPercent label followed by the text.
     */
    private void updateProgressMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (currentMessage == null) {
            return;
        }
        VLog.i(TAG, "updateProgressMessage:" + msg);

        progressText = msg;

        if (mProgressDialog != null) {
            mProgressDialog.setDescText(msg);
        } else {
            if (bottomSheetView != null) {
                updateBottomSheetMessage(msg, String.format(BaseLib.getContext().
                        getString(currentMessage.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), progressPercent)
                        + msg);
            }
        }
    }

    private void updateProgressTips(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        VLog.i(TAG, "updateProgressTips:" + msg);
        if (mProgressDialog != null) {
            mProgressDialog.setTipsText(msg);
        } else {
            if (bottomSheetView != null) {
                updateBottomSheetTips(msg);
            }
        }
    }

    /**
     * Both views get a formatted percentage title. The sheet's description adds the latest
     * progressText after a full-width comma once any text has been shown.
     */
    private void updateProgress(int progress) {
        if (currentMessage == null) {
            return;
        }

        progressPercent = progress;

        if (mProgressDialog != null) {
            mProgressDialog.showResultTitle(String.format(BaseLib.getContext().
                    getString(currentMessage.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), progress), false);
        } else {
            if (bottomSheetView != null) {
                String progressDesc;
                if (!TextUtils.isEmpty(progressText)) {
                    progressDesc = String.format(BaseLib.getContext().
                            getString(currentMessage.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), progress)
                            + "，" + progressText;
                } else {
                    progressDesc = String.format(BaseLib.getContext().
                            getString(currentMessage.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), progress);
                }
                updateBottomSheetProgress(String.format(BaseLib.getContext().
                        getString(currentMessage.isPilot() ? R.string.open_pilot_progress : R.string.open_plan_progress), progress), progressDesc, false);
            }
        }
    }

    /**
     * These three helpers skip empty text and act only when a bottom sheet is set.
     */
    public void updateBottomSheetMessage(String title, String tips) {
        if (!TextUtils.isEmpty(title)) {
            if (bottomSheetView != null) {
                bottomSheetView.setDescAndResult(title, tips);
            }
        }
    }

    public void updateBottomSheetTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            if (bottomSheetView != null) {
                bottomSheetView.setTipsText(tips);
            }
        }
    }

    public void updateBottomSheetProgress(String progress, String progressDesc, boolean finish) {
        if (!TextUtils.isEmpty(progress)) {
            if (bottomSheetView != null) {
                bottomSheetView.updateProgress(progress, progressDesc, finish);
            }
        }
    }
}
