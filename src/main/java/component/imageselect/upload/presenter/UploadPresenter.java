/*
 * Takes the file mappers and censor flag from a screen, runs the upload use case on the runner,
 * and reports the outcome back to the UploadView.
 */
package component.imageselect.upload.presenter;

import component.imageselect.upload.usecase.UploadUseCase;
import component.imageselect.upload.view.UploadView;
import component.net.request.Mapper;
import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

import java.util.List;

public class UploadPresenter {
  private UploadView view;

  private UseCaseRunner executor;

  private UploadUseCase useCase;

  public UploadPresenter(UploadView view, UseCaseRunner executor, UploadUseCase useCase) {
    this.view = view;
    this.executor = executor;
    this.useCase = useCase;
  }

  public void upload(List<Mapper<String, String, String>> mappers,
      String censorFlag) {
    UploadUseCase.UploadRequest.RequestParams params = new UploadUseCase.UploadRequest
        .RequestParams();
    params.mappers = mappers;
    params.censorFlag = censorFlag;
    // Results arrive through the runner's callback; with no view attached the outcome is dropped.
    executor.execute(useCase, new UploadUseCase.UploadRequest(params),
        new UseCase.UseCaseCallback<UploadUseCase.UploadResponse>() {
          @Override public void onSuccess(UploadUseCase.UploadResponse response) {
            if (view != null) {
              view.onUploadSuccess(response.entity);
            }
          }

          @Override public void onError(Exception e) {
            if (view != null) {
              // Only the exception's message reaches the view, so its code and type are lost; an
              // exception without a message passes null.
              view.onUploadFail(e.getMessage());
            }
          }
        });
  }
}
