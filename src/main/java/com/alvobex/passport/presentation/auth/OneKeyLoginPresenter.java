/*
 * Feeds a ProfileOptionsView from three requests that share one UseCaseRunner. loadOneKey loads
 * grades, and loginByToken loads a city list for a source and access token. oneKeyLogin submits
 * the chosen values through RegisterUseCase and shows the resulting user detail. The grade and
 * city results are not carried into oneKeyLogin by this class; the caller must pass gradeId,
 * cityId and the token values explicitly. Every callback checks the shared view field, which
 * detachView sets to null, so late results are dropped.
 */
package com.alvobex.passport.presentation.auth;

import com.alvobex.passport.usecase.CityListUseCase;
import com.alvobex.passport.usecase.GradeUseCase;
import com.alvobex.passport.usecase.RegisterUseCase;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.presentation.view.callback.ProfileOptionsView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class OneKeyLoginPresenter {
    private ProfileOptionsView view;
    private GradeUseCase loadRequest;
    private CityListUseCase tokenRequest;
    private RegisterUseCase oneKeyRequest;
    private UseCaseRunner executor;
    private UserDetailUseCase infoRequest;

    public OneKeyLoginPresenter(ProfileOptionsView view, UseCaseRunner executor, GradeUseCase loadRequest, CityListUseCase tokenRequest, RegisterUseCase oneKeyRequest, UserDetailUseCase infoRequest) {
        this.view = view;
        this.loadRequest = loadRequest;
        this.tokenRequest = tokenRequest;
        this.oneKeyRequest = oneKeyRequest;
        this.executor = executor;
        this.infoRequest = infoRequest;
    }

    /**
     * The GradeRequest carries no parameters. Success forwards response.data to showGrade.
     */
    public void loadOneKey() {
        executor.execute(loadRequest, new GradeUseCase.GradeRequest(), new UseCase.UseCaseCallback<GradeUseCase.GradeResponse>() {


            @Override
            public void onSuccess(GradeUseCase.GradeResponse response) {
                if (view != null) {
                    view.showGrade(response.data);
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
     * source and accessToken go into the CityListRequest unchanged and in that order. oneKeyLogin
     * takes its own source and accessToken arguments, so the caller must supply them again there.
     */
    public void loginByToken(String source, String accessToken) {
        executor.execute(tokenRequest, new CityListUseCase.CityListRequest(source, accessToken), new UseCase.UseCaseCallback<CityListUseCase.CityListResponse>() {

            @Override
            public void onSuccess(CityListUseCase.CityListResponse response) {
                if (view != null) {
                    view.showCityList(response.data);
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
     * All eight values are forwarded by position to RegisterRequest: seven strings, then the
     * enableOneKey flag. A reordered call among the strings still compiles, so the order gradeId,
     * cityId, enrollYear, nickname, source, accessToken, refresh must be kept. Success shows
     * response.data through showUserDetail.
     */
    public void oneKeyLogin(String gradeId, String cityId, String enrollYear, String nickname, String source, String accessToken,
                            String refresh, boolean enableOneKey) {
        executor.execute(oneKeyRequest, new RegisterUseCase.RegisterRequest(gradeId, cityId, enrollYear, nickname,
                source, accessToken, refresh, enableOneKey), new UseCase.UseCaseCallback<RegisterUseCase.RegisterResponse>() {

            @Override
            public void onSuccess(RegisterUseCase.RegisterResponse response) {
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
