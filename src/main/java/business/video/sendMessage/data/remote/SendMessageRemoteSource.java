/*
 * Contract for the remote call that sends a course message, taking the course, lesson, class and
 * student ids and reporting through its nested callback.
 */
package business.video.sendMessage.data.remote;

import business.video.sendMessage.data.model.SendMessageEntity;

public interface SendMessageRemoteSource {

    void sendMessage(final String course_id,final String lesson_id,final String class_id
            ,final String student_id,final SendMessageRemoteCallback callback);

    interface SendMessageRemoteCallback{
        void onSuccess(SendMessageEntity entity);
        void onError(Exception e);
    }
}
