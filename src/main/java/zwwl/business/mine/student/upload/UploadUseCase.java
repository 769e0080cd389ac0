/*
 * Uploads a batch through UploadSourceProxy inside the UseCase framework. The framework hands
 * executeUseCase its request values, which must be an UploadRequest, and the cast fails otherwise.
 * The request's params go to the repository. A successful BatchUploadEntity is wrapped in an
 * UploadResult and passed to the use-case callback, and a failure passes its exception through
 * unchanged.
 */
package zwwl.business.mine.student.upload;

import component.net.request.Mapper;
import component.struct.usecase.UseCase;

import java.util.List;

import zwwl.business.mine.student.data.delegate.DelegateUploadSource;
import zwwl.business.mine.student.data.delegate.UploadSourceProxy;
import zwwl.business.mine.student.data.model.BatchUploadEntity;

public class UploadUseCase extends UseCase {
    private UploadSourceProxy repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        UploadRequest uploadRequest = (UploadRequest) requestValues;
        upload(uploadRequest);
    }

    public UploadUseCase(UploadSourceProxy repository) {
        this.repository = repository;
    }

    protected void upload(UploadRequest request) {
        // Both results go to getUseCaseCallback() when the repository calls back, so the callback
        // must still be set at that time.
        repository.upload(request.params, new DelegateUploadSource.Callback() {
            @Override
            public void onSuccess(BatchUploadEntity entity) {
                UploadResult result = new UploadResult(entity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }


    public static final class UploadRequest implements UseCaseRequestValues {
        public UploadParams params;

        /**
         * Holds the upload key and the list of Mapper entries given to the repository as one
         * parameter object.
         */
        public static class UploadParams {
            public String uploadKey;
            public List<Mapper<String, String, String>> mappers;
        }
    }

    public static final class UploadResult implements UseCaseResponseValue {
        public BatchUploadEntity entity;

        public UploadResult(BatchUploadEntity entity) {
            this.entity = entity;
        }
    }
}
