package pass.uniform.custom.widget.dialog.loading;

import android.content.Context;

/**
 * 公用 loading 弹窗。The dialog is the feedback module's LoadingDialog (a spinning icon on a
 * transparent dialog that the back key does not close).
 */
public class LoadingDialog extends com.alvobex.feedback.custom.widget.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
