package account.sdk;

import app.util.RomUtils;

/**
 * ROM version for the split-screen checks of AccountUtils; the app's RomUtils reads it.
 */
public final class OpenPlanManager {

    public static float getRomVersion() {
        return RomUtils.getSystemRomVersion();
    }
}
