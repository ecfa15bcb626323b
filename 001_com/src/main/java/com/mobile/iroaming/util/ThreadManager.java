/*
 * Runs Runnables on the main thread or on one named background HandlerThread, through a lazily
 * created singleton. runPlan chains a Plan in three steps: preExecute on the main thread,
 * doInBackground on the worker, then postExecute on the main thread. Each step's returned value
 * sets the delay before the next step. All background work shares one looper, so posted tasks run
 * one after another in post order.
 */
package com.mobile.iroaming.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadManager {
    public static final String THREAD_NAME = "redtea.thread_utils";
    /**
     * volatile with the double check in getInstance lets callers skip the lock once the instance
     * is published, while still building exactly one instance.
     */
    private static volatile ThreadManager instance;

    private Handler mMainHandler;
    private Handler mThreadHandler;

    private HandlerThread mHandlerThread;

    private ThreadManager() {
        initHandler();
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public void runOnOriginalThread(Runnable r) {
        runOnOriginalThread(r, 0);
    }

    public void runOnUiThread(Runnable r) {
        runOnUiThread(r, 0);
    }

    /**
     * The worker thread is built in the constructor, so the null check here only matters if that
     * setup did not run. The delay is in milliseconds, and 0 posts to the end of the queue.
     */
    public void runOnOriginalThread(Runnable r, long delayMillis) {
        if (mThreadHandler == null) {
            initThreadHandler();
        }
        mThreadHandler.postDelayed(r, delayMillis);
    }

    public void runOnUiThread(Runnable r, long delayMillis) {
        if (mMainHandler == null) {
            initMainHandler();
        }
        mMainHandler.postDelayed(r, delayMillis);
    }

    public void runPlan(Plan plan) {
        runPlan(plan, 0);
    }

    /**
     * A null plan does nothing. Example: preExecute returns 100 and doInBackground returns 0;
     * doInBackground starts about 100 ms after preExecute ends, and postExecute is queued on the
     * main thread as soon as the background step returns.
     */
    public void runPlan(final Plan plan, long delayMillis) {
        if (plan != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long delayBackground = plan.preExecute();
                    runOnOriginalThread(new Runnable() {
                        @Override
                        public void run() {
                            long delayPost = plan.doInBackground();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    plan.postExecute();
                                }
                            }, delayPost);
                        }
                    }, delayBackground);
                }
            }, delayMillis);
        }
    }

    private void initMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Guarded by mHandlerThread, so only one worker thread is ever started; its looper is taken
     * after start so the Handler is bound to that thread.
     */
    private void initThreadHandler() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(THREAD_NAME);
            mHandlerThread.start();
            mThreadHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    private void initHandler() {
        initMainHandler();
        initThreadHandler();
    }

    public interface Plan {

        long preExecute();

        long doInBackground();

        void postExecute();
    }


}
