/*
 * Receiver for the outcome of a reason load, either the entity or the failure.
 */
package zwwl.business.live.reason.presentation.view.callback;

import zwwl.business.live.reason.data.model.ReasonEntity;

public interface ReasonViewCallback {
    void onSuccess(ReasonEntity reasonEntity);
    void onError(Exception e);
}
