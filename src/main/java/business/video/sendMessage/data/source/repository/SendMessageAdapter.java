/*
 * Adapts the remote message source to the data-layer interface: each call is passed to the remote
 * source with a callback that relays success and errors to the data-layer callback.
 */
package business.video.sendMessage.data.source.repository;

import business.video.sendMessage.data.remote.SendMessageRemoteSource;
import business.video.sendMessage.data.source.SendMessageDataSource;
import business.video.sendMessage.data.model.SendMessageEntity;

public class SendMessageAdapter implements SendMessageDataSource {

    private final SendMessageRemoteSource remote;

    public SendMessageAdapter(SendMessageRemoteSource source) {
        this.remote = source;
    }

    @Override
    public void sendMessage(String course_id, String lesson_id, String class_id, String student_id, SendMessageDataCallback callback) {


        // The caller's callback may be null; the remote request is still sent, but its result and
        // any error are dropped.
        remote.sendMessage(course_id,lesson_id,class_id,student_id
                ,new SendMessageRemoteSource.SendMessageRemoteCallback() {
            @Override
            public void onSuccess(SendMessageEntity entity) {
                if (callback!=null){
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback!=null){
                    callback.onError(e);
                }
            }
        });
    }
}
