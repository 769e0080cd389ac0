/*
 * Fetches one student's space info with a POST to v1/magic/spaceinfo and passes the parsed data to
 * a callback. The request uses the base API's common parameters plus student_id, and sends the
 * session token in the Authorization header. Because of backOnMain(true), results are delivered on
 * the main thread. Exceptions thrown while building the request, or by the callback's onSuccess,
 * are routed to callback.onError instead of escaping.
 */
package zwwl.business.mine.magicspace.data.remote;

import component.net.NetHelper;

import java.util.Map;

import com.alvobex.passportservicecontainer.UserSessionManager;

import service.interfaces.ServiceTransfer;
import service.net.model.BaseModel;
import service.net.callback.ModelCallback;

import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public class NetSpaceRemoteSource
        implements SpaceRemoteSource {

    @Override
    public void fetchSpace(String studentId, RemoteCallback callback) {
        try {

            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            final String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/magic/spaceinfo");
            params.put("student_id", studentId);
            NetHelper
                    .getInstance()
                    .doPost()
                    .params(params)
                    .url(url)
                    .addHeader("Authorization", UserSessionManager.INSTANCE.getToken())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<MagicSpaceEntity>() {
                        @Override
                        public void onModelReceived(BaseModel<MagicSpaceEntity> baseModel) {
                            try {
                                // If onSuccess throws partway through, the same callback then also
                                // receives onError. With a null callback this line throws, and the
                                // catch below finds the callback null, so the result is dropped
                                // without a report.
                                callback.onSuccess(baseModel.getData());
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                    });
        } catch (Exception e) {
            // Failures while building or enqueuing the request land here, synchronously on the
            // caller's thread. The other paths report on the main thread.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

}
