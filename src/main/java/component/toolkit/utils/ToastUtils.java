package component.toolkit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import component.toolkit.helper.MainHandlerHelper;

/**
 * Plain short toasts, always shown on the UI thread; a new toast replaces the one on screen.
 */
public class ToastUtils {
    private static Toast currentToast;

    /**
     * Shows text with the process Application as context.
     */
    public static void t(String text) {
        showToast(App.getInstance().app, text);
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });
    }
}
