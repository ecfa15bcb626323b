/*
 * Singleton facade that forwards app-level requests straight to the RemoteConsole it was created
 * with, without caching or processing: version checks, the splash page and two advertisement
 * variants. Each method may return null, as annotated.
 */
package com.torleren.masterbase.core.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.model.AdvertisementResponse;
import com.torleren.masterbase.remote.model.SplashPageResponse;
import com.torleren.masterbase.remote.model.UpdateVersionResponse;

public class AppController {

    private RemoteConsole remoteConsole;

    private static volatile AppController appController;

    /**
     * Double-checked locking on the volatile field creates one instance; the console passed on
     * later calls is ignored.
     */
    public static AppController getInstance(@NonNull RemoteConsole remoteConsole) {
        if (appController == null) {
            synchronized (AppController.class) {
                if (appController == null) {
                    appController = new AppController(remoteConsole);
                }
            }
        }

        return appController;
    }


    private AppController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
    }

    @Nullable
    public UpdateVersionResponse requestCheckVersion() {
        return remoteConsole.checkVersion();
    }

    @Nullable
    public SplashPageResponse requestSplashPage() {
        return remoteConsole.loadSplashPage();
    }

    @Nullable
    public AdvertisementResponse loadAdvertisement() {
        return remoteConsole.loadAdvertisement();
    }

    @Nullable
    public AdvertisementResponse loadV2Advertisement() {
        return remoteConsole.loadV2Advertisement();
    }
}
