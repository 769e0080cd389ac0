/*
 * Fetches a UserDetailBean with no parameters through the repository's loadUserDetail and passes
 * it on in a UserDetailResponse. Errors reach the use case callback unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.UserDetailBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class UserDetailUseCase extends UseCase<UserDetailUseCase.UserDetailRequest, UserDetailUseCase.UserDetailResponse> {

    private final DelegatingPassportDataApi repository;

    public UserDetailUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UserDetailRequest requestValues) {
        performUserDetail(requestValues);
    }

    protected void performUserDetail(final UserDetailRequest request) {
        // No request data is sent, because UserDetailRequest is empty.
        repository.loadUserDetail(new PassportApi.UserInfoCallback() {
            @Override
            public void onSuccess(UserDetailBean response) {
                UserDetailResponse userDetailResponse = new UserDetailResponse(response);
                // The callback is read at delivery time, and the bean is wrapped without a null
                // check.
                getUseCaseCallback().onSuccess(userDetailResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class UserDetailRequest implements UseCase.UseCaseRequestValues {
    }

    public static final class UserDetailResponse implements UseCase.UseCaseResponseValue {

        /**
         * Same bean type that login and registration return, so it can be passed to
         * SessionHelper.saveUserInfo.
         */
        public UserDetailBean data;

        public UserDetailResponse(UserDetailBean data) {
            this.data = data;
        }
    }

}
