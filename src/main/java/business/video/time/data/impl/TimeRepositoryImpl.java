/*
 * Forwards single and batch time reports to the remote source and passes each result back to the
 * caller's callback. It keeps no state apart from the remote source given to the constructor. Each
 * call wraps the caller's callback in a new remote callback, so success and error reach the caller
 * in whatever order and on whatever thread the remote source reports them.
 */
package business.video.time.data.impl;

import business.video.time.data.remote.TimeRemoteDataSource;
import business.video.time.data.source.TimeDataSource;
import business.video.time.data.model.TimeArrayEntity;
import business.video.time.data.model.TimeEntity;
import business.video.time.usecase.TimeArrayUseCase;

import java.util.Map;

public class TimeRepositoryImpl implements TimeDataSource {

    private final TimeRemoteDataSource remoteSource;

    public TimeRepositoryImpl(TimeRemoteDataSource dataSource) {
        this.remoteSource = dataSource;
    }

    @Override
    public void reportSingle(Map<String, String> requestBody, TimeDataSource.TimeDataSingleCallback callback) {
        remoteSource.reportSingle(requestBody, new TimeRemoteDataSource.TimeRemoteSingleCallback() {
            @Override
            public void onSuccess(TimeEntity model) {
                // A null caller callback is allowed: the remote request is still sent and its
                // result is dropped.
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(Exception cause) {
                if (callback != null) {
                    callback.onError(cause);
                }
            }
        });
    }

    @Override
    public void reportBatch(TimeArrayUseCase.TimeArrayRequest requestBody, TimeDataBatchCallback callback) {
        // Works like reportSingle, but takes a batch request object and passes a TimeArrayEntity
        // on success.
        remoteSource.reportBatch(requestBody, new TimeRemoteDataSource.TimeRemoteBatchCallback() {
            @Override
            public void onSuccess(TimeArrayEntity model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(Exception cause) {
                if (callback != null) {
                    callback.onError(cause);
                }
            }
        });
    }

}
