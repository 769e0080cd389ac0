package zwwl.business.hotfix.tinker.util;

/**
 * Whether the app is in the background, as the screens that track it report it.
 */
public class ForegroundTracker {

    private static boolean background = false;

    public static void setBackground(boolean isBackground) {
        background = isBackground;
    }
}
