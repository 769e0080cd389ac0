/*
 * Contract for loading a ReasonEntity asynchronously and reporting it, or an exception, to a
 * Callback.
 */
package zwwl.business.live.reason.data.repository;

import zwwl.business.live.reason.data.model.ReasonEntity;

public interface ReasonDataSource {

    interface Callback {

        void onSuccess(ReasonEntity category);

        void onError(Exception e);

    }

    void loadReasons(Callback callback);

}
