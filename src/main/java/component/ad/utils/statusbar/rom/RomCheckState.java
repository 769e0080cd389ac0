package component.ad.utils.statusbar.rom;

/**
 * Whether ROM checks may run; StatusBarHelper.getInstance turns it on.
 */
public class RomCheckState {
    public static boolean enabled = false;
}
