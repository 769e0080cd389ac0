/*
 * Sends a course message request over the network: the course, lesson, class and student ids are
 * added to the shared common parameters and sent as a GET to the course/msg/send endpoint, with
 * the session token as the Authorization header. The response model's data goes to the caller's
 * onSuccess, and network errors and response unwrapping errors go to onError.
 */
package business.video.sendMessage.data.remote;

import business.video.sendMessage.data.model.SendMessageEntity;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import com.alvobex.passportservicecontainer.UserSessionManager;

public class SendMessageRemoteImpl implements SendMessageRemoteSource {

    @Override
    public void sendMessage(String course_id, String lesson_id, String class_id, String student_id, SendMessageRemoteCallback callback) {

        try {
            // The four ids are put into this common parameter map, so each replaces any common
            // entry that has the same key.
            Map<String,String> map = ServiceTransfer.$().getBaseApi().getCommonParamsMap();

            String  url = ServiceTransfer.$().getBaseApi().buildUrl("course/msg/send");
            map.put("course_id",course_id);
            map.put("lesson_id",lesson_id);
            map.put("class_id",class_id);
            map.put("student_id",student_id);
            NetHelper.getInstance().doGet()
                    .addHeader("Authorization", UserSessionManager.instance.getToken())
                    .params(map)
                    .url(url)
                    .buildEvent()
                    .enqueue(new ModelCallback<SendMessageEntity>() {
                        @Override
                        public void onError(Exception exception) {
                            if (callback!=null){
                                callback.onError(exception);
                            }

                        }

                        @Override
                        public void onModelReceived(BaseModel<SendMessageEntity> data) {
                            // An exception from getData or from the callback's own onSuccess is
                            // caught here and sent to onError on the same callback. A throwing
                            // onSuccess is therefore followed by an onError call.
                            try {
                                SendMessageEntity info =data.getData();
                                callback.onSuccess(info);
                            }catch (Exception e){
                                if (callback!=null){
                                    callback.onError(e);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures while building the request are printed and passed on to onError.
            e.printStackTrace();
            if (callback!=null){
                callback.onError(e);
            }
        }

    }
}
