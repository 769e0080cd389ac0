/*
 * Declares the remote fetch of a lesson's status, reporting the parsed entity or an exception
 * through a two-method callback.
 */
package business.video.livingstate.data.remote;

import business.video.livingstate.data.model.LivingStateEntity;

public interface LivingStateRemoteSource {

    interface LivingStateRemoteCallback {

        void onSuccess(LivingStateEntity entity);

        void onError(Exception e);
    }

    void fetchLivingState(String lesson_id, String platform_id, LivingStateRemoteCallback callback);

}
