/*
 * Sends a submission as a POST to the course/replay/apply endpoint. It starts from the common
 * parameter map, adds the six request fields and attaches the session token as an Authorization
 * header. It then enqueues the call, asking for results on the main thread. The parsed model's
 * data goes to onSuccess. Network errors go to onError, and so do exceptions thrown while building
 * the request or inside onSuccess.
 */
package zwwl.business.live.submit.data.remote;

import android.text.TextUtils;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import com.alvobex.passportservicecontainer.UserSessionManager;

import zwwl.business.live.submit.data.model.SubmitEntity;
import zwwl.business.live.submit.data.remote.SubmitRemoteDataSource.SubmitCallback;

public class SubmitRemoteDataSourceImpl implements SubmitRemoteDataSource {
    @Override
    public void submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent, final SubmitCallback callback) {
        // Any exception while building or enqueuing the request is printed and reported through
        // the callback's onError.
        try {
                // The common parameters form the base; the puts below add the request fields,
                // replacing any same-named keys.
                Map<String, String> paramsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
                String url = ServiceTransfer.$().getBaseApi().buildUrl("course/replay/apply");

                SPUtils.getInstance("zgxt_sp_common_config").getString("user_id","");
                paramsMap.put("student_id", studentId);
                paramsMap.put("course_id", courseId);
                paramsMap.put("class_id", classId);
                paramsMap.put("lesson_id", lessonId);
                paramsMap.put("reason_type", reasonType);

                // A non-empty reasonContent loses its first two characters: "1.Other" becomes
                // "Other", and "ab" becomes "". A null or empty value is replaced by a fixed
                // default text. A one-character value throws StringIndexOutOfBoundsException,
                // which the outer catch reports through onError.
                reasonContent = !TextUtils.isEmpty(reasonContent)?reasonContent.substring(2):"错过直播课，补回放";
                paramsMap.put("reason_content", reasonContent);
                NetHelper.getInstance().doPost().params(paramsMap).url(url)

                        .addHeader("Authorization", UserSessionManager.INSTANCE.getToken())

                        .buildEvent()
                        .backOnMain(true)
                        .enqueue(new ModelCallback<SubmitEntity>() {
                            @Override
                            public void onError(Exception e) {
                                if (null != callback) callback.onError(e);
                            }

                            @Override
                            public void onModelReceived(BaseModel<SubmitEntity> modelData) {
                                try {
                                    // If getData or onSuccess throws, the exception is rerouted to
                                    // onError, so onError can follow a partly run onSuccess.
                                    callback.onSuccess(modelData.getData());
                                } catch (Exception e) {
                                    if (null != callback) callback.onError(e);
                                }
                            }
                        });
        }catch (Exception e){
            // Failures before enqueueing land here, so the callback still hears about them instead
            // of waiting forever.
            e.printStackTrace();
            if (null != callback) callback.onError(e);
        }
    }
}
