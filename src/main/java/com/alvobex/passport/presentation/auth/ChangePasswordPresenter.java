/*
 * Runs two independent requests for a password screen and reports both to one StatusTokenView.
 * checkPassword sends the old password through a StatusQueryUseCase and shows the returned status.
 * changePassword sends the new password through a FetchShortTokenUseCase and shows the returned
 * token. Nothing here makes one call wait for the other, so a caller that wants the check first
 * must call changePassword only after showCommonStatus has arrived. Both calls share the view
 * field, which detachView nulls so that late callbacks are ignored.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.FetchShortTokenUseCase;
import com.alvobex.passport.usecase.StatusQueryUseCase;
import com.alvobex.passport.presentation.view.callback.StatusTokenView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class ChangePasswordPresenter {

    private StatusTokenView view;
    private FetchShortTokenUseCase changeRequest;
    private StatusQueryUseCase checkRequest;
    private UseCaseRunner executor;

    public ChangePasswordPresenter(StatusTokenView view, UseCaseRunner executor, StatusQueryUseCase checkRequest,FetchShortTokenUseCase changeRequest) {
        this.view = view;
        this.executor = executor;
        this.checkRequest = checkRequest;
        this.changeRequest = changeRequest;
    }

    public void checkPassword(String oldPassword) {
        executor.execute(checkRequest, new StatusQueryUseCase.StatusQueryRequest(oldPassword), new UseCase.UseCaseCallback<StatusQueryUseCase.StatusQueryResponse>() {

            @Override
            public void onSuccess(StatusQueryUseCase.StatusQueryResponse response) {
                if (view != null) {
                    view.showCommonStatus(response.data);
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
     * The success value is read from response.token, not from a data field as in the other
     * responses. The error path is the same as in checkPassword.
     */
    public void changePassword(String newPassword) {
        executor.execute(changeRequest, new FetchShortTokenUseCase.ShortTokenRequest(newPassword), new UseCase.UseCaseCallback<FetchShortTokenUseCase.ShortTokenResponse>() {

            @Override
            public void onSuccess(FetchShortTokenUseCase.ShortTokenResponse response) {
                if (view != null) {
                    view.showShortTimeToken(response.token);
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
