/*
 * Requests a ShortTimeTokenBean for one string through the repository's loadShortTimeTokenByCode
 * and delivers it as a RefreshTokenResponse. Failures are passed to the use case callback as they
 * are.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.ShortTimeTokenBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class RefreshTokenUseCase extends UseCase<RefreshTokenUseCase.RefreshTokenRequest, RefreshTokenUseCase.RefreshTokenResponse> {

    private final DelegatingPassportDataApi repository;

    public RefreshTokenUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RefreshTokenRequest requestValues) {
        performRefreshToken(requestValues);
    }

    protected void performRefreshToken(RefreshTokenRequest request) {
        // The string is passed unchecked, and the success path does not look inside the token
        // bean.
        repository.loadShortTimeTokenByCode(request.first, new PassportApi.PhoneTokenCallback() {
            @Override
            public void onSuccess(ShortTimeTokenBean response) {
                RefreshTokenResponse refreshResponse = new RefreshTokenResponse(response);
                getUseCaseCallback().onSuccess(refreshResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class RefreshTokenRequest implements UseCase.UseCaseRequestValues {
        /**
         * This field is package-private rather than private, so other classes in this package can
         * read it directly.
         */
        String first;

        public RefreshTokenRequest(String first) {
            this.first = first;
        }
    }

    public static final class RefreshTokenResponse implements UseCase.UseCaseResponseValue {
        /**
         * Same bean type as ShortTimeTokenUseCase and VerifyTokenUseCase, so all three responses
         * carry the same data shape.
         */
        public ShortTimeTokenBean data;

        public RefreshTokenResponse(ShortTimeTokenBean data) {
            this.data = data;
        }
    }

}
