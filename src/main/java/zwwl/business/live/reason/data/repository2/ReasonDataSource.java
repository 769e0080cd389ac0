/*
 * Asynchronous contract for fetching a ReasonEntity, with the outcome delivered through
 * ReasonCallback.
 */
package zwwl.business.live.reason.data.repository2;

import zwwl.business.live.reason.data.model.ReasonEntity;

/**
 * 描述：回放原因数据源
 */

public interface ReasonDataSource {
    interface ReasonCallback{
        void onSuccess(ReasonEntity reasonEntity);
        void onError(Exception e);
    }
    void fetchReason(ReasonCallback callback);
}
