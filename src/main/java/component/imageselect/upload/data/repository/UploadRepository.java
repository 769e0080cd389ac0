/*
 * Repository-level contract for uploading; callers get the batch result or an exception, with no
 * knowledge of where the upload runs.
 */
package component.imageselect.upload.data.repository;

import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.usecase.UploadUseCase;

public interface UploadRepository {
  interface RepositoryCallback {
    void onSuccess(BatchUploadEntity entity);

    void onError(Exception e);
  }

  void upload(UploadUseCase.UploadRequest.RequestParams params, RepositoryCallback callback);
}
