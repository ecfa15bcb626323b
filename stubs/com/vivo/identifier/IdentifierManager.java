// Stand-in for the maker's device-identifier service client (com.vivo.identifier.IdentifierManager): the
// identifier service does not exist here, so it is not supported and gives no ids.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getGUID(Context context) {
        return null;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }
}
