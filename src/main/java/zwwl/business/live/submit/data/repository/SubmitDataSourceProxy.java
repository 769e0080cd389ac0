/*
 * Forwards submit with all arguments unchanged to a wrapped SubmitDataSource. SubmitUseCase
 * depends on this proxy type, and SubmitInjector places SubmitDataSourceImpl behind it.
 */
package zwwl.business.live.submit.data.repository;

public class SubmitDataSourceProxy implements SubmitDataSource {
    /**
     * Must be non-null, because submit dereferences it without a check.
     */
    private SubmitDataSource delegate;

    public SubmitDataSourceProxy(SubmitDataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void submit(String studentId, String courseId, String classId, String lessonId, String reasonType, String reasonContent, SubmitDataSourceCallback callback) {
        delegate.submit(studentId, courseId, classId, lessonId, reasonType, reasonContent, callback);
    }
}
