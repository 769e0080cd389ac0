package component.ad.utils.statusbar.core;

import android.app.Activity;

/**
 * One ROM's way of finding the status bar style; the result goes to the callback.
 */
public interface StatusBarImpl {

    void apply(Activity activity, StatusBarCallback callback);
}
