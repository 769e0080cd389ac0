/*
 * Data-layer contract for reporting check-in times, implemented by the proxy and by the repository
 * it wraps; single reports take a parameter map, and batches take the use case's request of entry
 * maps.
 */
package business.video.time.data.source;

import business.video.time.data.model.TimeArrayEntity;
import business.video.time.data.model.TimeEntity;
import business.video.time.usecase.TimeArrayUseCase;

import java.util.Map;

public interface TimeDataSource {
     void reportSingle(Map<String, String> entry, TimeDataSingleCallback callback);
     void reportBatch(TimeArrayUseCase.TimeArrayRequest requestValues, TimeDataBatchCallback callback);
     interface TimeDataSingleCallback{
          void onSuccess(TimeEntity entity);
          void onError(Exception e);
     }

     interface TimeDataBatchCallback{
          void onSuccess(TimeArrayEntity entity);
          void onError(Exception e);
     }
}
