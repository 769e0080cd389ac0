/*
 * Adapts an UploadSource to the DelegateUploadSource contract: each upload goes straight to the
 * source, and a new inner callback relays success and error to the caller's callback. The two
 * Callback interfaces have identical methods but are distinct types, so this relay is what joins
 * them.
 */
package zwwl.business.mine.student.data.delegate.adapter;

import zwwl.business.mine.student.data.delegate.DelegateUploadSource;
import zwwl.business.mine.student.data.model.BatchUploadEntity;
import zwwl.business.mine.student.data.upload.UploadSource;
import zwwl.business.mine.student.upload.UploadUseCase.UploadRequest;

public class UploadSourceAdapter implements DelegateUploadSource {
    private final UploadSource source;

    public UploadSourceAdapter(UploadSource source) {
        this.source = source;
    }

    @Override
    public void upload(UploadRequest.UploadParams params, Callback callback) {
        source.upload(params, new UploadSource.Callback() {
            @Override
            public void onSuccess(BatchUploadEntity response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception error) {
                callback.onError(error);
            }
        });
    }
}
