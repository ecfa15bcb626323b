/*
 * Supplies device identity and network values to the DefaultLiteController base. Most lookups go
 * to SlotUtil, the MAC address to CommonUtil, and the ROM version to a system property. The static
 * block initialises SlotUtil once, when the class loads, before any override can call it.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import androidx.annotation.NonNull;

import com.torleren.masterbase.lite.impl.DefaultLiteController;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.SystemProp;

public class VivoLiteController extends DefaultLiteController {
    private static final String VIVO_ROM_VERSION = "ro.build.netaccess.version";

    static {
        SlotUtil.init();
    }

    @Override
    public String getImei(@NonNull Context context) {
        return SlotUtil.getIMEI(context);
    }

    @Override
    public String getMacAddress(@NonNull Context context) {
        return CommonUtil.getMacAddress(context);
    }

    @Override
    public String getCurrentMcc(@NonNull Context context) {
        return SlotUtil.getCurrentMcc();
    }

    @Override
    public String getImsiBySlot(@NonNull Context context, int slotId) {
        return SlotUtil.getImsiBySlot(slotId);
    }

    @Override
    public long getSubId(int slotId) {
        return SlotUtil.getSubId(slotId);
    }

    @Override
    public String getRomVersion() {
        // Reads the system property whose key is VIVO_ROM_VERSION.
        return SystemProp.getProp(VIVO_ROM_VERSION);
    }
}
