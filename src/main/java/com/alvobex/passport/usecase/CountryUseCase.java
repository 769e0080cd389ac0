/*
 * Loads country data with no parameters. The repository's loadCountries is called, its CountryBean
 * is wrapped in a CountryResponse for the use case callback, and errors pass through unchanged.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CountryBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class CountryUseCase extends UseCase<CountryUseCase.CountryRequest, CountryUseCase.CountryResponse> {

    private final DelegatingPassportDataApi repository;

    public CountryUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(CountryRequest requestValues) {
        performCountry(requestValues);
    }

    /**
     * The request argument is not read here. CountryRequest has no fields and only fills the
     * UseCase type parameter.
     */
    protected void performCountry(CountryRequest request) {
        repository.loadCountries(new PassportApi.CountryCallback() {
            @Override
            public void onSuccess(CountryBean response) {
                CountryResponse countryResponse = new CountryResponse(response);
                getUseCaseCallback().onSuccess(countryResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Empty marker type. Any instance works the same, including a shared one.
     */
    public static final class CountryRequest implements UseCase.UseCaseRequestValues {
    }

    public static final class CountryResponse implements UseCase.UseCaseResponseValue {

        public CountryBean data;

        public CountryResponse(CountryBean data) {
            this.data = data;
        }
    }

}
