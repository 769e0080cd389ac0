/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * Results of a device search.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    int BROWSE_ERROR_AUTH = -1;
    int BROWSE_SUCCESS = 1;
    int BROWSE_STOP = 2;
    int BROWSE_TIMEOUT = 3;

    /**
     * @param resultCode BROWSE_SUCCESS with the devices found so far, or why the search ended
     */
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
