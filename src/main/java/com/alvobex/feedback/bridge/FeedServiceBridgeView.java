package com.alvobex.feedback.bridge;

/**
 * A web screen that serves the "feedBack" bridge (FeedServiceBridge).
 */
public interface FeedServiceBridgeView {

    /**
     * Call the number, after asking for the phone permission.
     */
    void cellphone(String phone);

    /**
     * Pick up to count pictures, upload them and answer the page's callback with their URLs.
     */
    void selectPicture(String count, String callbackId, String callbackFunction);

    /**
     * Open url in another feedback screen.
     */
    void pushWebView(String url);

    /**
     * Answer the page's callback with {"token": ...}.
     */
    void getUserInfo(String callbackId, String callbackFunction);
}
