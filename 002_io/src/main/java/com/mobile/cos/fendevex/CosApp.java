package com.mobile.cos.fendevex;

import android.app.Application;
import android.content.Context;

import com.mobile.cos.softsim.client.keystore.SecKeyUtil;

/**
 * Application of the soft-SIM service process (com.mobile.cos.iroaming). The instance is published
 * in the constructor, before any class that reads it in a static field is loaded.
 */
public class CosApp extends Application {

    private static CosApp instance;

    public CosApp() {
        instance = this;
    }

    public static CosApp a() {
        return instance;
    }

    public static CosApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SecKeyUtil.loadKey();
    }
}
