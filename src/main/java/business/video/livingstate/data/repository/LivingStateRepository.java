/*
 * Declares the repository-level status fetch by room and platform id, with a callback type
 * separate from the remote one.
 */
package business.video.livingstate.data.repository;

import business.video.livingstate.data.model.LivingStateEntity;

public interface LivingStateRepository {

    interface LivingStateCallback{
        void onSuccess(LivingStateEntity livingStateEntity);
        void onError(Exception e);
    }

    void fetchLivingState(String room_id,String platform_id,LivingStateCallback callback);

}
