/*
 * Contract for a concrete upload backend: upload sends the parameters and later reports the batch
 * result or an exception through Callback.
 */
package zwwl.business.mine.student.data.upload;

import zwwl.business.mine.student.data.model.BatchUploadEntity;
import zwwl.business.mine.student.upload.UploadUseCase.UploadRequest;

public interface UploadSource{
    interface Callback{
        void onSuccess(BatchUploadEntity response);
        void onError(Exception error);
    }

    void upload(UploadRequest.UploadParams params, Callback callback);
}
