/*
 * Contract for the network calls that report check-in times: reportSingle sends one parameter map,
 * reportBatch sends all entries of a batch request, and each has its own callback typed to its
 * response entity.
 */
package business.video.time.data.remote;

import business.video.time.data.model.TimeArrayEntity;
import business.video.time.data.model.TimeEntity;
import business.video.time.usecase.TimeArrayUseCase;

import java.util.Map;

public interface TimeRemoteDataSource {
    void reportSingle(Map<String, String> entry, TimeRemoteSingleCallback callback);

    void reportBatch(TimeArrayUseCase.TimeArrayRequest request, TimeRemoteBatchCallback callback);

    interface TimeRemoteSingleCallback {
        void onSuccess(TimeEntity timeEntity);
        void onError(Exception e);
    }
    interface TimeRemoteBatchCallback {
        void onSuccess(TimeArrayEntity timeEntity);
        void onError(Exception e);
    }
}
