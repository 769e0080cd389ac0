package uniform.custom.utils.action;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import uniform.custom.utils.permission.BasePermissionHandler;

/**
 * Runs an action that needs runtime permissions: execute() confirms at once when they are all
 * granted, else asks for the missing ones (request code 1024); the host forwards the answer to
 * onPermissionsResult, which confirms or cancels.
 */
public abstract class ActionHandler extends BasePermissionHandler {
    private static final int REQUEST_CODE = 1024;

    private ActionListener actionListener;

    public ActionHandler(Activity activity) {
        super(activity);
    }

    public void setListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The permissions the action needs.
     */
    protected abstract String[] getPermissions();

    public void execute() {
        proceed();
    }

    @Override
    public void proceed() {
        if (checkPermissions(getPermissions())) {
            if (actionListener != null) {
                actionListener.onActionConfirmed();
            }
        } else {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || actionListener == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            actionListener.onActionConfirmed();
        } else {
            actionListener.onActionCancelled();
        }
    }
}
