/*
 * Callback pair reporting the outcome of sending a course message.
 */
package business.video.sendMessage.callback;

import business.video.sendMessage.data.model.SendMessageEntity;

public interface SendMessageCallback {
    void onSuccess(SendMessageEntity entity);
    void onError(Exception e);
}
