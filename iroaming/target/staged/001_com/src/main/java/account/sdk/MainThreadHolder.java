package account.sdk;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
    public static volatile Handler handler = null;

    /**
     * 双锁机制安全的实现单例模式
     *
     * @return handler 只有一个实例，整个进程使用
     */
    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainThreadHolder.class) {
                if (handler == null) {
                    // The handler is bound to the main looper whatever the calling thread, so
                    // posted work always runs on the UI thread.
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

}
