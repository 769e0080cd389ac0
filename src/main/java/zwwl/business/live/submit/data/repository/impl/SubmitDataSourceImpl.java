/*
 * Adapts a SubmitRemoteDataSource to the SubmitDataSource contract. submit passes all six fields
 * to the remote unchanged and translates the remote's SubmitCallback into the caller's
 * SubmitDataSourceCallback, relaying the entity or exception as is. No state is kept between
 * calls.
 */
package zwwl.business.live.submit.data.repository.impl;

import zwwl.business.live.submit.data.model.SubmitEntity;
import zwwl.business.live.submit.data.remote.SubmitRemoteDataSource;
import zwwl.business.live.submit.data.repository.SubmitDataSource;
import zwwl.business.live.submit.data.repository.SubmitDataSource.SubmitDataSourceCallback;

public class SubmitDataSourceImpl implements SubmitDataSource {
    private final SubmitRemoteDataSource remote;

    public SubmitDataSourceImpl(SubmitRemoteDataSource remote) {
        this.remote = remote;
    }

    @Override
    public void submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent, final SubmitDataSourceCallback callback) {
        // An anonymous adapter is created per call, so each submission's result reaches only the
        // callback given with it.
        remote.submit(studentId, courseId, classId, lessonId, reasonType, reasonContent, new SubmitRemoteDataSource.SubmitCallback() {
            @Override
            public void onSuccess(SubmitEntity response) {
                // A null callback means the outcome is ignored rather than causing a
                // NullPointerException.
                if (null!=callback) callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                if (null!=callback) callback.onError(e);
            }
        });
    }
}
