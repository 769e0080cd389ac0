/*
 * Provides the entry point for URL routing: it delegates to UrlRouter and catches any exception,
 * printing its stack trace, so exceptions from a malformed link or failed navigation do not reach
 * the caller.
 */
package com.alvobex.live.base.serviceimpl;

import android.content.Context;

import com.alvobex.live.base.route.UrlRouter;

import service.interfaces.IRouter;

public class RouterImpl implements IRouter {
    @Override
    public void route(Context context, String url) {
        try {
            UrlRouter.route(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
