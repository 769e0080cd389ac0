package uniform.custom.notch.core;

/**
 * Told once the activity's window is attached and its notch property is known.
 */
public interface NotchPropertyCallback {
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
