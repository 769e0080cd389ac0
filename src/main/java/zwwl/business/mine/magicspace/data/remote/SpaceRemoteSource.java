/*
 * Contract for loading one student's space info from a remote source. The outcome arrives
 * asynchronously through RemoteCallback, either as the entity or as an exception.
 */
package zwwl.business.mine.magicspace.data.remote;

import zwwl.business.mine.magicspace.data.model.MagicSpaceEntity;

public interface SpaceRemoteSource {

    void fetchSpace(String studentId, RemoteCallback remoteCallback);


    public interface RemoteCallback {
        void onSuccess(MagicSpaceEntity space);

        void onError(Exception e);
    }

}
