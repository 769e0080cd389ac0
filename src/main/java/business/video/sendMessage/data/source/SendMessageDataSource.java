/*
 * Data-layer contract for sending a course message; callers get the result as a SendMessageEntity
 * or an exception through the nested callback.
 */
package business.video.sendMessage.data.source;

import business.video.sendMessage.data.model.SendMessageEntity;

public interface SendMessageDataSource {

    void sendMessage(final String course_id,final String lesson_id,final String class_id
            ,final String student_id,final SendMessageDataCallback callback);

    interface SendMessageDataCallback{
        void onSuccess(SendMessageEntity entity);
        void onError(Exception e);
    }
}
