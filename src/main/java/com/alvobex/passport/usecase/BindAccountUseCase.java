/*
 * Runs one account-binding request. The four request strings go to the repository's
 * loginWithToken, and the UserDetailBean it returns is wrapped in a BindAccountResponse and handed
 * to the use case callback. Repository errors reach the same callback unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class BindAccountUseCase extends UseCase<BindAccountUseCase.BindAccountRequest, BindAccountUseCase.BindAccountResponse> {

    private final DelegatingPassportDataApi repository;

    public BindAccountUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(BindAccountRequest requestValues) {
        performBindAccount(requestValues);
    }

    protected void performBindAccount(BindAccountRequest request) {
        // Arguments are sent in the order first, fourth, second, third. This is also the
        // constructor's parameter order, so callers pass values to BindAccountRequest in the order
        // loginWithToken takes them.
        repository.loginWithToken(request.first, request.fourth, request.second, request.third,
                new PassportApi.UserCodeLoginCallback() {
                    @Override
                    public void onSuccess(UserDetailBean response) {
                        BindAccountResponse bindAccountResponse = new BindAccountResponse(response);
                        // The callback is fetched when the result arrives, not when the request
                        // starts. A null bean is wrapped as it is.
                        getUseCaseCallback().onSuccess(bindAccountResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    public static final class BindAccountRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;
        private String fourth;

        /**
         * Parameter order does not follow the field names. Keep it in step with the loginWithToken
         * call above whenever either one changes.
         */
        public BindAccountRequest(String first, String fourth, String second, String third) {
            this.first = first;
            this.fourth = fourth;
            this.second = second;
            this.third = third;
        }
    }

    public static final class BindAccountResponse implements UseCase.UseCaseResponseValue {

        public UserDetailBean data;

        public BindAccountResponse(UserDetailBean data) {
            this.data = data;
        }
    }

}
