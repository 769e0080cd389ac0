package com.alvobex.feedback.bridge;

/**
 * A web screen that serves the "custom_poster" bridge (CustomPosterBridge).
 */
public interface CustomPosterBridgeView {

    /**
     * Pick one picture, cropped to width x height when both are above 0, upload it and answer the
     * page's callback with its URL.
     */
    void selectPicture(int imgEditWidth, int imgEditHeight, String callbackId, String callbackFunction);

    /**
     * Save the picture at imgUrl to the phone's album.
     */
    void savePicture(String imgUrl);

    /**
     * The screen's share action.
     */
    void share();
}
