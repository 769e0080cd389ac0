/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * What to play on a device: the media url and type, the device, the start position and the screen
 * code that a device may ask for.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {

    public static final int TYPE_AUDIO = 101;
    public static final int TYPE_VIDEO = 102;
    public static final int TYPE_IMAGE = 103;

    private String url;
    private int type = TYPE_VIDEO;
    private int startPosition;
    private LelinkServiceInfo lelinkServiceInfo;
    private String screenCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public LelinkServiceInfo getLelinkServiceInfo() {
        return lelinkServiceInfo;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo lelinkServiceInfo) {
        this.lelinkServiceInfo = lelinkServiceInfo;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }
}
