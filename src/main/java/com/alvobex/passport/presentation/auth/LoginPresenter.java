/*
 * Drives a UserSettingView with three independent requests on one UseCaseRunner. login fetches
 * countries through CountryUseCase, and loadInfo fetches user detail. loginWithPassword sends
 * status, phone and country through UpdateTelUseCase and shows the updated setting. Each success
 * passes response.data to its matching show method. Errors go to showError except in login, which
 * ignores them. detachView nulls the view field, after which every callback that touches the view
 * discards its result.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.CountryUseCase;
import com.alvobex.passport.usecase.UpdateTelUseCase;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.presentation.view.callback.UserSettingView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class LoginPresenter {

    private UserSettingView view;
    private CountryUseCase loginRequest;
    private UseCaseRunner executor;
    private UserDetailUseCase infoRequest;
    private UpdateTelUseCase passwordRequest;

    public LoginPresenter(UserSettingView view, UseCaseRunner executor, CountryUseCase loginRequest,
                          UserDetailUseCase infoRequest, UpdateTelUseCase passwordRequest) {
        this.view = view;
        this.loginRequest = loginRequest;
        this.executor = executor;
        this.infoRequest = infoRequest;
        this.passwordRequest = passwordRequest;
    }

    /**
     * Takes no input, since the CountryRequest is built empty. A failure is swallowed, so the view
     * gets neither a country list nor an error message and keeps whatever it showed before.
     */
    public void login() {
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

    public void loadInfo() {
        executor.execute(infoRequest, new UserDetailUseCase.UserDetailRequest(), new UseCase.UseCaseCallback<UserDetailUseCase.UserDetailResponse>() {

            @Override
            public void onSuccess(UserDetailUseCase.UserDetailResponse response) {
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

    /**
     * The arguments are passed to UpdateTelRequest in the order loginStatus, tel, country. All
     * three are strings, so a call site that swaps them still compiles.
     */
    public void loginWithPassword(String loginStatus, String tel, String country) {
        executor.execute(passwordRequest, new UpdateTelUseCase.UpdateTelRequest(loginStatus, tel, country), new UseCase.UseCaseCallback<UpdateTelUseCase.UpdateTelResponse>() {

            @Override
            public void onSuccess(UpdateTelUseCase.UpdateTelResponse response) {
                if (view != null) {
                    view.showSettingUpdateTel(response.data);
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
