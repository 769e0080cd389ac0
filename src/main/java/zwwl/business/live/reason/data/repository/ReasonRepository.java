/*
 * Loads a ReasonEntity with a POST to the course/replay/reason endpoint, sending the common
 * parameters and the session token as the Authorization header. It reports the parsed data or the
 * error to the given callback. Exceptions raised while the request is being built or queued also
 * go to onError.
 */
package zwwl.business.live.reason.data.repository;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import com.alvobex.passportservicecontainer.UserSessionManager;
import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import zwwl.business.live.reason.data.model.ReasonEntity;

public class ReasonRepository implements ReasonDataSource {

    @Override
    public void loadReasons(Callback callback) {
        try {
            // Anything thrown from here up to enqueue, such as by the service lookup or URL
            // building, goes to the outer catch and then to onError.
            Map<String, String> commMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("course/replay/reason");
            String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
            String token = UserSessionManager.INSTANCE.getToken();
            NetHelper.getInstance().doPost().params(commMap).url(url)
                    .addHeader("Authorization", token)
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<ReasonEntity>() {
                        @Override
                        public void onError(Exception e) {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onModelReceived(BaseModel<ReasonEntity> model) {
                            try {
                                // An exception thrown by the caller's own onSuccess is caught and
                                // passed to its onError, so one request can reach both methods;
                                // with a null callback the call throws, the catch finds no
                                // callback, and nothing is reported.
                                callback.onSuccess(model.getData());
                            } catch (Exception ex) {
                                if (callback != null) {
                                    callback.onError(ex);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A null callback is skipped here too, so a failure before enqueue leaves only the
            // printed stack trace.
            if (callback != null) {
                callback.onError(e);
            }
        }


    }

}
