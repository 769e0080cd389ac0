package zwwl.business.hotfix.tinker.crash;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;

import android.os.SystemClock;

import zwwl.business.hotfix.tinker.TinkerManager;

/**
 * App-wide crash handler installed with Tinker: a crash soon after a start that loaded a patch is
 * taken as caused by the patch, which is then cleaned so that the next start runs without it.
 * The crash itself goes on to the handler that was there before.
 */
public class TinkerUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "Tinker.UncaughtHandler";
    /** A crash within this time after the start counts as a crash at start. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private final Thread.UncaughtExceptionHandler previousHandler;

    public TinkerUncaughtHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        TinkerLog.e(TAG, "uncaughtException: %s", ex == null ? "" : ex.getMessage());
        cleanPatchOnQuickCrash();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void cleanPatchOnQuickCrash() {
        ApplicationLike applicationLike = TinkerManager.getApplicationLike();
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return;
        }
        try {
            if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
            if (elapsed < QUICK_CRASH_ELAPSE) {
                TinkerLog.e(TAG, "crash %d ms after start with patch %s loaded: clean patch", elapsed,
                        TinkerApplicationHelper.getCurrentVersion(applicationLike));
                TinkerApplicationHelper.cleanPatch(applicationLike);
            }
        } catch (Throwable t) {
            TinkerLog.e(TAG, "clean patch failed: %s", t.getMessage());
        }
    }
}
