/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * Connection state of a receiver device.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    /** onDisconnect what: the connection ended */
    int CONNECT_INFO_DISCONNECT = 212000;
    /** onDisconnect what: the connection could not be made */
    int CONNECT_ERROR_FAILED = 212010;
    /** onDisconnect extra: the device did not answer */
    int CONNECT_ERROR_IO = 212011;

    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
