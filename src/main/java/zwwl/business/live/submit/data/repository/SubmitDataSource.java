/*
 * Repository-level contract for submitting the six-field request asynchronously. It reports a
 * SubmitEntity or an exception through SubmitDataSourceCallback and mirrors SubmitRemoteDataSource
 * one layer up.
 */
package zwwl.business.live.submit.data.repository;

import zwwl.business.live.submit.data.model.SubmitEntity;

public interface SubmitDataSource {
    interface SubmitDataSourceCallback{
        void onSuccess(SubmitEntity submitEntity);
        void onError(Exception e);
    }
    /**
     * 提交回放请求
     */
    void submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent,SubmitDataSourceCallback callback);
}
