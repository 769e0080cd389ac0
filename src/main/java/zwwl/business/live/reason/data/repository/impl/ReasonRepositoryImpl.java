/*
 * Adapts a remote source with a loadReasons/Callback contract to the repository2 ReasonDataSource
 * contract. fetchReason starts a load on the wrapped remote and relays its entity or exception
 * unchanged to the caller's ReasonCallback. Nothing is cached, so each call issues a new load.
 */
package zwwl.business.live.reason.data.repository.impl;

import zwwl.business.live.reason.data.model.ReasonEntity;
import zwwl.business.live.reason.data.repository2.ReasonDataSource;
import zwwl.business.live.reason.data.repository2.ReasonDataSource.ReasonCallback;

public class ReasonRepositoryImpl implements ReasonDataSource {
    /**
     * Fully qualified because two interfaces share the simple name ReasonDataSource, and the
     * import brings in the repository2 one that this class implements.
     */
    private final zwwl.business.live.reason.data.repository.ReasonDataSource remote;

    public ReasonRepositoryImpl(zwwl.business.live.reason.data.repository.ReasonDataSource remote) {
        this.remote = remote;
    }

    @Override
    public void fetchReason(final ReasonCallback callback) {
        remote.loadReasons(new zwwl.business.live.reason.data.repository.ReasonDataSource.Callback(){
            @Override
            public void onSuccess(ReasonEntity reasonEntity) {
                // A null callback makes the result be dropped silently instead of throwing.
                if (null!=callback) callback.onSuccess(reasonEntity);
            }

            @Override
            public void onError(Exception e) {
                if (null!=callback) callback.onError(e);
            }
        });
    }
}
