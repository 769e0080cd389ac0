/*
 * Registers a user from eight values, seven strings and one boolean. They are passed to the
 * repository's registerUser, and the UserDetailBean it yields is returned in a RegisterResponse.
 * Errors go to the use case callback unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class RegisterUseCase extends UseCase<RegisterUseCase.RegisterRequest, RegisterUseCase.RegisterResponse> {

    private final DelegatingPassportDataApi repository;

    public RegisterUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RegisterRequest requestValues) {
        performRegister(requestValues);
    }

    protected void performRegister(RegisterRequest request) {
        // The argument order is seventh, first, second, fourth, third, fifth, sixth, eighth, the
        // same as RegisterRequest's constructor, so each constructor position lands in the same
        // registerUser position. Swapping two of the string arguments still compiles, so any
        // reorder must change both places together.
        repository.registerUser(request.seventh, request.first, request.second, request.fourth,
                request.third, request.fifth, request.sixth, request.eighth,
                new PassportApi.UserAccountCallback() {
                    @Override
                    public void onSuccess(UserDetailBean response) {
                        RegisterResponse registerResponse = new RegisterResponse(response);
                        // The bean is wrapped without a null check, and the callback is looked up
                        // only when the result arrives.
                        getUseCaseCallback().onSuccess(registerResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    public static final class RegisterRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;
        private String fourth;
        /**
         * The only input that is not a string. It is sent last.
         */
        private boolean eighth;
        private String fifth;
        private String sixth;
        private String seventh;

        /**
         * Field names do not follow parameter position. For example, the first argument is stored
         * in seventh and the fifth argument in third.
         */
        public RegisterRequest(String seventh, String first, String second, String fourth,
                               String third, String fifth, String sixth, boolean eighth) {
            this.first = first;
            this.second = second;
            this.fourth = fourth;
            this.third = third;
            this.eighth = eighth;
            this.fifth = fifth;
            this.sixth = sixth;
            this.seventh = seventh;
        }
    }

    public static final class RegisterResponse implements UseCase.UseCaseResponseValue {

        public UserDetailBean data;

        public RegisterResponse(UserDetailBean data) {
            this.data = data;
        }
    }

}
