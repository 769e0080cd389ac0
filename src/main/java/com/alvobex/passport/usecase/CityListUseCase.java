/*
 * Loads a city list. executeUseCase passes the two request strings, in order, to the repository's
 * loadCityList. The CityListBean it returns is wrapped in a CityListResponse for the use case
 * callback, and a failure is forwarded as the same exception.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.CityListBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class CityListUseCase extends UseCase<CityListUseCase.CityListRequest, CityListUseCase.CityListResponse> {

    private final DelegatingPassportDataApi repository;

    public CityListUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(CityListRequest requestValues) {
        performCityList(requestValues);
    }

    protected void performCityList(final CityListRequest request) {
        // The request fields are read only here, and none of them is checked for null before the
        // call.
        repository.loadCityList(request.first, request.second, new PassportApi.CityListCallback() {
            @Override
            public void onSuccess(CityListBean response) {
                CityListResponse cityListResponse = new CityListResponse(response);
                // The response holds the bean by reference, with no copy and no null check.
                getUseCaseCallback().onSuccess(cityListResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class CityListRequest implements UseCase.UseCaseRequestValues {
        private String first;
        private String second;

        /**
         * Both values are stored as given, and null is accepted.
         */
        public CityListRequest(String first, String second) {
            this.first = first;
            this.second = second;
        }
    }

    public static final class CityListResponse implements UseCase.UseCaseResponseValue {

        public CityListBean data;

        public CityListResponse(CityListBean data) {
            this.data = data;
        }
    }

}
