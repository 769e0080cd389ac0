/*
 * Shows toasts from any thread by posting each build through MainHandlerHelper.runTaskOnUiThread.
 * A weak reference to the latest toast lets the next call cancel it first, so a new toast replaces
 * one still on screen instead of queuing behind it. The share toast inflates a custom TextView
 * layout and passes it to showToastView, which centres it with a short duration.
 */
package service.share.helper;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import component.toolkit.helper.MainHandlerHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.DensityUtils;

import java.lang.ref.WeakReference;

import service.share.R;

public class ToastUtils2 {
    /**
     * Weak so a finished toast can be collected; it is read and written only inside the posted
     * runnables.
     */
    private static WeakReference<Toast> lastToast;

    public static void showShareToast(final String text) {
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override public void run() {
                View layout = LayoutInflater.from(App.getInstance().app)
                    .inflate(R.layout.share_layout_share_toast, null);
                // The cast requires the layout's root view to be a TextView; any other root throws
                // ClassCastException.
                TextView tv = (TextView) layout;
                tv.setText(text);
                tv.setLineSpacing(DensityUtils.dip2px(6), 1);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                showToastView(layout, Gravity.CENTER, false);
            }
        });
    }

    public static void showToast(final String text, final boolean isLongTimeToast) {
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override public void run() {
                // If the previous toast was already collected, the stale reference is left here
                // and overwritten below.
                if (lastToast != null) {
                    Toast toast = lastToast.get();
                    if (toast != null) {
                        toast.cancel();
                        lastToast = null;
                    }
                }
                int duration = isLongTimeToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(App.getInstance().app, text, duration);
                lastToast = new WeakReference<>(toast);
                toast.show();
            }
        });
    }

    public static void showToastView(final View layout, final int gravity,
        final boolean isLongTimeToast) {
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override public void run() {
                if (lastToast != null) {
                    Toast toast = lastToast.get();
                    if (toast != null) {
                        toast.cancel();
                        lastToast = null;
                    }
                }

                Toast toastView = new Toast(App.getInstance().app);
                int duration = isLongTimeToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                toastView.setDuration(duration);
                toastView.setView(layout);
                lastToast = new WeakReference<>(toastView);
                // Moves the toast 20 dp, converted to pixels, down from the gravity anchor.
                int yOffset = DensityUtils.dip2px(20);
                toastView.setGravity(gravity, 0, yOffset);
                toastView.show();
            }
        });
    }
}
