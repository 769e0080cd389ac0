/*
 * Sends the notice report as a POST request. It takes the common parameter map and adds the room,
 * channel, notice type, user and lesson fields, a fixed source value and a stored student id. The
 * response's data, or any error, goes to the caller's callback.
 */
package business.video.livingnotice.data.remote;

import business.video.livingnotice.data.model.ReportLiveStateEntity;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class NoticeRemoteSourceImpl implements NoticeRemoteSource {
    @Override
    public void reportLiveState(String roomId, String channelId, String noticeType,
                                String userId, String lessonId, final RemoteCallback callback) {
        try {
            // Keys put below are added to the map returned here, and any existing entry with the
            // same key is replaced.
            Map<String, String> paramsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("lesson/lesson/notice");
            paramsMap.put("room_id", roomId);
            paramsMap.put("channel_id", channelId);
            paramsMap.put("notice_type", noticeType);
            paramsMap.put("user_id", userId);
            paramsMap.put("lesson_id", lessonId);
            paramsMap.put("source", "5");

            // The student id is read from shared preferences and becomes an empty string when no
            // user id is stored.
            paramsMap.put("student_id", SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", ""));

            NetHelper.getInstance().doPost()
                    .params(paramsMap).url(url)
                    .buildEvent().execute(new ModelCallback<ReportLiveStateEntity>() {

                @Override
                public void onError(Exception e) {
                    // Request failures reach the caller through the same onError as exceptions
                    // thrown while building the request.
                    callback.onError(e);
                }

                @Override
                public void onModelReceived(BaseModel<ReportLiveStateEntity> model) {
                    callback.onSuccess(model.getData());
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is printed and passed to the callback.
            e.printStackTrace();
            callback.onError(e);
        }
    }
}
