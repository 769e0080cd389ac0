/*
 * Adapts a SpaceRemoteSource to the SpaceRepository contract by translating the remote callback
 * into the repository callback. Results and errors pass through unchanged.
 */
package zwwl.business.mine.magicspace.data.repository.remote;

import zwwl.business.mine.magicspace.data.remote.SpaceRemoteSource;
import zwwl.business.mine.magicspace.data.repository.SpaceRepository;
import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public class RemoteSpaceRepository
        implements SpaceRepository {

    private final SpaceRemoteSource remoteSource;

    public RemoteSpaceRepository(SpaceRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchSpace(String studentId, RepositoryCallback callback) {
        // The remote source always gets a non-null callback. A null repository callback is checked
        // on both paths, so in that case the outcome is simply discarded.
        remoteSource.fetchSpace(studentId, new SpaceRemoteSource.RemoteCallback() {
            @Override
            public void onSuccess(MagicSpaceEntity space) {
                if (callback != null) {
                    callback.onSuccess(space);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
