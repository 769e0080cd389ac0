/*
 * Supplies the application Context held by the App singleton, for code that needs a context not
 * tied to any activity.
 */
package com.alvobex.live.base.componentimpl;

import android.content.Context;

import component.interfaces.IAppContext;
import component.toolkit.utils.App;

public class AppContextImpl implements IAppContext {
    @Override
    public Context AppContext() {
        return App.getInstance().app;
    }
}
