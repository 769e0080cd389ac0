/*
 * Fetches course data with HTTP GET. Each method adds its arguments to the common parameter map,
 * builds the endpoint URL, attaches the session token as the Authorization header and enqueues the
 * request. Results and failures all end in the caller's callback, whether a failure is thrown
 * while building the request, reported by the network layer, or thrown while delivering success.
 */
package zwwl.business.live.living.data.datasource;

import component.net.NetHelper;
import component.toolkit.utils.SPUtils;

import com.alvobex.passportservicecontainer.UserSessionManager;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

import zwwl.business.live.living.data.model.CourseDetailEntity;
import zwwl.business.live.living.data.model.MyCoursesEntity;

/**
 * 课程数据远端
 */
public class CourseRemoteDataSource implements CourseDataSource {

    @Override
    public void getMyCourses(String studentId,final String page,final String pageSize, final String status, final MyCoursesCallback callback) {
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            final String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/curriculum/getcurriculum");
            params.put("student_id", studentId);
            params.put("platform", "dayuwen");
            params.put("status", status);
            // Paging is sent only for status 1; a null status throws here and is reported through
            // the outer catch as onError.
            if(status.equals("1")){
                params.put("page", page);
                params.put("page_size", pageSize);
            }
            // The token is read at call time, so each request carries the session's current token.
            NetHelper.getInstance().doGet().params(params).url(url).addHeader("Authorization", UserSessionManager.INSTANCE.getToken()).buildEvent().backOnMain(true).enqueue(new ModelCallback<MyCoursesEntity>() {
                @Override
                public void onModelReceived(BaseModel<MyCoursesEntity> model) {
                    try {
                        // Exceptions from model.getData() or from the callback's own onSuccess are
                        // turned into onError; with a null callback the resulting exception is
                        // caught and nothing is reported.
                        callback.onSuccess(model.getData());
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
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    };

    @Override
    public void getCourseDetail(String studentId,final String classId,final CourseDetailCallback callback) {
        try {
            Map<String, String> params = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            final String url = ServiceTransfer.$().getBaseApi().buildUrl("v1/curriculum/getcurriculumlist");
            SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
            // Same request shape as getMyCourses, but always unpaged and keyed by student and
            // class.
            params.put("student_id", studentId);
            params.put("class_id", classId);
            NetHelper.getInstance().doGet().params(params).url(url).addHeader("Authorization", UserSessionManager.INSTANCE.getToken()).buildEvent().backOnMain(true).enqueue(new ModelCallback<CourseDetailEntity>() {
                @Override
                public void onModelReceived(BaseModel<CourseDetailEntity> model) {
                    try {
                        // As in getMyCourses, a failure inside onSuccess is redirected to the same
                        // callback's onError.
                        callback.onSuccess(model.getData());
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
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        }
    };

}
