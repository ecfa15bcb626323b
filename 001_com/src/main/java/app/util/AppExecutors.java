/*
 * Sends work either to the shared background pool in ThreadPools or to one static Handler on the
 * main looper, so removeFromMain can cancel anything posted by postToMain, postToMainDelayed or
 * executeDelayed.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class AppExecutors {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    // 提交任务到线程池中执行
    public static void execute(@NonNull Runnable runnable) {
        // When all threads are busy and the queue of 100 is full, the pool's discard policy drops
        // the runnable without any error.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public static void postToMain(@NonNull Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postToMainDelayed(@NonNull Runnable runnable, long delayed) {
        MAIN_HANDLER.postDelayed(runnable, delayed);
    }

    // 移除主线程的Runnable
    public static void removeFromMain(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /**
     * Runs the runnable on the main thread after the delay, like postToMainDelayed.
     */
    public static void executeDelayed(@NonNull Runnable runnable, long delayed) {
        postToMainDelayed(runnable, delayed);
    }
}
