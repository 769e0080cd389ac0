/*
 * Submits status, phone, country and token through a FormSubmitUseCase on one UseCaseRunner and
 * reports to a CommonResultView. Success calls showSendSuccess with response.data. Failures are
 * split by error code, so one code ends the flow through onVerifyFinished instead of showing an
 * error. detachView nulls the view, and each branch checks it first.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.FormSubmitUseCase;
import com.alvobex.passport.presentation.view.callback.CommonResultView;
import pass.service.net.exception.PassException;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class VerifyPresenter {

    private CommonResultView view;
    private FormSubmitUseCase verifyRequest;
    private UseCaseRunner executor;

    public VerifyPresenter(CommonResultView view, UseCaseRunner executor, FormSubmitUseCase verifyRequest) {
        this.view = view;
        this.executor = executor;
        this.verifyRequest=verifyRequest;
    }

    public void verify(String status, String tel, String country, String token) {
        executor.execute(verifyRequest, new FormSubmitUseCase.FormSubmitRequest(status, tel, country, token), new UseCase.UseCaseCallback<FormSubmitUseCase.FormSubmitResponse>() {

            @Override
            public void onSuccess(FormSubmitUseCase.FormSubmitResponse response) {
                if (view != null) {
                    view.showSendSuccess(response.data);
                }
            }

            @Override
            public void onError(Exception e) {
                // 20001 错误码单独回调
                if (e instanceof PassException && ((PassException) e).code == 20001) {
                    // No message is shown in this branch; the view is only told that verification
                    // finished.
                    if (view != null) {
                        view.onVerifyFinished();
                    }
                } else {
                    // Covers every other failure, including exceptions that are not PassException.
                    // The message may be null and is passed through as is.
                    if (view != null) {
                        view.showError(e.getMessage());
                    }
                }
            }
        });
    }

    public void detachView() {
        view =null;
    }
}
