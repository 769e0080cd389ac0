/*
 * Use case that sends a single check-in report map through the time proxy and passes the outcome
 * to the use case callback, either wrapped in a TimeResponse or as the unchanged error.
 * executeUseCase casts its argument to TimeRequest, so it only accepts that type.
 */
package business.video.time.usecase;

import business.video.time.data.source.TimeDataProxy;
import business.video.time.data.source.TimeDataSource;
import business.video.time.data.model.TimeEntity;

import component.struct.usecase.UseCase;

import java.util.Map;

public class TimeUseCase extends UseCase {

    TimeDataProxy repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        TimeRequest request = (TimeRequest) requestValues;
        reportEntry(request);

    }

    public TimeUseCase(TimeDataProxy repository) {
        this.repository = repository;
    }

    protected void reportEntry(TimeRequest request) {

        repository.reportSingle(request.params, new TimeDataSource.TimeDataSingleCallback() {
            @Override
            public void onSuccess(TimeEntity entity) {
                TimeResponse response =new TimeResponse(entity);

                getUseCaseCallback().onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class TimeRequest implements UseCaseRequestValues {
        /**
         * Public and stored without copying, so changes the caller makes to the map after
         * construction and before the remote source reads it become part of the report.
         */
        public Map<String, String> params;

        public TimeRequest(Map<String, String> params) {
            this.params = params;
        }
    }

    public static final class TimeResponse implements UseCaseResponseValue{

        public TimeEntity entity;

        public TimeResponse(TimeEntity entity) {
            this.entity = entity;
        }
    }
}
