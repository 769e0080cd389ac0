package service.interfaces;

import android.content.Context;

/**
 * Opens an app or web address (ServiceTransfer key "router").
 */
public interface IRouter {

    void route(Context context, String url);
}
