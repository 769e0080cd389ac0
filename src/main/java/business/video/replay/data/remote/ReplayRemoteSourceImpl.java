/*
 * Implements the remote source over the shared HTTP helper. Each method starts from the common
 * parameter map of the base API, adds the request ids, builds the URL from a relative path,
 * attaches the session token as the Authorization header and enqueues the call. fetchReplayInfo
 * uses GET on course/replay/info and reportWatch uses POST. Replies arrive as BaseModel wrappers,
 * and their data is handed to the caller's callback. Any exception while building or enqueueing
 * the request is printed and sent to onError.
 */
package business.video.replay.data.remote;

import business.video.replay.data.model.RePlayEntity;
import business.video.replay.data.model.ReportEntity;
import business.video.replay.data.model.ReportReqEntity;

import component.net.NetHelper;

import java.util.Map;

import com.alvobex.passportservicecontainer.UserSessionManager;
import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class ReplayRemoteSourceImpl implements ReplayRemoteSource {

    @Override
    public void fetchReplayInfo(String courseId, String lessonId, String classId, String studentId, ReplayInfoCallback callback) {
        try {
            // The per-request ids are put into the map returned by getCommonParamsMap, so they go
            // out alongside the common parameters, and a common key with the same name is
            // overwritten.
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("course/replay/info");
            params.put("course_id",courseId);
            params.put("lesson_id",lessonId);
            params.put("class_id",classId);
            params.put("student_id",studentId);

            NetHelper.getInstance().doGet()
                    .addHeader("Authorization", UserSessionManager.instance.getToken())
                    .params(params)
                    .url(url)
                    .buildEvent()
                    .enqueue(new ModelCallback<RePlayEntity>() {
                        @Override
                        public void onModelReceived(BaseModel<RePlayEntity> result) {
                            // An exception thrown inside onSuccess, including from downstream
                            // code, is logged and not turned into onError. With a null callback
                            // nothing is reported.
                            RePlayEntity data;
                            // Unwrapping is kept apart from delivery so that a failure while
                            // reading the data goes to onError.
                            try{
                                data = result.getData();
                            }catch (Exception e){
                                if(callback != null) callback.onError(e);
                                return;
                            }
                            try{
                                if(callback != null) callback.onSuccess(data);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if(callback != null) callback.onError(e);
                        }
                    });

        } catch (Exception e) {
            // Reached when reading the common parameters, building the URL, reading the token or
            // enqueueing throws; the callback then gets onError synchronously on the calling
            // thread.
            e.printStackTrace();
            if(callback != null) callback.onError(e);
        }
    }

    @Override
    public void reportWatch(ReportReqEntity request, ReportCallback callback) {
        try {
            Map params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/replay/replacereplaywatchdetail");
            params.put("course_id",request.getCourse_id());
            params.put("lesson_id",request.getLesson_id());
            params.put("class_id",request.getClass_id());
            params.put("student_id",request.getStudent_id());
            params.put("replay_entry",request.getReplay_entry());
            params.put("replay_watch_time", request.getReplay_watch_time());
            // Copies the common "dev" entry into device_info. If that entry is absent, the
            // concatenation yields the text null. A non-String value throws ClassCastException,
            // which the outer catch reports through onError.
            params.put("device_info", "" + (String) params.get("dev"));

            NetHelper.getInstance().doPost()
                    .addHeader("Authorization", UserSessionManager.instance.getToken())
                    .params(params)
                    .url(url)
                    .buildEvent()
                    .enqueue(new ModelCallback<ReportEntity>() {
                        @Override
                        public void onModelReceived(BaseModel<ReportEntity> result) {
                            // Unlike fetchReplayInfo, getData and onSuccess share one try here, so
                            // a failure while reading the data is only printed and the callback
                            // gets neither onSuccess nor onError.
                            try{
                                if(callback != null) callback.onSuccess(result.getData());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            if(callback != null) callback.onError(e);

                        }
                    });

        } catch (Exception e) {
            // Same synchronous error path as in fetchReplayInfo.
            e.printStackTrace();
            if(callback != null) callback.onError(e);
        }

    }
}
