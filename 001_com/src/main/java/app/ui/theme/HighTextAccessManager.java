/*
 * Caches whether the high_text_contrast_enabled secure setting is on, behind a lazily created
 * process-wide singleton. The first isHighTextOpen call with a usable context reads the setting
 * through f_2.a, keeps the application context, and registers a ContentObserver on that setting's
 * URI. From then on the observer refreshes the cached flag whenever the setting changes, and later
 * calls with a usable context just return the cache.
 */
package app.ui.theme;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.p_2;

public final class HighTextAccessManager {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HighTextAccessManager instance;
    private Context appContext;
    private boolean highTextOpen;
    private ContentObserver highTextObserver;
    /**
     * Set on the first call with a usable context and never reset, so later calls skip the read
     * and the observer registration.
     */
    private boolean initialized = false;

    private HighTextAccessManager() {
    }

    /**
     * 获取HighTextAccessManager的单例实例。
     *
     * @return HighTextAccessManager的单例实例。
     */
    public static HighTextAccessManager getInstance() {
        if (instance == null) {
            synchronized (HighTextAccessManager.class) {
                if (instance == null) {
                    instance = new HighTextAccessManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查高文本是否开启
     *
     * @param context 指定的上下文
     * @return 如果高文本是开启的，则返回true；否则返回false
     */
    public boolean isHighTextOpen(Context context) {
        // 如果context或其ApplicationContext为null，直接返回false
        if (context == null || context.getApplicationContext() == null) {
            // A null context yields false even after initialization; the cached value is not
            // consulted.
            p_2.b("VAccessHighTextManager", "context is null");
            return false;
        }
        // 如果尚未初始化，则设置appContext并获取高文本是否开启的状态
        if (!initialized) {
            initialized = true;
            // The application context is kept rather than the caller's, so the long-lived
            // singleton and its observer do not hold on to an Activity.
            appContext = context.getApplicationContext();
            highTextOpen = com.torviria.core.utils.f_2.a(appContext);
            p_2.b("VAccessHighTextManager", "isAccessOpen isAccessHighTextOpen:" + highTextOpen);
            // 注册观察者，回调在当前线程的 Looper 上执行
            highTextObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // 重新读取高文本开关并更新缓存的状态
                    boolean isAccessHighTextOpen = com.torviria.core.utils.f_2.a(appContext);
                    p_2.b("VAccessHighTextManager", "isAccessOpen:" + isAccessHighTextOpen);
                    // The cached flag is only updated on a real change; this is the only writer
                    // after initialization.
                    if (highTextOpen != isAccessHighTextOpen) {
                        highTextOpen = isAccessHighTextOpen;
                    }
                }
            };

            // 监听 high_text_contrast_enabled 设置的变化
            appContext.getContentResolver().registerContentObserver(Settings.Secure
                    .getUriFor("high_text_contrast_enabled"), false, highTextObserver);
        }
        return highTextOpen;

    }
}
