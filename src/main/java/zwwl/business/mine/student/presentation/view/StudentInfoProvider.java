/*
 * Supplies what EditStudentInfoActivity needs to build its presenter: the shared use case runner
 * and an UploadUseCase wired to a proxied batch upload source. The chain is proxy, then adapter,
 * then BatchUploadSource, and one proxy is reused while anything still holds it strongly.
 */
package zwwl.business.mine.student.presentation.view;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;

import zwwl.business.mine.student.data.delegate.UploadSourceProxy;
import zwwl.business.mine.student.data.delegate.adapter.UploadSourceAdapter;
import zwwl.business.mine.student.data.upload.BatchUploadSource;
import zwwl.business.mine.student.upload.UploadUseCase;

public class StudentInfoProvider {
    // weakly cached so the source chain is rebuilt once it has been collected
    public static WeakReference<UploadSourceProxy> sourceRef;

    public static UploadSourceProxy getSourceProxy() {
        // A never-set reference and a cleared one both lead to a fresh chain, which then replaces
        // sourceRef.
        UploadSourceProxy proxy = sourceRef == null ? null : sourceRef.get();
        if (proxy == null) {
            proxy = new UploadSourceProxy(new UploadSourceAdapter(new BatchUploadSource()));
            sourceRef = new WeakReference<>(proxy);
        }
        return proxy;
    }

    public static UseCaseRunner getStore() {
        return UseCaseRunner.getInstance();
    }

    public static UploadUseCase createPresenter() {
        return new UploadUseCase(getSourceProxy());
    }
}
