/*
 * Lists the one permission, CALL_PHONE, that ActionHandler checks, or requests when missing,
 * before it confirms a phone call.
 */
package uniform.custom.utils.action;

import android.Manifest;
import android.app.Activity;

/**
 * Placing a phone call: needs CALL_PHONE.
 */
public class CallActionHandler extends ActionHandler {

    public CallActionHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.CALL_PHONE};
    }
}
