/*
 * Builds a GET request for the lesson status check from the shared base API's common parameters
 * and URL builder, enqueues it through NetHelper, and forwards the data field of the parsed
 * response to the caller's callback. Failures from request building, the network layer or the
 * success handler all end in onError.
 */
package business.video.livingstate.data.remote;

import business.video.livingstate.data.model.LivingStateEntity;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class LivingStateRemoteSourceImpl implements LivingStateRemoteSource {
    @Override
    public void fetchLivingState(String lesson_id, String platform_id, LivingStateRemoteCallback callback) {
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/curriculum/lesson/checkstatus");
            // The lesson id is sent under the room_id key.
            params.put("room_id", lesson_id);
            params.put("platform_id", platform_id);

            NetHelper.getInstance()
                    .doGet()
                    .params(params)
                    .url(url)
                    .buildEvent()
                    .enqueue(new ModelCallback<LivingStateEntity>() {
                        @Override
                        public void onError(Exception error) {
                            // A null callback makes network failures silent.
                            if (callback != null){
                                callback.onError(error);
                            }
                        }

                        @Override
                        public void onModelReceived(BaseModel<LivingStateEntity> response) {
                            // Any exception raised by getData or by the caller's onSuccess is
                            // caught and rerouted to onError, so one response can reach both
                            // methods.
                            try {
                                callback.onSuccess(response.getData());
                            } catch (Exception e){
                                if (callback != null){
                                    callback.onError(e);
                                }
                            }
                        }
                    });
        }catch (Exception e){
            // Failures while building the request are printed and passed to onError.
            e.printStackTrace();
            if (callback != null){
                callback.onError(e);
            }
        }

    }
}
