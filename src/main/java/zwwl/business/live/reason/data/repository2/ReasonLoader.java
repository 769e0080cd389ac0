package zwwl.business.live.reason.data.repository2;

/**
 * The use case's name for {@link ReasonDataSource}: ReasonLoader.ReasonCallback is
 * ReasonDataSource.ReasonCallback.
 */
public interface ReasonLoader extends ReasonDataSource {
}
