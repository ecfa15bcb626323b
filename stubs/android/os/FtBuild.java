// Stand-in for the phone maker's hidden framework class android.os.FtBuild (build facts of the
// device). Tells the chip platform from the SoC maker and the board platform of the running build,
// and the ROM version the build names.
package android.os;

import java.util.Locale;

public class FtBuild {

    private FtBuild() {
    }

    public static boolean isMTKPlatform() {
        return socManufacturer().contains("mediatek") || boardPlatform().startsWith("mt");
    }

    public static boolean isQCOMPlatform() {
        return socManufacturer().contains("qti") || socManufacturer().contains("qualcomm")
                || Build.HARDWARE.toLowerCase(Locale.ROOT).startsWith("qcom");
    }

    public static boolean isSamsungPlatform() {
        return socManufacturer().contains("samsung") || boardPlatform().startsWith("exynos");
    }

    private static String socManufacturer() {
        String soc = Build.SOC_MANUFACTURER;
        return soc == null ? "" : soc.toLowerCase(Locale.ROOT);
    }

    private static String boardPlatform() {
        return SystemProperties.get("ro.board.platform", "").toLowerCase(Locale.ROOT);
    }

    /**
     * The maker's ROM version from ro.vivo.rom.version ("rom_12.0" gives 12.0), or -1 when the
     * build does not name one.
     */
    public static float getRomVersion() {
        String rom = SystemProperties.get("ro.vivo.rom.version", "");
        if (rom != null && rom.startsWith("rom_")) {
            try {
                return Float.parseFloat(rom.substring(4));
            } catch (NumberFormatException e) {
                return -1f;
            }
        }
        return -1f;
    }
}
