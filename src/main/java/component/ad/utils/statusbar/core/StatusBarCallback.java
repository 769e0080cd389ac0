package component.ad.utils.statusbar.core;

import component.ad.utils.statusbar.callback.SystemBarStyle;

/**
 * Told by the ROM implementation which status bar style the screen has.
 */
public interface StatusBarCallback {

    void onSystemBarStyle(SystemBarStyle style);
}
