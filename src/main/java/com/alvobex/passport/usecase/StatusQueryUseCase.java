/*
 * Queries a CommonStatusBean for one string through the repository's loadCommonStatus and reports
 * it as a StatusQueryResponse. Errors go to the use case callback as they are.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CommonStatusBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class StatusQueryUseCase extends UseCase<StatusQueryUseCase.StatusQueryRequest, StatusQueryUseCase.StatusQueryResponse> {

    private final DelegatingPassportDataApi repository;

    public StatusQueryUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(StatusQueryRequest requestValues) {
        performStatusQuery(requestValues);
    }

    protected void performStatusQuery(StatusQueryRequest request) {
        // The single field is passed unchecked, and the status bean is not inspected on success.
        repository.loadCommonStatus(request.first, new PassportApi.CommonStatusCallback() {
            @Override
            public void onSuccess(CommonStatusBean response) {
                StatusQueryResponse statusResponse = new StatusQueryResponse(response);
                // The callback is fetched when the result is delivered, not when the query starts.
                getUseCaseCallback().onSuccess(statusResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class StatusQueryRequest implements UseCase.UseCaseRequestValues {
        private String first;

        public StatusQueryRequest(String first) {
            this.first = first;
        }
    }

    public static final class StatusQueryResponse implements UseCase.UseCaseResponseValue {

        /**
         * This field is public and mutable, and it holds whatever bean was delivered, including
         * null.
         */
        public CommonStatusBean data;

        public StatusQueryResponse(CommonStatusBean data) {
            this.data = data;
        }
    }

}
