/*
 * Wraps another SpaceRepository and forwards every fetchSpace call to it unchanged. Nothing is
 * stored here, so every call reaches the delegate.
 */
package zwwl.business.mine.magicspace.data.repository;

public class CachingSpaceRepository
        implements SpaceRepository {


    private SpaceRepository delegate;

    public CachingSpaceRepository(SpaceRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public void fetchSpace(String studentId, RepositoryCallback callback) {
        delegate.fetchSpace(studentId, callback);
    }
}
