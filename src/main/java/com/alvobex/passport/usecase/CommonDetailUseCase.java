/*
 * Fetches a CommonDetailBean for one string through the repository's loadCommonDetail and reports
 * it as a CommonDetailResponse. Failures reach the use case callback as the original exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CommonDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class CommonDetailUseCase extends UseCase<CommonDetailUseCase.CommonDetailRequest, CommonDetailUseCase.CommonDetailResponse> {

    private final DelegatingPassportDataApi repository;

    public CommonDetailUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(CommonDetailRequest requestValues) {
        performCommonDetail(requestValues);
    }

    protected void performCommonDetail(final CommonDetailRequest request) {
        // Uses CommonDetailQueryCallback. DetailQueryUseCase returns the same bean type through
        // loadCommonDetailByCode with a different callback type.
        repository.loadCommonDetail(request.first, new PassportApi.CommonDetailQueryCallback() {
            @Override
            public void onSuccess(CommonDetailBean response) {
                CommonDetailResponse commonDetailResponse = new CommonDetailResponse(response);
                // The callback is looked up when the result is delivered, so whichever one is set
                // at that moment receives it.
                getUseCaseCallback().onSuccess(commonDetailResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class CommonDetailRequest implements UseCase.UseCaseRequestValues {
        private String first;

        public CommonDetailRequest(String first) {
            this.first = first;
        }
    }

    public static final class CommonDetailResponse implements UseCase.UseCaseResponseValue {

        /**
         * This field is public and mutable. Whatever bean the repository delivered, including
         * null, ends up here.
         */
        public CommonDetailBean data;

        public CommonDetailResponse(CommonDetailBean data) {
            this.data = data;
        }
    }

}
