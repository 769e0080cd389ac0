package component.ad.utils.statusbar.callback;

/**
 * What the status bar area of the screen holds, as the ROM implementation found it.
 */
public enum SystemBarStyle {
    /** A plain status bar. */
    NORMAL,
    /** The status bar area holds a display cutout (notch). */
    CUTOUT
}
