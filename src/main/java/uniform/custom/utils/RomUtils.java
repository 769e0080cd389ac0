package uniform.custom.utils;

import android.os.Build;

import component.ad.utils.statusbar.rom.RomDetector;

/**
 * Name of the device's ROM for reports: "MIUI", "Flyme", "Funtouch" (vivo), "ColorOS" (OPPO),
 * "Smartisan", else the manufacturer (RomDetector's checks).
 */
public class RomUtils {

    public static String getRom() {
        RomDetector detector = RomDetector.getInstance();
        if (detector.isMiui()) {
            return "MIUI";
        } else if (detector.isFlyme()) {
            return "Flyme";
        } else if (detector.isVivo()) {
            return "Funtouch";
        } else if (detector.isOppo()) {
            return "ColorOS";
        } else if (detector.isSmartisan()) {
            return "Smartisan";
        }
        return Build.MANUFACTURER;
    }
}
