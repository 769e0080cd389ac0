/*
 * Forwards fetchReason unchanged to a wrapped ReasonDataSource, so callers hold this proxy while
 * the delegate does the work.
 */
package zwwl.business.live.reason.data.repository2;

public class ReasonDataSourceProxy implements ReasonDataSource {
    /**
     * Must be non-null, because fetchReason dereferences it without a check.
     */
    private ReasonDataSource delegate;

    public ReasonDataSourceProxy(ReasonDataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fetchReason(ReasonCallback callback) {
        delegate.fetchReason(callback);
    }
}
