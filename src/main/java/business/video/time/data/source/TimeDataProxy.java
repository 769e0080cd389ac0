/*
 * Passes single and batch time reports, callbacks included, straight to the wrapped
 * TimeDataSource; the factory wraps the repository in this proxy and hands it to both time use
 * cases.
 */
package business.video.time.data.source;

import business.video.time.usecase.TimeArrayUseCase;

import java.util.Map;

public class TimeDataProxy implements TimeDataSource {
    TimeDataSource delegate;


    public TimeDataProxy(TimeDataSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public void reportSingle(Map<String, String> params, TimeDataSingleCallback callback) {
        delegate.reportSingle(params,callback);
    }

    @Override
    public void reportBatch(TimeArrayUseCase.TimeArrayRequest requestValues, TimeDataBatchCallback callback) {
        delegate.reportBatch(requestValues,callback);
    }
}
