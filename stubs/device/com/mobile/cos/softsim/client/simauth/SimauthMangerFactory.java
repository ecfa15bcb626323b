// Stand-in for the factory of the phone's TEE sim-auth service client (looked up by reflection).
package com.mobile.cos.softsim.client.simauth;

import android.content.Context;

public class SimauthMangerFactory {
    private static SimauthManager manager;

    public static synchronized SimauthManager getSimauthManager(Context context) {
        if (manager == null) {
            manager = new SimauthManager();
        }
        return manager;
    }
}
