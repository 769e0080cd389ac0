/*
 * Upload contract the presentation side depends on: upload sends the request parameters and later
 * reports a batch result or an exception through Callback.
 */
package zwwl.business.mine.student.data.delegate;

import zwwl.business.mine.student.data.model.BatchUploadEntity;
import zwwl.business.mine.student.upload.UploadUseCase.UploadRequest;

public interface DelegateUploadSource{
    interface Callback{
        void onSuccess(BatchUploadEntity response);
        void onError(Exception error);
    }

    void upload(UploadRequest.UploadParams params, Callback callback);
}
