package account.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    public static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (executor != null) {
            return executor;
        }

        synchronized (BackgroundExecutor.class) {
            if (executor == null) {
                // A cached pool creates threads on demand, with no upper bound, and reuses idle
                // ones.
                executor = Executors.newCachedThreadPool();
            }
            return executor;
        }
    }
}
