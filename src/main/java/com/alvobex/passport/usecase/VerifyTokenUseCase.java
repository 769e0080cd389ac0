/*
 * Sends three strings to the repository's requestShortTimeToken and delivers the
 * ShortTimeTokenBean result in a VerifyTokenResponse. Failures are forwarded to the use case
 * callback as they are.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class VerifyTokenUseCase extends UseCase<VerifyTokenUseCase.VerifyTokenRequest, VerifyTokenUseCase.VerifyTokenResponse> {

    private final DelegatingPassportDataApi repository;

    public VerifyTokenUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(VerifyTokenRequest requestValues) {
        performVerifyToken(requestValues);
    }

    protected void performVerifyToken(final VerifyTokenRequest request) {
        // The order first, second, third matches the constructor, so call-site positions carry
        // through unchanged.
        repository.requestShortTimeToken(request.first, request.second, request.third,
                new PassportApi.LoginTokenCallback() {
                    @Override
                    public void onSuccess(ShortTimeTokenBean response) {
                        VerifyTokenResponse verifyResponse = new VerifyTokenResponse(response);
                        // The token bean is not inspected here. A null bean is wrapped and
                        // delivered as it is.
                        getUseCaseCallback().onSuccess(verifyResponse);
                    }

                    @Override
                    public void onError(Exception e) {
                        getUseCaseCallback().onError(e);
                    }
                });
    }

    public static final class VerifyTokenRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;
        private String third;

        /**
         * Stores the three values as given, with no validation or trimming.
         */
        public VerifyTokenRequest(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    public static final class VerifyTokenResponse implements UseCase.UseCaseResponseValue {
        public ShortTimeTokenBean data;

        public VerifyTokenResponse(ShortTimeTokenBean data) {
            this.data = data;
        }
    }

}
