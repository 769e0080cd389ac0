/*
 * Serves a DetailStatusView with three phone-number requests that each take the same tel string
 * and run on one UseCaseRunner. bindPhone goes through CommonDetailUseCase, checkPhone through
 * StatusQueryUseCase, and loadPhone through DetailQueryUseCase. Each success goes to its own show
 * method (common detail, common status, detail refresh). Every failure goes to showError with the
 * exception message. The calls do not depend on one another here, so any ordering, such as
 * checking before binding, is left to the caller. detachView nulls the shared view, after which
 * each callback returns without effect.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.DetailQueryUseCase;
import com.alvobex.passport.usecase.StatusQueryUseCase;
import com.alvobex.passport.presentation.view.callback.DetailStatusView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class PhoneBindPresenter {
    private DetailStatusView view;
    private CommonDetailUseCase bindRequest;
    private DetailQueryUseCase phoneRequest;
    private StatusQueryUseCase checkRequest;
    private UseCaseRunner executor;


    public PhoneBindPresenter(DetailStatusView view, UseCaseRunner executor, CommonDetailUseCase bindRequest,
                              StatusQueryUseCase checkRequest, DetailQueryUseCase phoneRequest) {

        this.view = view;
        this.executor = executor;
        this.bindRequest = bindRequest;
        this.checkRequest = checkRequest;
        this.phoneRequest = phoneRequest;
    }

    public void bindPhone(String tel) {
        executor.execute(bindRequest, new CommonDetailUseCase.CommonDetailRequest(tel), new UseCase.UseCaseCallback<CommonDetailUseCase.CommonDetailResponse>() {

            @Override
            public void onSuccess(CommonDetailUseCase.CommonDetailResponse response) {
                if (view != null) {
                    view.showCommonDetail(response.data);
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
     * Uses the same StatusQueryUseCase type that ChangePasswordPresenter uses to check a password,
     * here fed a phone number instead.
     */
    public void checkPhone(String tel) {
        executor.execute(checkRequest, new StatusQueryUseCase.StatusQueryRequest(tel), new UseCase.UseCaseCallback<StatusQueryUseCase.StatusQueryResponse>() {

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
     * Success reaches showDetailRefresh with response.data. A null exception message is passed to
     * showError as is.
     */
    public void loadPhone(String tel) {
        executor.execute(phoneRequest, new DetailQueryUseCase.DetailQueryRequest(tel), new UseCase.UseCaseCallback<DetailQueryUseCase.DetailQueryResponse>() {


            @Override
            public void onSuccess(DetailQueryUseCase.DetailQueryResponse response) {
                if (view != null) {
                    view.showDetailRefresh(response.data);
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
