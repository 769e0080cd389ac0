package service.share;

import android.app.Activity;
import android.os.Build;

/**
 * Whether a share may start from this activity: it must still be alive.
 */
public final class ShareGuard {

    private ShareGuard() {
    }

    public static boolean canShare(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
