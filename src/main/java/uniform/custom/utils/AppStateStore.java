package uniform.custom.utils;

import android.app.Activity;

/**
 * Holds the permission-handler base type that screens without permission needs of their own name
 * as their BaseAppCompatActivity type argument.
 */
public class AppStateStore {

    public abstract static class BasePermissionHandler extends uniform.custom.utils.permission.BasePermissionHandler {
        public BasePermissionHandler(Activity activity) {
            super(activity);
        }
    }
}
