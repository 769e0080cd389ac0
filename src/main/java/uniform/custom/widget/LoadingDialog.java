package uniform.custom.widget;

import android.content.Context;

/**
 * The loading dialog under the name the web pages use; it is LoadingDialog2 (animated loading
 * image, not cancelable by back).
 */
public class LoadingDialog extends LoadingDialog2 {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, boolean showClose) {
        super(context, showClose);
    }
}
