/*
 * Use case that sends a batch of stored check-in reports through the time proxy and turns the
 * outcome into a TimeArrayResponse or an error on the use case callback. executeUseCase casts its
 * argument to TimeArrayRequest, so any other request type throws a ClassCastException.
 */
package business.video.time.usecase;

import business.video.time.data.source.TimeDataProxy;
import business.video.time.data.source.TimeDataSource;
import business.video.time.data.model.TimeArrayEntity;

import component.struct.usecase.UseCase;

import java.util.List;
import java.util.Map;

public class TimeArrayUseCase extends UseCase {

    TimeDataProxy repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        TimeArrayRequest request = (TimeArrayRequest) requestValues;
        reportEntries(request);
    }

    public TimeArrayUseCase(TimeDataProxy repository) {
        this.repository = repository;
    }

    protected void reportEntries(TimeArrayRequest request) {
        // On success the batch entity is wrapped unchanged in a response; errors are passed on as
        // they are.
        repository.reportBatch(request, new TimeDataSource.TimeDataBatchCallback() {
            @Override
            public void onSuccess(TimeArrayEntity entity) {
                TimeArrayResponse response =new TimeArrayResponse(entity);
                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }
    public static final class TimeArrayRequest implements UseCaseRequestValues {
        /**
         * Holds the caller's list itself, not a copy; the remote source serializes it when the
         * request is sent.
         */
        List<Map<String,String>> entries;

        public TimeArrayRequest(List<Map<String, String>> entries) {
            this.entries = entries;
        }

        public List<Map<String, String>> getEntries() {
            return entries;
        }
    }
    public static final class TimeArrayResponse implements UseCaseResponseValue{

        public TimeArrayEntity entity;

        public TimeArrayResponse(TimeArrayEntity entity) {
            this.entity = entity;
        }
    }
}
