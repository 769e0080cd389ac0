/*
 * Loads grade data with no parameters through the repository's loadGrades and passes the GradeBean
 * on in a GradeResponse. Errors are forwarded to the use case callback.
 */
package com.alvobex.passport.usecase;

import com.alvobex.passport.data.api.PassportApi;
import com.alvobex.passport.data.model.GradeBean;
import com.alvobex.passport.data.proxy.DelegatingPassportDataApi;

import component.struct.usecase.UseCase;

public class GradeUseCase extends UseCase<GradeUseCase.GradeRequest, GradeUseCase.GradeResponse> {

    private final DelegatingPassportDataApi repository;

    public GradeUseCase(DelegatingPassportDataApi repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GradeRequest requestValues) {
        performGrade(requestValues);
    }

    /**
     * GradeRequest has no fields, so every execution sends the same request.
     */
    protected void performGrade(GradeRequest request) {
        repository.loadGrades(new PassportApi.GradeCallback() {
            @Override
            public void onSuccess(GradeBean response) {
                GradeResponse gradeResponse = new GradeResponse(response);
                getUseCaseCallback().onSuccess(gradeResponse);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Empty type that only fills the UseCase request type parameter.
     */
    public static final class GradeRequest implements UseCase.UseCaseRequestValues {
    }

    public static final class GradeResponse implements UseCase.UseCaseResponseValue {

        public GradeBean data;

        public GradeResponse(GradeBean data) {
            this.data = data;
        }
    }

}
