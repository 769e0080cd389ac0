/*
 * Contract for the network upload: it takes the request parameters and reports the parsed batch
 * result or an exception through the callback.
 */
package component.imageselect.upload.data.remote;

import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.usecase.UploadUseCase;

public interface RemoteUploadSource {
  interface RemoteUploadCallback {
    void onSuccess(BatchUploadEntity entity);

    void onError(Exception e);
  }

  void upload(UploadUseCase.UploadRequest.RequestParams params, RemoteUploadCallback callback);
}
