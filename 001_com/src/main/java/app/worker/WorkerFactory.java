/*
 * Picks a worker from the intent's "function" extra through a lazily created singleton.
 * createWorker returns null for a null context or intent, a missing function, or an unrecognised
 * value. Otherwise it returns a new worker bound to the given context and intent.
 */
package app.worker;

import android.content.Context;
import android.content.Intent;

public class WorkerFactory {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads. Only the first callers that see null enter the lock.
     */
    private static volatile WorkerFactory instance;
    private String function;

    public static WorkerFactory getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (WorkerFactory.class) {
            if (instance == null) {
                instance = new WorkerFactory();
            }
        }
        return instance;
    }

    public Worker createWorker(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        String function = intent.getStringExtra("function");
        if (function == null) {
            return null;
        }
        // "using" maps to traffic updates, "limited" to data-limit notices, "outOfService" to
        // out-of-service notices and "enable_order" to the enable-order push.
        switch (function) {
            case "using":
                return new TrafficUsedWorker(context, intent);
            case "limited":
                return new DataLimitedWorker(context, intent);
            case "outOfService":
                return new OutOfServiceWorker(context, intent);
            case "enable_order":
                return new OverSeasEnableNotifyWorker(context, intent);
            default:
                break;
        }
        return null;
    }
}
