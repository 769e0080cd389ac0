package component.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A router action service: an ARouter provider that gets the context once, on init.
 */
public interface IRouterActionService extends IProvider {

    @Override
    void init(Context context);
}
