package uniform.custom.utils;

import component.toolkit.utils.App;

/**
 * Short plain toasts from any thread; a new one replaces the one on screen (the work is
 * service.share.helper.ToastUtils2.showToast).
 */
public class ToastUtils2 {

    public static void show(String text) {
        service.share.helper.ToastUtils2.showToast(text, false);
    }

    public static void show(int resId) {
        show(App.getInstance().app.getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }
}
