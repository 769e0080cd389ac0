/*
 * Picks one status bar implementation for the device's API level and ROM and applies it to
 * activities. A lazily created singleton hands each activity to dispatch once its DecorView is
 * attached to a window. dispatch builds the shared static implementation on first use, then calls
 * its apply with the activity and callback. The chosen implementation is reused for every later
 * activity.
 */
package component.ad.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import component.ad.utils.statusbar.core.StatusBarCallback;
import component.ad.utils.statusbar.core.StatusBarImpl;
import component.ad.utils.statusbar.rom.RomCheckState;
import component.ad.utils.statusbar.rom.RomDetector;
import component.ad.utils.statusbar.impl.Api28MiuiStatusBarImpl;
import component.ad.utils.statusbar.impl.Api28StatusBarImpl;
import component.ad.utils.statusbar.impl.FallbackStatusBarImpl;
import component.ad.utils.statusbar.impl.FlymeStatusBarImpl;
import component.ad.utils.statusbar.impl.MiuiStatusBarImpl;
import component.ad.utils.statusbar.impl.OppoStatusBarImpl;
import component.ad.utils.statusbar.impl.SmartisanStatusBarImpl;
import component.ad.utils.statusbar.impl.VivoStatusBarImpl;

public class StatusBarHelper {

    private static StatusBarHelper instance;
    private static final int sdkInt = Build.VERSION.SDK_INT;
    private static StatusBarImpl impl = null;

    public static StatusBarHelper getInstance() {
        // Set on every call, before the singleton check, so it holds even when the instance
        // already exists.
        RomCheckState.enabled = true;
        if (instance == null) {
            // Locks only while the instance is missing, and rechecks inside the lock.
            synchronized (StatusBarHelper.class) {
                if (instance == null) {
                    instance = new StatusBarHelper();
                }
            }
        }
        return instance;
    }

    private StatusBarHelper() {
        impl = null;
    }

    /**
     * Dispatches to the ROM specific status bar implementation once the
     * activity's DecorView is attached to the window.
     */
    public void attach(final Activity activity, final StatusBarCallback callback) {
        // wait until DecorView is ready!
        View decorView = activity.getWindow().getDecorView();
        // The listener is never removed, so dispatch runs again each time the DecorView is
        // attached to a window.
        decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                dispatch(activity, callback);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void dispatch(Activity activity, StatusBarCallback callback) {
        //init impl
        if (impl == null) {
            // initImpl receives the window but chooses only from the SDK level and RomDetector.
            initImpl(activity.getWindow());
        }
        if (impl != null) {
            impl.apply(activity, callback);
        }
    }

    private static void initImpl(Window window) {
        if (impl != null) {
            return;
        }
        // Below API 26 the fallback is used. On 26 and 27 a ROM-specific class is chosen, with the
        // fallback for other ROMs; for example, Flyme on API 27 gives FlymeStatusBarImpl. From 28
        // on, only MIUI is singled out.
        if (sdkInt < Build.VERSION_CODES.O) {
            impl = new FallbackStatusBarImpl();
        } else {
            RomDetector detector = RomDetector.getInstance();
            if (sdkInt < Build.VERSION_CODES.P) {
                if (detector.isMiui()) {
                    impl = new MiuiStatusBarImpl();
                } else if (detector.isFlyme()) {
                    impl = new FlymeStatusBarImpl();
                } else if (detector.isVivo()) {
                    impl = new VivoStatusBarImpl();
                } else if (detector.isOppo()) {
                    impl = new OppoStatusBarImpl();
                } else if (detector.isSmartisan()) {
                    impl = new SmartisanStatusBarImpl();
                }else {
                    impl = new FallbackStatusBarImpl();
                }
            } else {
                if (detector.isMiui()) {
                    impl = new Api28MiuiStatusBarImpl();
                } else {
                    impl = new Api28StatusBarImpl();
                }
            }
        }
    }
}
