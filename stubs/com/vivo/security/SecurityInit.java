// Stand-in for the maker's security SDK initialiser (com.vivo.security.SecurityInit): the native security
// component does not exist here, so it only records that start-up asked for it.
package com.vivo.security;

import android.content.Context;
import android.util.Log;

public final class SecurityInit {
    private static volatile boolean sInitialized;

    private SecurityInit() {
    }

    public static boolean initialize(Context context) {
        sInitialized = context != null;
        Log.i("SecurityInit", "initialize " + sInitialized);
        return sInitialized;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
