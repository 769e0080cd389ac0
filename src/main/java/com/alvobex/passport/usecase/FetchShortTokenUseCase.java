/*
 * Runs a token request as a UseCase. executeUseCase hands the request to fetchToken, which asks
 * DelegatingPassportDataApi for a ShortTimeTokenBean by phone and relays the answer to the
 * use-case callback. Success is wrapped in a ShortTokenResponse, and errors are passed on
 * unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class FetchShortTokenUseCase extends UseCase<FetchShortTokenUseCase.ShortTokenRequest,FetchShortTokenUseCase.ShortTokenResponse> {


    private final DelegatingPassportDataApi repository;

    public FetchShortTokenUseCase(DelegatingPassportDataApi repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShortTokenRequest shortTokenRequest) {
        fetchToken(shortTokenRequest);
    }


    /**
     * getUseCaseCallback() is read only when the API answers, so the callback must be set on this
     * use case by then.
     */
    protected void fetchToken(ShortTokenRequest value){
        repository.loadShortTimeTokenByPhone(value.phone, new PassportApi.SmsTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean response) {
                ShortTokenResponse result = new ShortTokenResponse(response);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception error) {
                getUseCaseCallback().onError(error);
            }
        });
    }


    public static final class ShortTokenRequest implements UseCase.UseCaseRequestValues {
        /**
         * Private, yet fetchToken reads it directly because a nested class shares access with its
         * outer class.
         */
        private String phone;

        public ShortTokenRequest(String phone) {
            this.phone = phone;
        }
    }

    public static final class ShortTokenResponse implements UseCaseResponseValue {
        public ShortTimeTokenBean token;

        public ShortTokenResponse(ShortTimeTokenBean token) {
            this.token = token;
        }
    }
}
