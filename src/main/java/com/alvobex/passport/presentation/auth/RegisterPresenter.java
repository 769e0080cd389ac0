/*
 * Backs a ShortTokenView with three requests on one UseCaseRunner. loadInfo fetches countries
 * through CountryUseCase. register sends status, phone and country through VerifyTokenUseCase and
 * shows the returned short-time token. sendSms sends a phone number through ShortTimeTokenUseCase
 * and shows a refreshed token. Country loading ignores failures, while the other two report them
 * through showError. The view field is the only shared state; detachView nulls it, and callbacks
 * skip the view after that.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.CountryUseCase;
import com.alvobex.passport.usecase.ShortTimeTokenUseCase;
import com.alvobex.passport.usecase.VerifyTokenUseCase;
import com.alvobex.passport.presentation.view.callback.ShortTokenView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class RegisterPresenter {

    private ShortTokenView view;
    private VerifyTokenUseCase registerRequest;
    private CountryUseCase loginRequest;
    private UseCaseRunner executor;
    private ShortTimeTokenUseCase smsRequest;

    public RegisterPresenter(ShortTokenView view, UseCaseRunner executor, CountryUseCase loginRequest,
                             VerifyTokenUseCase registerRequest,ShortTimeTokenUseCase smsRequest) {
        this.view = view;
        this.registerRequest = registerRequest;
        this.loginRequest = loginRequest;
        this.executor = executor;
        this.smsRequest=smsRequest;
    }

    /**
     * Failures are swallowed, so a screen waiting on showCountry gets no signal that the load
     * failed.
     */
    public void loadInfo() {
        executor.execute(loginRequest, new CountryUseCase.CountryRequest(), new UseCase.UseCaseCallback<CountryUseCase.CountryResponse>() {

            @Override
            public void onSuccess(CountryUseCase.CountryResponse response) {
                if (view != null) {
                    view.showCountry(response.data);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The three strings are forwarded in the order status, tel, country, the same order
     * LoginPresenter.loginWithPassword uses for its request.
     */
    public void register(String status, String tel, String country) {
        executor.execute(registerRequest, new VerifyTokenUseCase.VerifyTokenRequest(status, tel, country), new UseCase.UseCaseCallback<VerifyTokenUseCase.VerifyTokenResponse>() {

            @Override
            public void onSuccess(VerifyTokenUseCase.VerifyTokenResponse response) {
                if (view != null) {
                    view.showShortTimeToken(response.data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }
    /**
     * Success calls showRefreshedToken rather than showShortTimeToken, so the view can tell an SMS
     * result apart from a register result.
     */
    public void sendSms(String tel){
        executor.execute(smsRequest, new ShortTimeTokenUseCase.ShortTimeTokenRequest(tel), new UseCase.UseCaseCallback<ShortTimeTokenUseCase.ShortTimeTokenResponse>() {

            @Override
            public void onSuccess(ShortTimeTokenUseCase.ShortTimeTokenResponse response) {
                if (view != null) {
                    view.showRefreshedToken(response.data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.showError(e.getMessage());
                }
            }
        });
    }

    public void detachView() {
        view =null;
    }
}
