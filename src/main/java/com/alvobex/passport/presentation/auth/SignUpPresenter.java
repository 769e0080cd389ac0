/*
 * Backs a CountryProfileView with a country list and a sign-up request on one UseCaseRunner.
 * loadInfo fetches countries through CountryUseCase and drops failures. signUp sends status,
 * phone, country and token through LoginUseCase and shows the returned user detail or the error
 * message. detachView nulls the view field, and each callback that uses the view checks it first.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.CountryUseCase;
import com.alvobex.passport.usecase.LoginUseCase;
import com.alvobex.passport.presentation.view.callback.CountryProfileView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class SignUpPresenter {

    private CountryProfileView view;
    private CountryUseCase loginRequest;
    private UseCaseRunner executor;
    private LoginUseCase signUpRequest;

    public SignUpPresenter(CountryProfileView view, UseCaseRunner executor, CountryUseCase loginRequest,
                           LoginUseCase signUpRequest) {
        this.view = view;
        this.loginRequest = loginRequest;
        this.executor = executor;
        this.signUpRequest=signUpRequest;
    }

    /**
     * No parameters are sent, and on failure the view is left untouched.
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
     * The arguments go to LoginRequest in the order status, tel, country, token.
     * ResetPasswordPresenter.resetPassword and VerifyPresenter.verify take the same four strings
     * in the same order.
     */
    public void signUp(String status, String tel, String country, String token) {
        executor.execute(signUpRequest, new LoginUseCase.LoginRequest(status, tel, country, token), new UseCase.UseCaseCallback<LoginUseCase.LoginResponse>() {

            @Override
            public void onSuccess(LoginUseCase.LoginResponse response) {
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
