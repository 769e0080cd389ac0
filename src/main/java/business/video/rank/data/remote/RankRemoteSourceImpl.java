/*
 * Builds an authorised GET request for the ranking list from the base API's common parameters,
 * adds the filters plus the stored user id as student_id, and runs it with execute. The data field
 * of the parsed response, or any exception, goes straight to the caller's callback with no null
 * check, so the callback must not be null.
 */
package business.video.rank.data.remote;

import business.video.rank.data.model.RankEntity;

import com.alvobex.passportservicecontainer.UserSessionManager;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class RankRemoteSourceImpl implements RankRemoteSource {
    @Override
    public void fetchRank(String dimension, String rankType, String subject, String courseId, String lesson_id, String classId, RankRemoteCallback callback) {
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/rank/list");

            params.put("dimension", dimension);
            params.put("rank_type", rankType);
            params.put("course_id", courseId);
            params.put("lesson_id", lesson_id);
            params.put("class_id", classId);
            // The user id comes from a shared-preferences store and falls back to a default when
            // no id is saved.
            params.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));

            NetHelper.getInstance()
                    .doGet()
                    .addHeader("Authorization", UserSessionManager.getToken())
                    .params(params)
                    .url(url)
                    .buildEvent()
                    .execute(new ModelCallback<RankEntity>() {
                        @Override
                        public void onError(Exception error) {
                            // The adapter always passes a non-null wrapper here, which does its
                            // own null check on the caller's callback.
                            callback.onError(error);
                        }

                        @Override
                        public void onModelReceived(BaseModel<RankEntity> response) {
                            callback.onSuccess(response.getData());

                        }
                    });
        } catch (Exception e) {
            // Failures while building the request are printed and passed to onError.
            e.printStackTrace();
            callback.onError(e);
        }

    }
}
