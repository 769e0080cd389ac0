/*
 * Requests a ShortTimeTokenBean for one string through the repository's loadShortTimeToken and
 * wraps it in a ShortTimeTokenResponse for the use case callback. Errors are forwarded unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class ShortTimeTokenUseCase extends UseCase<ShortTimeTokenUseCase.ShortTimeTokenRequest, ShortTimeTokenUseCase.ShortTimeTokenResponse> {

    private final DelegatingPassportDataApi repository;

    public ShortTimeTokenUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(ShortTimeTokenRequest requestValues) {
        performShortTimeToken(requestValues);
    }

    protected void performShortTimeToken(final ShortTimeTokenRequest request) {
        // This differs from RefreshTokenUseCase only in the repository method and callback type it
        // uses. Both take one string and return the same bean type.
        repository.loadShortTimeToken(request.first, new PassportApi.ShortTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean response) {
                ShortTimeTokenResponse shortTimeTokenResponse = new ShortTimeTokenResponse(response);
                // The token bean is not inspected. A null bean is delivered inside the response as
                // it is.
                getUseCaseCallback().onSuccess(shortTimeTokenResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class ShortTimeTokenRequest implements UseCase.UseCaseRequestValues {
        /**
         * The only input. It is stored unchecked, so null reaches the repository.
         */
        private String first;

        public ShortTimeTokenRequest(String first) {
            this.first = first;
        }
    }

    public static final class ShortTimeTokenResponse implements UseCase.UseCaseResponseValue {

        public ShortTimeTokenBean data;

        public ShortTimeTokenResponse(ShortTimeTokenBean data) {
            this.data = data;
        }
    }

}
