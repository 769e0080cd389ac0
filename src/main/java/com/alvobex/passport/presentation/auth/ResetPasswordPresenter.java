/*
 * Supports a CountryDetailView with a country list and a reset request, both run on one
 * UseCaseRunner. loadInfo fetches countries and ignores failures; loadCountries only delegates to
 * it. resetPassword sends status, phone, country and token through BindAccountUseCase and shows
 * the returned user detail or the error message. detachView nulls the view so that callbacks
 * arriving later have no effect.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.BindAccountUseCase;
import com.alvobex.passport.usecase.CountryUseCase;
import com.alvobex.passport.presentation.view.callback.CountryDetailView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class ResetPasswordPresenter {
    private CountryDetailView view;
    private CountryUseCase loginRequest;
    private UseCaseRunner executor;
    private BindAccountUseCase resetRequest;

    public ResetPasswordPresenter(CountryDetailView view, UseCaseRunner executor, CountryUseCase loginRequest,
                                  BindAccountUseCase resetRequest) {
        this.view = view;
        this.executor = executor;
        this.loginRequest = loginRequest;
        this.resetRequest = resetRequest;
    }


    /**
     * The CountryRequest is empty and errors are swallowed, so the view only hears about a
     * successful load.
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
     * The login screen's name for loadInfo.
     */
    public void loadCountries() {
        loadInfo();
    }

    /**
     * The token is the fourth argument to BindAccountRequest, after loginStatus, tel and country.
     * All four are strings, so order mistakes are not caught at compile time.
     */
    public void resetPassword(String loginStatus, String tel, String country, String token) {
        executor.execute(resetRequest, new BindAccountUseCase.BindAccountRequest(loginStatus, tel, country, token), new UseCase.UseCaseCallback<BindAccountUseCase.BindAccountResponse>() {

            @Override
            public void onSuccess(BindAccountUseCase.BindAccountResponse response) {
                if (view != null) {
                    view.showUserDetail(response.data);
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
