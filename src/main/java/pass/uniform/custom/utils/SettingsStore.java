/*
 * Singleton over preference stores: the token comes from the "user_info" store and the theme and
 * eye-protection settings from the "theme" store. Each getter calls SPUtils on every call and
 * SettingsStore keeps no copies of the values. getInstance uses double-checked locking on a
 * volatile field so racing first calls still share one instance.
 */
package pass.uniform.custom.utils;

import component.toolkit.utils.SPUtils;

public class SettingsStore {

    private static volatile SettingsStore instance = null;

    public static SettingsStore getInstance() {
        // The outer check skips locking once the instance exists; the inner check inside the lock
        // stops a second racing thread from constructing again.
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        // Passes an empty string as the default token value.
        return SPUtils.getInstance("user_info")
                .getString("token", "");
    }

    public int getThemeColor() {
        return SPUtils.getInstance("theme")
                .getInt("theme_color", 0);
    }

    public int getPressColor() {
        return SPUtils.getInstance("theme")
                .getInt("press_color",0);
    }

    public boolean isStatusBarColorEnabled() {
        return SPUtils.getInstance("theme")
                .getBoolean("is_open_status_bar_color", true);
    }

    public int getKeepEyeData() {
        // Passes 30 as the default, unlike the colour getters, which pass 0.
        return SPUtils.getInstance("theme")
                .getInt("keep_eye_data", 30);
    }

    public boolean isKeepEyeEnabled() {
        return SPUtils.getInstance("theme")
                .getBoolean("is_keep_eye", false);
    }

    public int getStatusBarColorAfterKeepEye() {
        return SPUtils.getInstance("theme")
                .getInt("status_bar_color_after_keep_eye", 0);
    }
}
