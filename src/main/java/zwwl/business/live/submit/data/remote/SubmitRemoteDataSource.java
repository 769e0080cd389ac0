/*
 * Remote contract for submitting a request made of six string fields; the outcome arrives
 * asynchronously as a SubmitEntity or an exception.
 */
package zwwl.business.live.submit.data.remote;

import zwwl.business.live.submit.data.model.SubmitEntity;

public interface SubmitRemoteDataSource {
    interface SubmitCallback{
        // 成功
        void onSuccess(SubmitEntity response);

        void onError(Exception e);
    }
    void submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent, SubmitCallback callback);
}
