/*
 * Shows toasts with custom views, keeping at most one visible from these methods: each new toast
 * cancels the previous one, tracked through a static weak reference. Both entry points hand their
 * work to MainHandlerHelper.runTaskOnUiThread. showToast builds a styled text view and passes it
 * to showViewToast.
 */
package com.alvobex.videoliveui.utils;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvobex.videoliveui.R;

import component.toolkit.helper.MainHandlerHelper;
import component.toolkit.utils.App;
import component.toolkit.utils.DensityUtils;

import java.lang.ref.WeakReference;

public class ToastUtils2 {
    private static WeakReference<Toast> currentToast;

    public static void showToast(final String text) {
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                int gravity = Gravity.CENTER;
                View view = LayoutInflater.from(App.getInstance().app).inflate(R.layout.layout_playview_toast, null);
                // The inflated layout's root must be a TextView, or this cast throws.
                TextView textView = (TextView) view;
                textView.setText(text);
                textView.setLineSpacing(DensityUtils.dip2px(6), 1);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                showViewToast(view, gravity, false);
            }
        });
    }

    public static void showViewToast(final View view, final int gravity, final boolean longDuration) {
        MainHandlerHelper.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The weak reference lets a finished toast be collected. If it already has been,
                // get() returns null and nothing is cancelled.
                if (currentToast != null && currentToast.get() != null) {
                    currentToast.get().cancel();
                    currentToast = null;
                }

                Toast toast = new Toast(App.getInstance().app);
                toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setView(view);

                currentToast = new WeakReference<>(toast);
                int yOffset = DensityUtils.dip2px(20);
                // The 20 dip y offset is applied relative to the chosen gravity.
                toast.setGravity(gravity, 0, yOffset);
                toast.show();
            }
        });
    }
}
