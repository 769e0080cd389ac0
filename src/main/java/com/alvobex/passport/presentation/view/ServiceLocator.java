/*
 * Central factory for the passport screens: it builds one data-access chain and hands it to every
 * use case. The chain is a DelegatingPassportDataApi wrapping an AdapterPassportDataApi around a
 * RemotePassportDataApi. The chain is cached only through a weak reference, so it is shared by
 * every use case that is still reachable and rebuilt after all of them have been collected. Each
 * new*UseCase method returns a fresh use case instance, while getSessionManager returns the
 * UseCaseRunner singleton. The provide*, get*Repository and get*Manager methods pass straight
 * through to those factories, so screens can be wired through either set of names.
 */
package com.alvobex.passport.presentation.view;

import com.alvobex.passport.usecase.BindAccountUseCase;
import com.alvobex.passport.usecase.CityListUseCase;
import com.alvobex.passport.usecase.CommonDetailUseCase;
import com.alvobex.passport.usecase.CountryUseCase;
import com.alvobex.passport.usecase.DetailQueryUseCase;
import com.alvobex.passport.usecase.FetchShortTokenUseCase;
import com.alvobex.passport.usecase.FormSubmitUseCase;
import com.alvobex.passport.usecase.GradeUseCase;
import com.alvobex.passport.usecase.LoginUseCase;
import com.alvobex.passport.usecase.LogoutUseCase;
import com.alvobex.passport.usecase.RefreshTokenUseCase;
import com.alvobex.passport.usecase.RegisterUseCase;
import com.alvobex.passport.usecase.ShortTimeTokenUseCase;
import com.alvobex.passport.usecase.StatusQueryUseCase;
import com.alvobex.passport.usecase.UpdateTelUseCase;
import com.alvobex.passport.usecase.UserDetailUseCase;
import com.alvobex.passport.usecase.VerifyTokenUseCase;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;
import com.alvobex.passport.data.proxy.adapter.AdapterPassportDataApi;
import com.alvobex.passport.data.remote.RemotePassportDataApi;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;

public class ServiceLocator {

    /**
     * Holds the shared data-access chain without keeping it alive; the use cases built below hold
     * the strong references. Being public and static, it can be read or replaced from anywhere.
     */
    public static WeakReference<DelegatingPassportDataApi> repositoryRef;

    public static DelegatingPassportDataApi getRepository() {
        // A missing reference and a collected referent both yield null here, and both fall through
        // to building a new chain.
        DelegatingPassportDataApi repository = null == repositoryRef ? null : repositoryRef.get();
        if (null == repository) {
            // Example: if two use cases are created back to back, the second call finds the chain
            // still held by the first use case and reuses it; once both use cases are gone and a
            // collection clears the referent, the next call builds a new chain.
            repository = new DelegatingPassportDataApi(new AdapterPassportDataApi(new RemotePassportDataApi()));
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    /**
     * Returns the library's shared runner rather than a new object, so every presenter built from
     * this locator schedules work on the same UseCaseRunner.
     */
    public static UseCaseRunner getSessionManager() {
        return UseCaseRunner.getInstance();
    }

    /**
     * Each factory below calls getRepository, so a new use case either joins the currently cached
     * chain or triggers its rebuild; no use case instance is reused between calls.
     */
    public static CountryUseCase newCountryUseCase() {
        return new CountryUseCase(getRepository());
    }

    public static FormSubmitUseCase newFormSubmitUseCase() {
        return new FormSubmitUseCase(getRepository());
    }

    public static BindAccountUseCase newBindAccountUseCase() {
        return new BindAccountUseCase(getRepository());
    }

    public static GradeUseCase newGradeUseCase() {
        return new GradeUseCase(getRepository());
    }

    public static CityListUseCase newCityListUseCase() {
        return new CityListUseCase(getRepository());
    }

    public static RegisterUseCase newRegisterUseCase() {
        return new RegisterUseCase(getRepository());
    }

    public static LoginUseCase newLoginUseCase() {
        return new LoginUseCase(getRepository());
    }

    public static VerifyTokenUseCase newVerifyTokenUseCase() {
        return new VerifyTokenUseCase(getRepository());
    }

    public static ShortTimeTokenUseCase newShortTimeTokenUseCase() {
        return new ShortTimeTokenUseCase(getRepository());
    }

    public static CommonDetailUseCase newCommonDetailUseCase(){
        return new CommonDetailUseCase(getRepository());
    }

    public static StatusQueryUseCase newStatusQueryUseCase(){
        return new StatusQueryUseCase(getRepository());
    }


    public static FetchShortTokenUseCase newFetchShortTokenUseCase() {
        return new FetchShortTokenUseCase(getRepository());
    }

    public static UserDetailUseCase newUserDetailUseCase() {
        return new UserDetailUseCase(getRepository());
    }

    public static LogoutUseCase newLogoutUseCase() {
        return new LogoutUseCase(getRepository());
    }

    public static DetailQueryUseCase newDetailQueryUseCase() {
        return new DetailQueryUseCase(getRepository());
    }

    public static RefreshTokenUseCase newRefreshTokenUseCase() {
        return new RefreshTokenUseCase(getRepository());
    }

    public static UpdateTelUseCase newUpdateTelUseCase() {
        return new UpdateTelUseCase(getRepository());
    }

    /*
     * Names the screens, widgets and the logout presenter ask for. Each hands out the use case that
     * the presenter's constructor expects at that position.
     */

    public static UseCaseRunner provideRepository() {
        // Returns the shared UseCaseRunner from getSessionManager; no data-access object is
        // created here.
        return getSessionManager();
    }

    public static FormSubmitUseCase provideDataSource() {
        return newFormSubmitUseCase();
    }

    /**
     * Returns a new CountryUseCase, the same type getCountryManager returns; the two calls give
     * separate instances that share the cached chain.
     */
    public static CountryUseCase getLoginRepository() {
        return newCountryUseCase();
    }

    public static BindAccountUseCase getCountryRepository() {
        return newBindAccountUseCase();
    }

    public static CountryUseCase getCountryManager() {
        return newCountryUseCase();
    }

    public static VerifyTokenUseCase getPhoneVerifyManager() {
        return newVerifyTokenUseCase();
    }

    public static ShortTimeTokenUseCase getEmailVerifyManager() {
        return newShortTimeTokenUseCase();
    }

    public static RefreshTokenUseCase getCodeVerifyManager() {
        return newRefreshTokenUseCase();
    }

    public static CommonDetailUseCase getPhoneRepository() {
        return newCommonDetailUseCase();
    }

    public static StatusQueryUseCase getCodeRepository() {
        return newStatusQueryUseCase();
    }

    public static DetailQueryUseCase getPasswordRepository() {
        return newDetailQueryUseCase();
    }

    public static FetchShortTokenUseCase getAccountRepository() {
        return newFetchShortTokenUseCase();
    }

    public static GradeUseCase getUserRepository() {
        return newGradeUseCase();
    }

    public static CityListUseCase getGradeRepository() {
        return newCityListUseCase();
    }

    public static RegisterUseCase getCityRepository() {
        return newRegisterUseCase();
    }

    public static UserDetailUseCase getStudentRepository() {
        return newUserDetailUseCase();
    }

    /**
     * Passes straight through to newLogoutUseCase, so each call yields a separate LogoutUseCase.
     */
    public static LogoutUseCase getLogoutUseCase() {
        return newLogoutUseCase();
    }
}
