package component.interfaces;

import android.content.Context;

/**
 * Fragment lifecycle hooks that the base fragment forwards to the registered implementation
 * (ServiceLocator key "fragmentLifeCycle").
 */
public interface IFragmentLifeCycle {

    void onAttach(Context context, String pageName);

    void onDetach(Context context, String pageName);
}
