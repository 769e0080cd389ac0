/*
 * Looks up a CommonDetailBean for one string through the repository's loadCommonDetailByCode and
 * delivers it wrapped in a DetailQueryResponse. An error is passed to the use case callback as it
 * is.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class DetailQueryUseCase extends UseCase<DetailQueryUseCase.DetailQueryRequest, DetailQueryUseCase.DetailQueryResponse> {

    private final DelegatingPassportDataApi repository;

    public DetailQueryUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(DetailQueryRequest requestValues) {
        performDetailQuery(requestValues);
    }

    protected void performDetailQuery(DetailQueryRequest request) {
        // The single request field is the only input. It is passed on unchecked, so a null value
        // goes straight to the repository.
        repository.loadCommonDetailByCode(request.first, new PassportApi.CommonDetailCallback() {
            @Override
            public void onSuccess(CommonDetailBean response) {
                DetailQueryResponse detailResponse = new DetailQueryResponse(response);
                // The bean is not inspected here, so callers read its contents to decide what the
                // result means.
                getUseCaseCallback().onSuccess(detailResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class DetailQueryRequest implements UseCase.UseCaseRequestValues {
        private String first;

        public DetailQueryRequest(String first) {
            this.first = first;
        }
    }

    public static final class DetailQueryResponse implements UseCase.UseCaseResponseValue {

        /**
         * Same bean type as CommonDetailUseCase's response, so code that reads either response can
         * share its handling of data.
         */
        public CommonDetailBean data;

        public DetailQueryResponse(CommonDetailBean data) {
            this.data = data;
        }
    }

}
