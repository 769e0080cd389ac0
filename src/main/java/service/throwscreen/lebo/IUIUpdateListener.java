/*
 * Integer codes for casting updates, grouped by range, and the one callback that receives a code
 * together with its text and object.
 */
package service.throwscreen.lebo;

import service.throwscreen.lebo.bean.MessageDeatail;

/**
 * Every casting event that ThrowScreenClient reports, by code.
 */
public interface IUIUpdateListener {

    /**
     * Codes 1 to 3 are search results, 10 to 12 connection changes, and 20 to 29 playback events.
     */
    int STATE_SEARCH_SUCCESS = 1;
    int STATE_SEARCH_ERROR = 2;
    int STATE_SEARCH_NO_RESULT = 3;
    int STATE_CONNECT_SUCCESS = 10;
    int STATE_DISCONNECT = 11;
    int STATE_CONNECT_FAILURE = 12;
    int STATE_PLAY = 20;
    int STATE_PAUSE = 21;
    int STATE_COMPLETION = 22;
    int STATE_STOP = 23;
    int STATE_SEEK = 24;
    int STATE_POSITION_UPDATE = 25;
    int STATE_PLAY_ERROR = 26;
    int STATE_LOADING = 27;
    int STATE_INPUT_SCREENCODE = 28;
    int RELEVANCE_DATA_UNSUPPORT = 29;

    void onUpdate(int updateType, MessageDeatail messageDeatail);
}
