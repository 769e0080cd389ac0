/*
 * Hides the soft keyboard for an activity by asking the input method manager to close the input
 * tied to the window token of the activity's decor view.
 */
package pass.uniform.custom.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import component.toolkit.utils.LogUtils;

/**
 * 输入法工具类
 */

public class KeyboardHelper {

    public static void hideKeyboard(Activity activity) {
        if (activity == null){
            return;
        }
        // peekDecorView returns null when the decor view has not been created yet; in that case
        // nothing is hidden and the null is only logged.
        View v = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v==null) {
            LogUtils.e("view == null");
        }
        LogUtils.e("imm.isActive()"+imm.isActive());
        if (v != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
