package pass.uniform.custom.widget;

import android.app.Activity;

import uniform.custom.utils.StatusBarUtil;

/**
 * 状态栏图标模式。After the base activity has coloured the status bar, apply switches it to dark
 * icons through uniform's StatusBarUtil, which knows the vendor ways of doing so.
 */
public class StatusBarHelper {

    public static void apply(Activity activity) {
        StatusBarUtil.applyStatusBarMode(activity);
    }
}
