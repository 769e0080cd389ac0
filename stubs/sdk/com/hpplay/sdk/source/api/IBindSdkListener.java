/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * Result of binding the SDK with the app id and secret.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {

    void onBindCallback(boolean success);
}
