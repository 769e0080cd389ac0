/*
 * Submits four string values through the repository's submitCommonResult and returns the
 * CommonResultBean it reports as a FormSubmitResponse. Failures reach the use case callback
 * unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class FormSubmitUseCase extends UseCase<FormSubmitUseCase.FormSubmitRequest, FormSubmitUseCase.FormSubmitResponse> {

    private final DelegatingPassportDataApi repository;

    public FormSubmitUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(FormSubmitRequest requestValues) {
        performFormSubmit(requestValues);
    }

    protected void performFormSubmit(final FormSubmitRequest request) {
        // Fields are sent in the order first, second, third, fourth. This matches the
        // constructor's parameter order, so argument positions at the call site carry straight
        // through.
        repository.submitCommonResult(request.first, request.second, request.third, request.fourth,
                new PassportApi.CommonResultCallback() {
                    @Override
                    public void onSuccess(CommonResultBean response) {
                        FormSubmitResponse formResponse = new FormSubmitResponse(response);
                        // The bean's contents are not checked here. Any delivered bean counts as
                        // success at this level, and callers interpret it.
                        getUseCaseCallback().onSuccess(formResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    public static final class FormSubmitRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;
        private String fourth;

        /**
         * Stores all four values as given, with no validation.
         */
        public FormSubmitRequest(String first, String second, String third, String fourth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    public static final class FormSubmitResponse implements UseCase.UseCaseResponseValue {
        public CommonResultBean data;

        public FormSubmitResponse(CommonResultBean data) {
            this.data = data;
        }
    }

}
