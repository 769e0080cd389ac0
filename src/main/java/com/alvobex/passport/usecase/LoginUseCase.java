/*
 * Performs a login with four strings. The repository's loginUser receives them, and the
 * UserDetailBean it returns is wrapped in a LoginResponse for the use case callback. Errors are
 * forwarded as they are. The result has the same bean type that SessionHelper.handleLoginResult
 * takes.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class LoginUseCase extends UseCase<LoginUseCase.LoginRequest, LoginUseCase.LoginResponse> {

    private final DelegatingPassportDataApi repository;

    public LoginUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(LoginRequest requestValues) {
        performLogin(requestValues);
    }

    protected void performLogin(LoginRequest request) {
        // The order fourth, first, second, third matches LoginRequest's constructor, so callers
        // supply values in loginUser's order.
        repository.loginUser(request.fourth, request.first, request.second, request.third,
                new PassportApi.UserDetailCallback() {
                    @Override
                    public void onSuccess(UserDetailBean response) {
                        LoginResponse loginResponse = new LoginResponse(response);
                        // The callback is read when the result arrives, and the bean is wrapped
                        // without a null check.
                        getUseCaseCallback().onSuccess(loginResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        //告知外部有异常值
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    /**
     * 请求方法的请求参数
     *
     */
    public static final class LoginRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;
        private String fourth;

        /**
         * The first parameter fills the field named fourth. Keep this constructor and the
         * loginUser call in step when reordering either one.
         */
        public LoginRequest(String fourth, String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
        }
    }

    public static final class LoginResponse implements UseCase.UseCaseResponseValue {

        public UserDetailBean data;

        public LoginResponse(UserDetailBean data) {
            this.data = data;
        }
    }

}
