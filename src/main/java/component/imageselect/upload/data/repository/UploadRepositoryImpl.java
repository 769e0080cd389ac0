/*
 * Forwards every upload to the repository it was built with, passing parameters and callback
 * through unchanged; UploadDataProvider builds it over RemoteUploadRepository.
 */
package component.imageselect.upload.data.repository;

import component.imageselect.upload.usecase.UploadUseCase;

public class UploadRepositoryImpl implements UploadRepository {
  private UploadRepository repository = null;

  public UploadRepositoryImpl(UploadRepository repository) {
    this.repository = repository;
  }

  @Override public void upload(UploadUseCase.UploadRequest.RequestParams params,
      RepositoryCallback callback) {
    repository.upload(params, callback);
  }
}
