/*
 * Reports whether the system bold-font setting is on, caching the answer in a process-wide
 * singleton. On the first call that gets a usable context, it reads the secure setting once and
 * registers a content observer, which refreshes the cached flag whenever the setting changes.
 * After that, each call returns the cached flag without touching the resolver. A missing or
 * failing setting counts as off.
 */
package app.font;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.torviria.core.utils.VLogUtils;

public class BoldFontManager {
    private Context appContext;
    private ContentObserver fontObserver;
    private boolean boldFontOpen;

    private boolean initialized = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile BoldFontManager instance = null;

    private BoldFontManager() {

    }

    public static BoldFontManager getInstance() {
        if (instance == null) {
            synchronized (BoldFontManager.class) {
                if (instance == null) {
                    instance = new BoldFontManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing setting defaults to 0 and reads as false; any nonzero value, such as 1, reads as
     * true, and a failed read is logged and also gives false.
     */
    public static boolean readBoldFontWeight(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "font_weight_adjustment", 0) != 0;
        } catch (Exception e) {
            VLogUtils.e("VFontWeightManger", "isBoldFontWeightOpen error" + e.getMessage());
        }
        return false;
    }

    public boolean isBoldFontWeightOpen(Context context) {

        // Once initialised, the flag the observer keeps current is returned, and the context
        // argument is ignored.
        if (initialized) {
            return boldFontOpen;
        }

        // Returns false without marking the manager initialised, so a later call with a valid
        // context can still set it up.
        if (context == null||context.getApplicationContext() == null) {
            VLogUtils.debug("VFontWeightManger", "context is null");
            return false;
        }

        if (!initialized) {
            initialized = true;
            // The application context is kept so the long-lived observer does not hold on to a
            // shorter-lived context.
            appContext = context.getApplicationContext();
            boldFontOpen = readBoldFontWeight(appContext);
            VLogUtils.debug("VFontWeightManger", "isBoldFontWeightOpen init:" + boldFontOpen);
            // The no-argument Handler binds to the calling thread's Looper, so the first
            // initialising call must come from a thread that has one.
            fontObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    boolean open = readBoldFontWeight(appContext);
                    VLogUtils.debug("VFontWeightManger", "isBoldFontWeightOpen:" + open);
                    if (boldFontOpen != open) {
                        boldFontOpen = open;
                    }
                }
            };
            // Registers only for this exact setting URI, not for any descendant URIs.
            appContext.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("font_weight_adjustment"), false, fontObserver);
        }
        return boldFontOpen;
    }
}
