/*
 * Passes each status fetch, callback included, unchanged to the wrapped repository, which the
 * factory supplies as the remote-source adapter.
 */
package business.video.livingstate.data.repository;

public class LivingStateRepositoryProxy implements LivingStateRepository{


    private LivingStateRepository remoteSource;

    public LivingStateRepositoryProxy(LivingStateRepository remoteSource) {
        this.remoteSource = remoteSource;
    }


    @Override
    public void fetchLivingState(String room_id,String platform_id,LivingStateCallback callback) {
        remoteSource.fetchLivingState(room_id,platform_id,callback);
    }

}
