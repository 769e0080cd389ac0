/*
 * Supplies the shared DefaultHostConfig and registers a NetworkReceiver for connectivity-change
 * broadcasts on the application context, so the registration is tied to the app rather than to a
 * single activity.
 */
package com.alvobex.live.base.serviceimpl;

import android.content.IntentFilter;

import component.toolkit.utils.App;

import service.interfaces.zwwl.INetService;
import service.net.config.DefaultHostConfig;
import service.net.receiver.NetworkReceiver;

public class NetImpl implements INetService {
    @Override
    public DefaultHostConfig getMainHostConfig() {
        return DefaultHostConfig.getInstance();
    }

    @Override
    public void registerReceiver(NetworkReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        App.getInstance().app.registerReceiver(receiver, filter);
    }
}
