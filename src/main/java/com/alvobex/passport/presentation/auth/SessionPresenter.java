/*
 * Fires a LogoutUseCase with an empty request through the given UseCaseRunner and holds no view.
 * Both callbacks are empty, so the caller learns nothing about success or failure. LogoutPresenter
 * calls refreshSession and carries on with its local cleanup regardless.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.LogoutUseCase;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class SessionPresenter {

    private UseCaseRunner executor;
    private LogoutUseCase sessionRequest;

    public SessionPresenter(UseCaseRunner executor, LogoutUseCase sessionRequest) {
        this.executor = executor;
        this.sessionRequest = sessionRequest;
    }

    public void refreshSession() {
        executor.execute(sessionRequest, new LogoutUseCase.LogoutRequest(), new UseCase.UseCaseCallback<LogoutUseCase.LogoutResponse>() {

            @Override
            public void onSuccess(LogoutUseCase.LogoutResponse response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
