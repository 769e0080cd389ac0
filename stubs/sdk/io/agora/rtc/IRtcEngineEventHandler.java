/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.IRtcEngineEventHandler (Agora Video SDK 3.x): the
 * engine's callbacks, all empty by default. Only the callbacks the live room's RTC wrapper uses.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }
}
