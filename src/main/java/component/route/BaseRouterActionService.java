/*
 * Keeps the Context passed to init so subclasses can use it.
 */
package component.route;

import android.content.Context;

public abstract class BaseRouterActionService implements IRouterActionService {
    public Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
