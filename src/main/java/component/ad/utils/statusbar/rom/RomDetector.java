/*
 * Each check joins the global RomCheckState switch with either a non-empty vendor system property
 * or a build manufacturer or brand that matches a vendor name. getSystemProperty reads hidden
 * system properties by reflection and is also called directly by the notch implementations,
 * without the switch. The singleton holds no state.
 */
package component.ad.utils.statusbar.rom;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells which vendor ROM the device runs, from the build fields and system properties. Every check
 * answers false while RomCheckState.enabled is off.
 */
public class RomDetector {

    private static volatile RomDetector instance;

    /**
     * Double-checked locking on the volatile field yields one shared instance.
     */
    public static RomDetector getInstance() {
        if (instance == null) {
            synchronized (RomDetector.class) {
                if (instance == null) {
                    instance = new RomDetector();
                }
            }
        }
        return instance;
    }

    private RomDetector() {
    }

    public boolean isMiui() {
        return RomCheckState.enabled && (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                || vendorIs("xiaomi"));
    }

    public boolean isFlyme() {
        // && binds tighter than ||, so this is a display-name match or a vendor match, both under
        // the switch; a null DISPLAY skips the first test.
        return RomCheckState.enabled && (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme")
                || vendorIs("meizu"));
    }

    public boolean isVivo() {
        return RomCheckState.enabled && (!TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"))
                || vendorIs("vivo"));
    }

    public boolean isOppo() {
        return RomCheckState.enabled && (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))
                || vendorIs("oppo"));
    }

    public boolean isSmartisan() {
        return RomCheckState.enabled && (!TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"))
                || vendorIs("smartisan"));
    }

    private static boolean vendorIs(String vendor) {
        // Case-insensitive equality against either field, so a matching brand is enough even when
        // the manufacturer differs; a null field simply fails.
        return vendor.equalsIgnoreCase(Build.MANUFACTURER) || vendor.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * A system property, or "" when it is unset or cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            // Calls the static get(key, default) with an empty default; a missing class, blocked
            // access or any other throw gives the empty result too.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
