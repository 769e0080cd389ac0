/*
 * Repository backed by a RemoteUploadSource; each upload goes straight to the source and its
 * result is relayed to the repository callback.
 */
package component.imageselect.upload.data.repository.remote;

import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.data.remote.RemoteUploadSource;
import component.imageselect.upload.data.repository.UploadRepository;
import component.imageselect.upload.usecase.UploadUseCase;

public class RemoteUploadRepository implements UploadRepository {
  private final RemoteUploadSource source;

  public RemoteUploadRepository(RemoteUploadSource source) {
    this.source = source;
  }

  @Override
  public void upload(final UploadUseCase.UploadRequest.RequestParams params,
      final RepositoryCallback callback) {
    // A fresh adapter per call translates the source callback to the repository callback, so
    // concurrent uploads keep their own callbacks.
    source.upload(params, new RemoteUploadSource.RemoteUploadCallback() {
      @Override public void onSuccess(BatchUploadEntity entity) {
        callback.onSuccess(entity);
      }

      @Override public void onError(Exception e) {
        callback.onError(e);
      }
    });
  }
}
