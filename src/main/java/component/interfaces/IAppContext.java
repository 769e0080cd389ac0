package component.interfaces;

import android.content.Context;

/**
 * Gives components the application context (ServiceLocator key "appContext").
 */
public interface IAppContext {

    Context AppContext();
}
