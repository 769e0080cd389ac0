/*
 * Calls the repository's loadCommonResult, which takes nothing but the callback, and hands back
 * its CommonResultBean in a LogoutResponse. Errors go to the use case callback unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CommonResultBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class LogoutUseCase extends UseCase<LogoutUseCase.LogoutRequest, LogoutUseCase.LogoutResponse> {

    private final DelegatingPassportDataApi repository;

    public LogoutUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(LogoutRequest requestValues) {
        performLogout(requestValues);
    }

    protected void performLogout(LogoutRequest request) {
        // LogoutRequest carries nothing, so the request argument is not read.
        repository.loadCommonResult(new PassportApi.SubmitResultCallback() {
            @Override
            public void onSuccess(CommonResultBean response) {
                LogoutResponse logoutResponse = new LogoutResponse(response);
                // The callback is fetched at delivery time, so whichever one is set when the
                // result arrives receives it.
                getUseCaseCallback().onSuccess(logoutResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class LogoutRequest implements UseCase.UseCaseRequestValues {
    }

    public static final class LogoutResponse implements UseCase.UseCaseResponseValue {
        /**
         * The bean is stored without checks. Callers decide from its contents whether the call
         * worked.
         */
        public CommonResultBean data;

        public LogoutResponse(CommonResultBean data) {
            this.data = data;
        }
    }

}
