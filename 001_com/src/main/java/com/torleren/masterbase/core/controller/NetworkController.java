/*
 * Exposes the home and outside ping calls of RemoteConsole as yes/no checks, through one shared
 * instance created on the first getInstance call.
 */
package com.torleren.masterbase.core.controller;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.torleren.masterbase.remote.RemoteConsole;

public class NetworkController {
    private static volatile NetworkController networkController;
    private RemoteConsole remoteConsole;

    public static NetworkController getInstance(@NonNull RemoteConsole remoteConsole) {
        if (networkController == null) {
            synchronized (NetworkController.class) {
                if (networkController == null) {
                    networkController = new NetworkController(remoteConsole);
                }
            }
        }
        return networkController;
    }

    private NetworkController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
    }

    public boolean pingHome() {
        // Any non-empty reply counts as success, and a null or empty string from RemoteConsole
        // gives false; pingOutside follows the same rule.
        return !TextUtils.isEmpty(remoteConsole.pingHome());
    }

    public boolean pingOutside() {
        return !TextUtils.isEmpty(remoteConsole.pingOutside());
    }
}
