/*
 * Forwards each upload call unchanged to the DelegateUploadSource given at construction, so
 * callers hold one fixed object whatever chain sits behind it.
 */
package zwwl.business.mine.student.data.delegate;

import zwwl.business.mine.student.upload.UploadUseCase.UploadRequest;

public class UploadSourceProxy implements DelegateUploadSource {
    private DelegateUploadSource delegate = null;

    public UploadSourceProxy(DelegateUploadSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void upload(UploadRequest.UploadParams params, Callback callback) {
        delegate.upload(params, callback);
    }
}
