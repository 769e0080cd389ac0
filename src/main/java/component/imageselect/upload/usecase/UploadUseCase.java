/*
 * Use case that runs a file upload through the repository and wraps the returned batch entity in
 * an UploadResponse for the caller's callback. Requests carry a RequestParams holder with the file
 * mappers and censor flag, and the base class supplies the callback that receives the result.
 */
package component.imageselect.upload.usecase;

import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.data.repository.UploadRepository;
import component.imageselect.upload.data.repository.UploadRepositoryImpl;
import component.net.request.Mapper;
import component.struct.usecase.UseCase;

import java.util.List;

public class UploadUseCase extends UseCase<UploadUseCase.UploadRequest, UploadUseCase
    .UploadResponse> {
  private UploadRepositoryImpl repository;

  public UploadUseCase(UploadRepositoryImpl repository) {
    this.repository = repository;
  }

  @Override protected void executeUseCase(UploadRequest requestValues) {
    runUpload(requestValues);
  }

  protected void runUpload(UploadRequest requestValues) {
    // The callback is read when the result arrives, so it is whichever one the base class holds at
    // that time.
    repository.upload(requestValues.params, new UploadRepository.RepositoryCallback() {
      @Override public void onSuccess(BatchUploadEntity entity) {
        UploadUseCase.UploadResponse response = new UploadUseCase.UploadResponse(entity);
        getUseCaseCallback().onSuccess(response);
      }

      @Override public void onError(Exception e) {
        getUseCaseCallback().onError(e);
      }
    });
  }

  public static final class UploadRequest implements UseCase.UseCaseRequestValues {
    public RequestParams params;

    public UploadRequest(RequestParams params) {
      this.params = params;
    }

    /**
     * Plain mutable holder; its fields are read as they stand when the remote source builds the
     * request.
     */
    public static class RequestParams {
      public List<Mapper<String, String, String>> mappers;
      public String censorFlag;
    }
  }

  public static final class UploadResponse implements UseCase.UseCaseResponseValue {
    public BatchUploadEntity entity;

    public UploadResponse(BatchUploadEntity entity) {
      this.entity = entity;
    }
  }
}
