package component.toolkit.utils;

/**
 * Resources of the process Application (App.getInstance().app).
 */
public class ResourceUtil {

    public static String getString(int resId) {
        return App.getInstance().app.getString(resId);
    }
}
