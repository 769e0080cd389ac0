package uniform.custom.notch.core;

/**
 * What the screen's status bar area holds, as found for one activity.
 */
public class NotchProperty {
    private final boolean notch;

    public NotchProperty(boolean notch) {
        this.notch = notch;
    }

    /**
     * Whether a display cutout (notch) lies in the status bar area.
     */
    public boolean isNotch() {
        return notch;
    }
}
