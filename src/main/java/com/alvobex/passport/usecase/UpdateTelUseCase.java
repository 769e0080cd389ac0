/*
 * Sends three strings to the repository's updateSettingTel and returns the SettingUpdateTelBean it
 * reports in an UpdateTelResponse. Errors pass to the use case callback unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.SettingUpdateTelBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class UpdateTelUseCase extends UseCase<UpdateTelUseCase.UpdateTelRequest, UpdateTelUseCase.UpdateTelResponse> {

    private final DelegatingPassportDataApi repository;

    public UpdateTelUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UpdateTelRequest requestValues) {
        performUpdateTel(requestValues);
    }

    protected void performUpdateTel(final UpdateTelRequest request) {
        // Values are sent in the order first, second, third, which matches the constructor's
        // parameter order.
        repository.updateSettingTel(request.first, request.second, request.third,
                new PassportApi.SettingUpdateTelCallback() {
                    @Override
                    public void onSuccess(SettingUpdateTelBean response) {
                        UpdateTelResponse updateResponse = new UpdateTelResponse(response);
                        // The bean is wrapped without looking at its contents, so callers decide
                        // whether the update took effect.
                        getUseCaseCallback().onSuccess(updateResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    public static final class UpdateTelRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;

        /**
         * The assignment order differs from the parameter order but has no effect, because each
         * parameter lands in the field of the same name.
         */
        public UpdateTelRequest(String first, String second, String third) {
            this.second = second;
            this.first = first;
            this.third = third;
        }
    }

    public static final class UpdateTelResponse implements UseCase.UseCaseResponseValue {

        /**
         * This field is public and mutable, and it may hold null if the repository delivered null.
         */
        public SettingUpdateTelBean data;

        public UpdateTelResponse(SettingUpdateTelBean data) {
            this.data = data;
        }
    }

}
