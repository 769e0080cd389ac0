package uniform.custom.manager;

import android.app.Activity;

import uniform.custom.stack.ActivityStack;

/**
 * The app-wide activity stack under the name the splash jump page uses. Every
 * uniform.custom.activity.BaseAppCompatActivity is pushed on ActivityStack (through the
 * activity life-cycle service), so the answers come from there (the payment module's
 * ScreenManager only sees the payment screens).
 */
public class ScreenManager {
    private static final ScreenManager INSTANCE = new ScreenManager();

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity below the top one; null when there is none or it has been collected.
     */
    public Activity getPreviousActivity() {
        return ActivityStack.getInstance().getPreviousActivity();
    }
}
