/*
 * Samples mobile data use on a 3-second timer and turns each interval's byte growth into a KB/s
 * rate. Each rate is counted in a fixed range bucket, and the counts are sent as one
 * comma-separated broadcast once 7200 seconds of samples have built up. On each tick the SpeedTask
 * also counts how long a virtual SIM stays out of service, sends usage and limit notices based on
 * order settings in SimPrefs, and records per order in a shared preference whether data looks
 * usable. startSpeedTask or startSpeedTaskDelayed creates a Timer and task pair only when none
 * exists, and stopSpeedTask cancels and clears both so a later start can create new ones. The
 * outer fields (buckets, oosCount, skipCount, errorStartTime, network flags) are read and written
 * from the timer thread as well as by the public methods.
 */
package com.mobile.cos.fendevex.client.store;

import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.util.AutoLogHandler;
import com.mobile.cos.fendevex.client.util.CountryCodes;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.SimUtils;
import com.mobile.cos.fendevex.client.util.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SpeedManager {
    private static final String TAG = "SpeedManager";
    private final Context context;
    private Timer speedTimer;
    private SpeedTask speedTask;
    /**
     * IMSI read from SimPrefs on the first tick that samples on mobile data; while it is empty,
     * the tick skips sampling.
     */
    private String simId;
    /**
     * Uptime in millis when data first looked unusable; 0 means no failure run is in progress.
     * Both start-delayed and stop clear it, and so does any tick where data looks normal.
     */
    private long errorStartTime;
    private ConnectivityManager connectivityManager;
    private boolean wifiOn;
    private boolean mobileOn;
    /**
     * Number of consecutive ticks the virtual SIM was found out of service, used and reset by
     * checkVsimService.
     */
    private long oosCount;
    private SpeedBuckets buckets;
    /**
     * Number of sendUsedTrafficNotice calls in a row that sent nothing; once it passes 20, the
     * next call also checks whether the target process is running.
     */
    private int skipCount = 0;

    public SpeedManager(Context context) {
        this.context = context;
        this.simId = "";
        this.buckets = new SpeedBuckets();
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // updateNetworkState goes through connectivityManager, so it must be assigned on the line
        // above before this call.
        updateNetworkState();
    }

    private boolean isMobileConnected() {
        NetworkInfo mobile = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return this.connectivityManager != null && mobile != null && mobile.isConnected();
    }

    private boolean isWifiConnected() {
        NetworkInfo wifi = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return this.connectivityManager != null && wifi != null && wifi.isConnected();
    }

    /**
     * Returns without sending or clearing the buckets when there is no order id or it is "-1". In
     * that case sampleCount stays at or above 7200, and every later recordSpeed call tries the
     * upload again.
     */
    public void uploadData() {
        String orderId = SimPrefs.getInstance().getOrderId();
        if (orderId.isEmpty() || "-1".equals(orderId)) {
            return;
        }
        LogUtil.info(TAG, "uploadData");
        int subId = SimPrefs.getInstance().getSubId();
        String mnc = SimUtils.getNetworkOperator(subId);
        // recordSpeed never updates the two totals, so they are computed here just before sending.
        // Low is everything under 20 KB/s and high is everything from 1024 KB/s up.
        this.buckets.lowSpeedTotal = this.buckets.speed0To5 + this.buckets.speed5To20;
        this.buckets.highSpeedTotal = this.buckets.speed1024To2048 + this.buckets.speed2048To4096 + this.buckets.speed4096To6144
                + this.buckets.speed6144To8192 + this.buckets.speed8192To10240 + this.buckets.speed10240To15360
                + this.buckets.speed15360To20480 + this.buckets.speed20480To25600 + this.buckets.speed25600To30720
                + this.buckets.speed30720To35840 + this.buckets.speed35840To40960 + this.buckets.speedAbove40960;

        // 25 positional values: order id, MCC, low total, the six buckets from 20 to 1024, high
        // total, the two low buckets, the twelve high buckets, then the operator code. The values
        // carry no names, so their order is the only way to tell them apart.
        StringBuilder sb = new StringBuilder()
                .append(orderId).append(",")
                .append(CountryCodes.getVivoMcc()).append(",")
                .append(this.buckets.lowSpeedTotal).append(",")
                .append(this.buckets.speed20To100).append(",")
                .append(this.buckets.speed100To150).append(",")
                .append(this.buckets.speed150To200).append(",")
                .append(this.buckets.speed200To300).append(",")
                .append(this.buckets.speed300To500).append(",")
                .append(this.buckets.speed500To1024).append(",")
                .append(this.buckets.highSpeedTotal).append(",")
                .append(this.buckets.speed0To5).append(",")
                .append(this.buckets.speed5To20).append(",")
                .append(this.buckets.speed1024To2048).append(",")
                .append(this.buckets.speed2048To4096).append(",")
                .append(this.buckets.speed4096To6144).append(",")
                .append(this.buckets.speed6144To8192).append(",")
                .append(this.buckets.speed8192To10240).append(",")
                .append(this.buckets.speed10240To15360).append(",")
                .append(this.buckets.speed15360To20480).append(",")
                .append(this.buckets.speed20480To25600).append(",")
                .append(this.buckets.speed25600To30720).append(",")
                .append(this.buckets.speed30720To35840).append(",")
                .append(this.buckets.speed35840To40960).append(",")
                .append(this.buckets.speedAbove40960).append(",")
                .append(mnc);

        Intent intent = new Intent("com.vivo.iroaming.speedmark");
        intent.setPackage("com.android.phone");
        // Lets the broadcast reach the single target package even when that package is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("param", sb.toString());
        this.context.sendBroadcast(new Intent(intent));
        // Clearing after sending, sampleCount included, starts the next batch from zero.
        this.buckets.reset();
    }

    /**
     * Refreshes the network flags, then does nothing more if a task already exists. The period
     * must stay at 3000 ms because recordSpeed divides by 3072 and adds 3 seconds per sample.
     */
    public void startSpeedTask() {
        LogUtil.info(TAG, "StartSpeedTask");
        updateNetworkState();
        if (this.speedTask == null) {
            this.speedTimer = new Timer();
            this.speedTask = new SpeedTask();
            speedTimer.schedule(speedTask, 3000L, 3000L);
        }
    }

    /**
     * Unlike startSpeedTask, this clears errorStartTime and does not refresh the network flags.
     * The caller chooses the delay before the first tick, and the period is still 3 s.
     */
    public void startSpeedTaskDelayed(long initialDelayMillis) {
        LogUtil.info(TAG, "StartSpeedTask");
        this.errorStartTime = 0L;
        if (this.speedTask == null) {
            this.speedTimer = new Timer();
            this.speedTask = new SpeedTask();
            speedTimer.schedule(speedTask, initialDelayMillis, 3000L);
        }
    }

    /**
     * Cancelling the Timer as well as the task ends the timer thread. Setting both to null lets
     * either start method create a fresh pair.
     */
    public void stopSpeedTask() {
        LogUtil.info(TAG, "StopSpeedTask and clear");
        this.errorStartTime = 0L;
        if (this.speedTask != null) {
            this.speedTask.cancel();
            this.speedTask = null;
        }
        if (this.speedTimer != null) {
            this.speedTimer.cancel();
            this.speedTimer = null;
        }
    }

    /**
     * The result comes from TrafficManager.getMobileTraffic, which counts from the start time
     * stored in SimPrefs for this IMSI.
     */
    public long queryUsedTraffic(String imsi, long startTime, long endTime) {
        return TrafficManager.getMobileTraffic(this.context, imsi);
    }

    /**
     * Each bucket includes its lower bound and excludes its upper bound. Example: a 3 s delta of
     * 1,572,864 bytes gives 1,572,864 / 3072 = 512, which counts in speed500To1024. Integer
     * division truncates, so 15,359 bytes gives 4 and counts in speed0To5.
     */
    public void recordSpeed(long trafficIncrementBytes) {
        // Sampled every 3 seconds: bytes per interval to KB/s
        long speed = trafficIncrementBytes / 3072;
        if (speed < 5) {
            this.buckets.speed0To5++;
        } else if (speed >= 5 && speed < 20) {
            this.buckets.speed5To20++;
        } else if (speed >= 20 && speed < 100) {
            this.buckets.speed20To100++;
        } else if (speed >= 100 && speed < 150) {
            this.buckets.speed100To150++;
        } else if (speed >= 150 && speed < 200) {
            this.buckets.speed150To200++;
        } else if (speed >= 200 && speed < 300) {
            this.buckets.speed200To300++;
        } else if (speed >= 300 && speed < 500) {
            this.buckets.speed300To500++;
        } else if (speed >= 500 && speed < 1024) {
            this.buckets.speed500To1024++;
        } else if (speed >= 1024 && speed < 2048) {
            this.buckets.speed1024To2048++;
        } else if (speed >= 2048 && speed < 4096) {
            this.buckets.speed2048To4096++;
        } else if (speed >= 4096 && speed < 6144) {
            this.buckets.speed4096To6144++;
        } else if (speed >= 6144 && speed < 8192) {
            this.buckets.speed6144To8192++;
        } else if (speed >= 8192 && speed < 10240) {
            this.buckets.speed8192To10240++;
        } else if (speed >= 10240 && speed < 15360) {
            this.buckets.speed10240To15360++;
        } else if (speed >= 15360 && speed < 20480) {
            this.buckets.speed15360To20480++;
        } else if (speed >= 20480 && speed < 25600) {
            this.buckets.speed20480To25600++;
        } else if (speed >= 25600 && speed < 30720) {
            this.buckets.speed25600To30720++;
        } else if (speed >= 30720 && speed < 35840) {
            this.buckets.speed30720To35840++;
        } else if (speed >= 35840 && speed < 40960) {
            this.buckets.speed35840To40960++;
        } else {
            this.buckets.speedAbove40960++;
        }

        // sampleCount is in seconds, so 7200 is reached after 2400 samples, about two hours of
        // 3-second ticks; uploadData then resets it.
        this.buckets.sampleCount += 3;
        if (this.buckets.sampleCount >= 7200) {
            uploadData();
        }
    }

    /**
     * Copies the current Wi-Fi and mobile connection states into wifiOn and mobileOn.
     */
    public void updateNetworkState() {
        boolean mobile = isMobileConnected();
        boolean wifi = isWifiConnected();
        if (this.mobileOn != mobile) {
            this.mobileOn = mobile;
        }
        if (this.wifiOn != wifi) {
            this.wifiOn = wifi;
        }
    }

    /**
     * Each tick refreshes the network flags and runs the virtual SIM, usage and limit checks. It
     * then records the data state for the order and finally takes a speed sample, but only on
     * mobile data without Wi-Fi.
     */
    public class SpeedTask extends TimerTask {
        private long currentTraffic;
        /**
         * Cumulative mobile byte count from the previous sampling tick, used as the base for the
         * next delta.
         */
        private long lastTraffic;
        /**
         * Makes the first sampling tick store only a baseline, because there is no earlier count
         * to subtract from.
         */
        private boolean firstRun;

        public SpeedTask() {
            this.currentTraffic = 0L;
            this.lastTraffic = 0L;
            this.firstRun = true;
        }

        /**
         * Sends a usage notice only when usage exceeds 1,048,576 bytes (1 MiB);
         * sendUsedTrafficNotice decides whether anything is actually sent. Errors are logged and
         * the tick goes on.
         */
        private void checkUsedTraffic() {
            try {
                String orderId = SimPrefs.getInstance().getOrderId();
                String imsi = SimPrefs.getInstance().getImsi();
                long hasUsed = SpeedManager.this.queryUsedTraffic(imsi, 0L, TimeUtil.now());
                LogUtil.info(TAG, "checkNeedNotice1M mCurrentOrderId=" + orderId + " hasUsed=" + hasUsed);
                if (hasUsed > 1048576) {
                    sendUsedTrafficNotice(hasUsed);
                }
            } catch (Exception ex) {
                LogUtil.error(TAG, "checkNeedNoticeLimitedSpeed error " + ex.toString());
            }
        }

        /**
         * The order's limit JSON picks the period start. With limitType "1" the start comes from
         * activeTime on a 24-hour cycle; with "2" it is midnight shifted by timeZone hours; any
         * other type leaves it at 0. A missing key or unparsable string is caught and logged and
         * sends no notice, and the method returns false on every path.
         */
        private boolean checkLimitedSpeed() {
            String orderId = SimPrefs.getInstance().getOrderId();
            String limitString = SimPrefs.getInstance().getOrderLimitSpeed(orderId);
            LogUtil.verbose(TAG, "checkNeedNoticeLimitedSpeed mCurrentOrderId=" + orderId + " limitString=" + limitString);
            try {
                JSONObject json = new JSONObject(limitString);
                String limitType = json.getString("limitType");
                long startTime = 0L;
                if ("1".equals(limitType)) {
                    long activeTime = json.getLong("activeTime");
                    startTime = getStartTime(activeTime);
                } else if ("2".equals(limitType)) {
                    int timeZone = json.getInt("timeZone");
                    long now = TimeUtil.now();
                    LogUtil.info(TAG, "checkNeedNoticeLimitedSpeed (long)timeZone)=" + (long) timeZone);
                    LogUtil.info(TAG, "checkNeedNoticeLimitedSpeed " + now + " " + (now % 86400000) + " " + (60L * 60 * 1000 * (long) timeZone));
                    // now minus (now % 86400000) is UTC midnight, and subtracting timeZone hours
                    // shifts it. Example: timeZone 8 at 02:00 UTC on day D gives 16:00 UTC on D-1.
                    // That is not after now and not before 02:00 on D-1, so it is kept. The two
                    // checks below keep the result within the last 24 hours.
                    startTime = ((now - (now % 86400000)) - (60L * 60 * 1000 * (long) timeZone));
                    if (startTime > now) {
                        startTime -= 86400000;
                    } else if (startTime < (now - 86400000)) {
                        startTime += 86400000;
                    }
                    LogUtil.info(TAG, "checkNeedNoticeLimitedSpeed result=" + startTime);
                }

                String imsi = SimPrefs.getInstance().getImsi();
                long hasUsed = SpeedManager.this.queryUsedTraffic(imsi, startTime, TimeUtil.now());

                double noticePercentage = json.getDouble("limitReminderPercentage");
                double speedMaxMb = json.getDouble("limitSpeedMaximum");
                double limitMax = speedMaxMb * 1024 * 1024;
                // limitSpeedMaximum is in MiB. Example: maximum 500 and percentage 80 give
                // limitMax 524,288,000 bytes and limitTraffic 419,430,400 bytes.
                double limitTraffic = noticePercentage / 100.0 * limitMax;

                LogUtil.verbose(TAG, "checkNeedNoticeLimitedSpeed hasUsed=" + hasUsed + " limitTrafficPart=" + limitTraffic + " startTime=" + startTime);

                // The full limit is tested first, so usage above both thresholds sends only the
                // "all" notice.
                if (hasUsed > speedMaxMb * 1024 * 1024) {
                    sendLimitedNotice(startTime, false, hasUsed);
                } else if (hasUsed > limitTraffic) {
                    sendLimitedNotice(startTime, true, hasUsed);
                }
            } catch (Exception ex) {
                LogUtil.error(TAG, "checkNeedNoticeLimitedSpeed error " + ex.toString());
            }
            return false;
        }

        /**
         * Active only when the order MCC string contains "455"; any other order resets the
         * counter. One in-service tick also resets it. After more than 80 consecutive
         * out-of-service ticks (about 243 s at 3 s each), an outOfService broadcast is sent and
         * counting starts over.
         */
        private void checkVsimService() {
            String orderId = SimPrefs.getInstance().getOrderId();
            String mcc = SimPrefs.getInstance().getOrderMcc(orderId);
            if (!TextUtils.isEmpty(mcc) && mcc.contains("455")) {
                boolean inService = isVsimInService();
                if (!inService) {
                    oosCount++;
                } else {
                    oosCount = 0;
                }
                LogUtil.info(TAG, "checkVsimServiceState mOosCount=" + oosCount);
                if (oosCount > 80) {
                    Intent intent = new Intent("vivo.intent.action.COMMON_WITH_COS");
                    intent.putExtra("function", "outOfService");
                    intent.putExtra("orderId", orderId);
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.setPackage("com.mobile.iroaming");
                    context.sendBroadcast(intent);
                    oosCount = 0;
                }
            } else {
                oosCount = 0;
            }
        }

        /**
         * Returns the latest point, stepping 24 hours at a time from activeTime, that is not after
         * now. Example: activeTime 30 hours ago leaves a remainder of 6 hours, so the start is 6
         * hours ago.
         */
        private long getStartTime(long activeTime) {
            long now = TimeUtil.now();
            long yuTime = (now - activeTime) % 86400000;
            LogUtil.verbose(TAG, "getStartTime yuTime=" + yuTime);
            return now - yuTime;
        }

        /**
         * Slot 0 is checked before slot 1. With no virtual SIM slot, or on any exception, it
         * returns false, and checkVsimService counts that as out of service.
         */
        private boolean isVsimInService() {
            int vsimSlot = -1;
            if (SimUtils.isSlotVsimEnabled(0)) {
                vsimSlot = 0;
            } else if (SimUtils.isSlotVsimEnabled(1)) {
                vsimSlot = 1;
            }
            LogUtil.info(TAG, "isVsimInService slot=" + vsimSlot);
            if (vsimSlot != -1) {
                try {
                    int subId = SimUtils.getSubIdBySlot(vsimSlot);
                    android.telephony.ServiceState ss = SimUtils.getServiceState(CosApp.getContext(), subId);
                    int state = ss.getState();
                    LogUtil.info(TAG, "isVsimInService state=" + state);
                    return state == android.telephony.ServiceState.STATE_IN_SERVICE;
                } catch (Exception e) {
                    LogUtil.error(TAG, "isVsimInService error " + e.toString());
                }
            }
            return false;
        }

        /**
         * The flag for this period start and order is saved before broadcasting. So each period
         * sends at most one "part" and one "all" notice, and a new startTime gets fresh flags.
         */
        private void sendLimitedNotice(long startTime, boolean isPart, long hasUsed) {
            String orderId = SimPrefs.getInstance().getOrderId();
            LogUtil.verbose(TAG, "sendNoticeLimitedSpeed mCurrentOrderId=" + orderId + " isPart=" + isPart);
            if (isPart) {
                boolean hasNotify = SimPrefs.getInstance().isOrderLimitNotifyPart(startTime, orderId);
                if (!hasNotify) {
                    SimPrefs.getInstance().saveOrderLimitNotifyFlagPart(startTime, orderId);
                    Intent intent = new Intent("vivo.intent.action.COMMON_WITH_COS");
                    intent.putExtra("function", "limited");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("traffic", hasUsed);
                    intent.putExtra("type", "part");
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.setPackage("com.mobile.iroaming");
                    context.sendBroadcast(intent);
                }
            } else {
                boolean hasNotify = SimPrefs.getInstance().isOrderLimitNotifyAll(startTime, orderId);
                if (!hasNotify) {
                    SimPrefs.getInstance().saveOrderLimitNotifyFlagAll(startTime, orderId);
                    Intent intent = new Intent("vivo.intent.action.COMMON_WITH_COS");
                    intent.putExtra("function", "limited");
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("traffic", hasUsed);
                    intent.putExtra("type", "all");
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    intent.setPackage("com.mobile.iroaming");
                    context.sendBroadcast(intent);
                }
            }
        }

        /**
         * Sends a "using" notice when usage grew more than 10 MiB (10,485,760 bytes) past the last
         * notified value, or on the first notice above 1 MiB when the stored value is 0. Example:
         * last notified 5 MiB and now 16 MiB is an 11 MiB gap, so it sends and stores 16 MiB.
         */
        private void sendUsedTrafficNotice(long hasUsed) {
            String orderId = SimPrefs.getInstance().getOrderId();
            LogUtil.info(TAG, "sendNoticeUsedTraffic mCurrentOrderId=" + orderId + " hasUsed=" + hasUsed + " getOrderNotifyTraffic="
                    + SimPrefs.getInstance().getOrderNotifyTraffic(orderId));
            boolean limitedProcess = false;
            // The process check runs only on the call after 21 skipped ones, which limits how
            // often isProcessRunning is called. If the process is found not running, a notice is
            // forced.
            if (skipCount > 20) {
                skipCount = 0;
                limitedProcess = !AutoLogHandler.isProcessRunning(
                        CosApp.getContext(), "com.mobile.iroaming");
            }
            if ((hasUsed - SimPrefs.getInstance().getOrderNotifyTraffic(orderId) > 1024 * 1024 * 10) ||
                    (hasUsed > 1024 * 1024 && SimPrefs.getInstance().getOrderNotifyTraffic(orderId) == 0) ||
                    limitedProcess) {
                Intent intent = new Intent("vivo.intent.action.COMMON_WITH_COS");
                intent.putExtra("function", "using");
                intent.putExtra("orderId", orderId);
                intent.putExtra("traffic", hasUsed);
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage("com.mobile.iroaming");
                context.sendBroadcast(intent);
                SimPrefs.getInstance().saveOrderNotifyTraffic(orderId, hasUsed);
                skipCount = 0;
            } else {
                skipCount++;
            }
        }

        @Override
        public void run() {
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                boolean iClosed = !telephonyManager.isDataEnabled();
                mobileOn = isMobileConnected();
                wifiOn = isWifiConnected();
                LogUtil.info(TAG, "isDataEnabled = " + !iClosed + " mMobileOn=" + mobileOn + " mWifiOn=" + wifiOn);
                checkVsimService();
                checkUsedTraffic();
                if (!wifiOn) {
                    // The limit check runs only when Wi-Fi is off, since the limit concerns mobile
                    // usage.
                    checkLimitedSpeed();
                }
                SharedPreferences sp = context.getSharedPreferences("order_data_enable", 0);
                String orderId = SimPrefs.getInstance().getOrderId();
                if (!TextUtils.isEmpty(orderId)) {
                    // Data counts as normal if it is enabled or either network is connected. "0"
                    // is written only after more than 120,000 ms of continuous failure, measured
                    // with uptimeMillis so wall-clock changes do not affect it.
                    if (!iClosed || mobileOn || wifiOn) {
                        errorStartTime = 0;
                        LogUtil.info(TAG, "data is normal " + orderId);
                        sp.edit().putString(orderId, "1").apply();
                    } else {
                        if (errorStartTime == 0) {
                            errorStartTime = SystemClock.uptimeMillis();
                        }
                        long errorT = SystemClock.uptimeMillis() - errorStartTime;
                        LogUtil.info(TAG, "find data error and record it " + orderId + " errorTime=" + errorT);
                        if (errorT > 2 * 60 * 1000) {
                            sp.edit().putString(orderId, "0").apply();
                        }
                    }
                }
                // Speed samples are taken only on mobile data with Wi-Fi off.
                if (wifiOn || !mobileOn) {
                    return;
                }
                if (simId.isEmpty()) {
                    simId = SimPrefs.getInstance().getImsi();
                }
                if (simId.isEmpty()) {
                    return;
                }
                if (this.firstRun) {
                    this.firstRun = false;
                    lastTraffic = queryUsedTraffic(simId, 0L, TimeUtil.now());
                    return;
                }
                currentTraffic = queryUsedTraffic(simId, 0L, TimeUtil.now());
                long speedDelta = currentTraffic - lastTraffic;
                // A negative delta, where the cumulative count went down, is not recorded, but the
                // baseline still moves to the new count.
                if (speedDelta >= 0) {
                    recordSpeed(speedDelta);
                }
                lastTraffic = currentTraffic;
            } catch (Exception ex) {
                LogUtil.verbose(TAG, "speed run error " + ex.toString());
            }
        }
    }

    /**
     * Counters per speed range in KB/s, plus the two totals that uploadData fills and sampleCount
     * in seconds.
     */
    public class SpeedBuckets {
        int speed0To5, speed5To20, speed20To100, speed100To150, speed150To200, speed200To300;
        int speed300To500, speed500To1024, speed1024To2048, speed2048To4096, speed4096To6144;
        int speed6144To8192, speed8192To10240, speed10240To15360, speed15360To20480;
        int speed20480To25600, speed25600To30720, speed30720To35840, speed35840To40960, speedAbove40960;
        int lowSpeedTotal, highSpeedTotal, sampleCount;

        public SpeedBuckets() {
            reset();
        }

        /**
         * Zeroes every counter, including both totals and sampleCount.
         */
        public void reset() {
            this.lowSpeedTotal = 0;
            this.speed20To100 = 0;
            this.speed100To150 = 0;
            this.speed150To200 = 0;
            this.speed200To300 = 0;
            this.speed300To500 = 0;
            this.speed500To1024 = 0;
            this.highSpeedTotal = 0;
            this.speed0To5 = 0;
            this.speed5To20 = 0;
            this.speed1024To2048 = 0;
            this.speed2048To4096 = 0;
            this.speed4096To6144 = 0;
            this.speed6144To8192 = 0;
            this.speed8192To10240 = 0;
            this.speed10240To15360 = 0;
            this.speed15360To20480 = 0;
            this.speed20480To25600 = 0;
            this.speed25600To30720 = 0;
            this.speed30720To35840 = 0;
            this.speed35840To40960 = 0;
            this.speedAbove40960 = 0;
            this.sampleCount = 0;
        }
    }
}
