/*
 * Process-wide engine that holds a replaceable LiteController and the PrefSettings store.
 * getInstance builds the single instance lazily, using double-checked locking on a volatile field.
 * init must run before getPrefSettings returns anything but null, and init also registers TimeUtil
 * with the context.
 */
package com.torleren.masterbase.lite;

import android.content.Context;
import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.impl.DefaultLiteController;
import com.torleren.masterbase.lite.util.TimeUtil;

public class LiteEngine {

    /**
     * Starts as DefaultLiteController until setLiteController replaces it, and every later
     * getLiteController caller sees the replacement.
     */
    private LiteController liteController = new DefaultLiteController();
    private PrefSettings prefSettings;

    //region singleton
    private static volatile LiteEngine liteEngine;

    public static LiteEngine getInstance() {
        if (liteEngine == null) {
            synchronized (LiteEngine.class) {
                if (liteEngine == null) {
                    liteEngine = new LiteEngine();
                }
            }
        }
        return liteEngine;
    }

    private LiteEngine() {
    }
    //endregion

    public LiteEngine init(@NonNull Context context) {
        prefSettings = PrefSettings.get(context);
        TimeUtil.register(context);
        return liteEngine;
    }

    public LiteController getLiteController() {
        return liteController;
    }

    public void setLiteController(@NonNull LiteController liteController) {
        this.liteController = liteController;
    }

    public PrefSettings getPrefSettings() {
        return prefSettings;
    }
}
