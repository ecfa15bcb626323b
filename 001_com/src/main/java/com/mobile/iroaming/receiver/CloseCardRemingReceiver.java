/*
 * Decides, on each broadcast, whether to push the close-card reminder. It pushes only when more
 * than three hours have passed since the last push and the current MCC is in a different country
 * from the one last notified. The check for an order in use blocks until the FendeVex service is
 * ready, so it runs on an IO thread. The push is then sent from the main thread, and the push time
 * and MCC are saved to PrefSettings; those saved values are what the next broadcast compares
 * against.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.MccUtil;
import app.util.OpenCardUtil;
import app.util.SlotUtil;
import app.util.DataReport;
import app.util.TimeUtil;
import notification.PushHelper;

public class CloseCardRemingReceiver extends BroadcastReceiver {

    private PrefSettings prefs;
    private final static String TAG = "CloseCardRemingReceiver";

    /**
     * Set when the receiver instance is created. It serves both as "now" in the three-hour check
     * and as the timestamp stored after a push.
     */
    private long startTime = TimeUtil.getNetworkTime();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be assigned before isMoreThanThreeHours and handleCloseCardRemind run, since both
        // read or write it.
        prefs = PrefSettings.getInstance(context);
        String lastCloseCardNotifyMcc = prefs.getStringPref("lastCloseCardNotifyMcc", "");
        String currentMcc = SlotUtil.loadMcc();
        VLog.d(TAG, "onReceive, currentMcc:" + currentMcc + ", lastNotifyMcc:" + lastCloseCardNotifyMcc);
        DataReport.reportOrderTraffic("-1", "7", "", -1L);
        //距上次推送超过3小时，且不在同一国家/地区时推送
        if (isMoreThanThreeHours() && !MccUtil.isMccInSameCountry(currentMcc, lastCloseCardNotifyMcc)) {
            handleCloseCardRemind(context, currentMcc);
        }
    }

    /**
     * 计算是否比上次推送超过3小时
     */
    private boolean isMoreThanThreeHours() {
        // 3 h = 1000 × 60 × 60 × 3 = 10,800,000 ms. The L suffix makes the product a long.
        long hours = 1000 * 60 * 60 * 3L;
        long lastCurrentTime = prefs.getLongPref("first_current_time", -1L);
        // With nothing stored, the default -1 gives -1 + 10,800,000, so any network time above
        // 10,799,999 counts as more than three hours. For example, a last push at 0 and a start
        // time of 10,800,001 gives true.
        boolean moreThanThreeHour = (lastCurrentTime + hours < startTime);
        VLog.d(TAG, "moreThanThreeHour:" + lastCurrentTime + " :" + startTime + " :" + moreThanThreeHour);
        return moreThanThreeHour;
    }

    private void handleCloseCardRemind(final Context context, final String mcc) {
        VLog.d(TAG, "handleCloseCardRemind");
        Observable.just(true)
                //结果为true表示有使用中的orderId
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        // waitServiceReady blocks this thread, which is why the map is placed on
                        // Schedulers.io() below. An empty or null enabling order id maps to false.
                        FendeVexManager fendeVex = FendeVexManager.getInstance(true);
                        fendeVex.waitServiceReady();
                        String usingOrderId = fendeVex.getEnablingOrderId();
                        VLog.d(TAG, "usingOrderId:" + usingOrderId);
                        return !TextUtils.isEmpty(usingOrderId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean usingOrderId) {
                        boolean isCardEnabling = OpenCardUtil.isCardEnabling();
                        VLog.d(TAG, "hasUsingOrderId:" + usingOrderId + ",isCardEnabling:" + isCardEnabling);
                        // Pushes only when an order is in use and no card enable is in progress.
                        // The stored time and MCC change only here, so a skipped push keeps the
                        // old values for the next check.
                        if (usingOrderId && !isCardEnabling) {
                            PushHelper.getInstance(context).sendPush("2");
                            prefs.putLongPref("first_current_time", startTime);
                            prefs.putStringPref("lastCloseCardNotifyMcc", mcc);
                        }
                    }

                    // A failure in the map step ends the flow silently: no push is sent and the
                    // prefs stay unchanged.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
