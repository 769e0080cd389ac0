/*
 * Adapts the remote source to the repository interface by wrapping the caller's repository
 * callback in a remote callback. Results and errors are passed through unchanged; the only added
 * behaviour is that a null caller callback drops them.
 */
package business.video.livingstate.data.repository.adapter;

import business.video.livingstate.data.model.LivingStateEntity;
import business.video.livingstate.data.remote.LivingStateRemoteSource;
import business.video.livingstate.data.remote.LivingStateRemoteSource.LivingStateRemoteCallback;
import business.video.livingstate.data.repository.LivingStateRepository;

public class LivingStateRepositoryAdapter implements LivingStateRepository{


    private final LivingStateRemoteSource remoteSource;

    public LivingStateRepositoryAdapter(LivingStateRemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchLivingState(String room_id,String platform_id,LivingStateCallback callback) {
        // The remote source always receives this non-null wrapper, so its own null checks never
        // trigger on this path.
        remoteSource.fetchLivingState(room_id,platform_id,new LivingStateRemoteCallback() {

            @Override
            public void onSuccess(LivingStateEntity entity) {
                if (callback != null){
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null){
                    callback.onError(e);
                }
            }
        });
    }
}
