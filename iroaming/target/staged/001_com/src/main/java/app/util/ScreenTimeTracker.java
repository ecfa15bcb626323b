package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ic.VLog;

/**
 * 屏幕时间跟踪器，用于监听和计算屏幕亮屏时间
 */
public class ScreenTimeTracker {
    /**
     * One process-wide tracker shared by every caller. Its counters are plain fields with no
     * locking, so they are meant to be used from the main thread.
     */
    private static ScreenTimeTracker instance;
    
    /**
     * A SystemClock.elapsedRealtime() value in ms; 0 means no open screen-on interval. Because it
     * is monotonic, changing the wall clock does not disturb the totals.
     */
    private long screenOnStartTime = 0;
    private long totalScreenOnTime = 0;
    private boolean tracking = false;
    private boolean screenOn = false;
    private String trackOrderId = "";
    
    private Context appContext;
    
    private ScreenTimeTracker(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the Activity
        // or Service that created it.
        this.appContext = context.getApplicationContext();
    }
    
    /**
     * 获取实例
     */
    public static synchronized ScreenTimeTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenTimeTracker(context);
        }
        return instance;
    }
    
    /**
     * Returns false when PowerManager is unavailable, so the screen is then treated as off.
     */
    public static boolean isScreenInteractive(Context context) {
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isInteractive();
        }
        return false;
    }
    
    /**
     * 屏幕状态接收器
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) return;
            
            VLog.i("ScreenTimeManager","onReceive:"+intent.getAction());
            
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    markScreenOnStart();
                    break;
                    
                case Intent.ACTION_SCREEN_OFF:
                    accumulateScreenOnTime();
                    break;
                    
                default:
                    break;
            }
        }
    };
    
    /**
     * 累加亮屏时间
     */
    private void accumulateScreenOnTime() {
        // A SCREEN_OFF with no recorded start adds nothing, for example when tracking began with
        // the screen already off.
        if (screenOnStartTime > 0) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: on at 10000 and off at 25000 adds 15000 ms.
            long lightTime = currentTime - screenOnStartTime;
            totalScreenOnTime += lightTime;
            VLog.d("ScreenTimeManager", "屏幕熄灭，本次亮屏时间: " + lightTime + "ms");
            VLog.d("ScreenTimeManager", "累计亮屏时间: " + totalScreenOnTime + "ms");
            // Closes the interval so a repeated SCREEN_OFF cannot count it twice.
            screenOnStartTime = 0;
        }
        screenOn = false;
    }
    
    /**
     * 标记屏幕开始亮屏时间
     */
    private void markScreenOnStart() {
        screenOnStartTime = SystemClock.elapsedRealtime();
        screenOn = true;
        VLog.d("ScreenTimeManager", "screen on ，mStartScreenOnTime: " + screenOnStartTime);
    }
    
    /**
     * 获取累计亮屏时间
     * @return 累计亮屏时间（毫秒）
     */
    public long getTotalScreenOnTime() {
        // 如果当前屏幕亮着，需要加上当前这次的亮屏时间
        if (screenOn && screenOnStartTime > 0) {
            // Moves the running interval into the total and restarts it from now, so repeated
            // calls do not add the same span twice. Example: start at 10000, call at 12000: the
            // total grows by 2000 and the start becomes about 12000.
            long currentTime = SystemClock.elapsedRealtime();
            totalScreenOnTime += currentTime - screenOnStartTime;
            screenOnStartTime = SystemClock.elapsedRealtime();
        }
        VLog.i("ScreenTimeManager","getTotalScreenOnTime:"+totalScreenOnTime);
        return totalScreenOnTime;
    }
    
    /**
     * 重置亮屏时间统计
     */
    public void resetScreenOnTime() {
        // screenOn is left unchanged. With the start time at 0, nothing is added until the next
        // SCREEN_ON.
        totalScreenOnTime = 0;
        screenOnStartTime = 0;
        VLog.d("ScreenTimeManager", "累计亮屏时间已重置");
    }
    
    /**
     * 开始跟踪亮屏状态
     */
    public void startTrack(String orderId) {
        // 防止重复注册
        if (tracking && TextUtils.equals(trackOrderId, orderId)) {
            // The same order id while tracking is a no-op. A different id resets the counters and
            // starts over for that order.
            return;
        }
        
        tracking = true;
        trackOrderId = orderId;
        resetScreenOnTime();
        
        // 注册屏幕状态监听
        IntentFilter filter = new IntentFilter();
        // SCREEN_ON and SCREEN_OFF reach only receivers registered at runtime, so this listener
        // must exist before any counting can happen.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        
        appContext.registerReceiver(screenReceiver, filter);
        // These broadcasts are not sticky, so the current state must be queried once here.
        screenOn = isScreenInteractive(appContext);
        
        // 如果当前屏幕已亮，记录开始时间
        if (screenOn) {
            screenOnStartTime = SystemClock.elapsedRealtime();
            VLog.d("ScreenTimeManager", "屏幕已经亮起，开始记录时间: " + screenOnStartTime);
        } else {
            screenOnStartTime = 0;
            VLog.d("ScreenTimeManager", "屏幕已经熄灭，跳过亮屏时间记录");
        }
        VLog.i("ScreenTimeManager", "start track screen state");
    }
    
    /**
     * 停止跟踪亮屏状态
     */
    public void stopTrack(String orderId) {
        if (!tracking) return;
        
        // A stop for a different order is ignored, and tracking of the current order continues.
        if (!TextUtils.equals(trackOrderId,orderId)){
            VLog.e("ScreenTimeManager", "trackOrderId and stopOrderId is no same");
            return;
        }
        
        tracking = false;
        trackOrderId = "";
        
        // 取消注册屏幕状态监听
        try {
            // unregisterReceiver throws when the receiver is not registered. The exception is
            // caught so the reset below still runs.
            appContext.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            VLog.e("ScreenTimeManager", "unregister screen receiver failed", e);
        }
        
        // 重置统计
        resetScreenOnTime();
        VLog.i("ScreenTimeManager", "stop track screen state");
    }
}
