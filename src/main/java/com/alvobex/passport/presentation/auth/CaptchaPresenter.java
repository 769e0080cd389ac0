/*
 * Sends a phone number through a RefreshTokenUseCase on the shared UseCaseRunner and hands the
 * result or the error message to a TokenCallbackView. The view reference is the only field that
 * changes: detachView clears it, and both callbacks check it so that outcomes arriving afterwards
 * are dropped.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.RefreshTokenUseCase;
import com.alvobex.passport.presentation.view.callback.TokenCallbackView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class CaptchaPresenter {

    private TokenCallbackView view;
    private RefreshTokenUseCase captchaRequest;
    private UseCaseRunner executor;

    public CaptchaPresenter(TokenCallbackView view, UseCaseRunner executor, RefreshTokenUseCase captchaRequest) {
        this.view = view;
        this.executor = executor;
        this.captchaRequest = captchaRequest;
    }

    /**
     * Wraps tel unchanged in a RefreshTokenRequest. Success forwards response.data to
     * showShortTimeToken. Failure forwards the exception message, which may be null and is passed
     * through as is.
     */
    public void requestCaptcha(String tel) {
        executor.execute(captchaRequest, new RefreshTokenUseCase.RefreshTokenRequest(tel), new UseCase.UseCaseCallback<RefreshTokenUseCase.RefreshTokenResponse>() {

            @Override
            public void onSuccess(RefreshTokenUseCase.RefreshTokenResponse response) {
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

    public void detachView() {
        view = null;
    }
}
