/*
 * Fetches a customer video for a course, lesson and student and reports it through the UseCase
 * callback. LivingDetailsProvider builds it around the shared repository. executeUseCase casts the
 * request to CustomerVideoParams, and fetchCustomerVideo passes the three ids directly rather than
 * as a parameter map.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;

public class CustomerVideoUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass CustomerVideoParams; any other request type throws ClassCastException
        // here.
        CustomerVideoParams received = (CustomerVideoParams) values;
        fetchCustomerVideo(received);
    }

    private final DelegatingDetailsRepository repository;

    public CustomerVideoUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void fetchCustomerVideo(CustomerVideoParams requestValues) {
        // Fields are read directly at call time. Success wraps the entity in CustomerVideoResult,
        // and errors reach the caller as the original exception.
        repository.fetchCustomerVideo(requestValues.courseId, requestValues.lessonId, requestValues.studentId, new DetailsRepository.CustomerVideoCallback() {
            @Override
            public void onSuccess(CustomerVideoEntity customerVideoEntity) {
                CustomerVideoResult result = new CustomerVideoResult(customerVideoEntity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Public mutable fields; whatever values they hold when the use case runs are what get sent.
     */
    public static final class CustomerVideoParams implements UseCaseRequestValues {

        //课程包的id
        public String courseId;
        //课节包的id
        public String lessonId;
        //用户的id
        public String studentId;

        public CustomerVideoParams(String courseId, String lessonId, String studentId) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            this.studentId = studentId;
        }

    }

    /**
     * Carries the video entity to the use-case callback's success path.
     */
    public static final class CustomerVideoResult implements UseCase.UseCaseResponseValue {
        public CustomerVideoEntity video;

        public CustomerVideoResult(CustomerVideoEntity video) {
            this.video = video;
        }
    }

}
