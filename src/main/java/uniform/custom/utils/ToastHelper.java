package uniform.custom.utils;

/**
 * Same toast as ToastUtils2.show.
 */
public class ToastHelper {

    public static void show(String text) {
        ToastUtils2.show(text);
    }
}
