/*
 * Repository contract for fetching one student's space info. The entity or the failure is reported
 * through RepositoryCallback.
 */
package zwwl.business.mine.magicspace.data.repository;

import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public interface SpaceRepository {

    void fetchSpace(String studentId, RepositoryCallback callback);

    public interface RepositoryCallback {
        void onSuccess(MagicSpaceEntity space);

        void onError(Exception e);
    }
}
