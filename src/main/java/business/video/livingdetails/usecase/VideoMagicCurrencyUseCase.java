/*
 * Fetches a student's magic-currency data for a course lesson and reports it through the UseCase
 * callback. executeUseCase casts to VideoMagicCurrencyParams, and fetchMagicCurrency converts the
 * three ids into a string map. The repository callback either wraps the entity in
 * VideoMagicCurrencyResult or forwards the exception unchanged.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class VideoMagicCurrencyUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass VideoMagicCurrencyParams; any other request type throws
        // ClassCastException here.
        VideoMagicCurrencyParams received = (VideoMagicCurrencyParams) values;
        fetchMagicCurrency(received);
    }

    private final DelegatingDetailsRepository repository;

    public VideoMagicCurrencyUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void fetchMagicCurrency(VideoMagicCurrencyParams requestValues) {
        // A raw Map, so puts are unchecked; every value put is a string.
        Map map = new HashMap<String, String>();
        // Each id is appended to an empty string, so a null id is sent as the text "null". For
        // example, course "12" with a null lesson gives course_id=12 and lesson_id=null.
        map.put("course_id", requestValues.getCourseId() + "");
        map.put("lesson_id", requestValues.getLessonId() + "");
        map.put("student_id", requestValues.getStudentId() + "");

        //魔法币接口
        repository.fetchMagicCurrency(map, new DetailsRepository.VideoMagicCurrencyCallback() {

            // The entity is wrapped as-is; no fields are checked before reporting success.
            @Override
            public void onSuccess(VideoMagicCurrencyEntity videoMagicCurrencyEntity) {
                VideoMagicCurrencyResult result = new VideoMagicCurrencyResult(videoMagicCurrencyEntity);
                getUseCaseCallback().onSuccess(result);

            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Constructor order is course, lesson, student, matching the map keys.
     */
    public static final class VideoMagicCurrencyParams implements UseCaseRequestValues {

        public VideoMagicCurrencyParams(String course_id, String lesson_id, String student_id) {
            this.courseId = course_id;
            this.lessonId = lesson_id;
            this.studentId = student_id;
        }

        /**
         * courseId is public while the other two are private, so only the course id can be
         * reassigned after construction.
         */
        public String courseId;
        private String lessonId;
        private String studentId;

        public String getCourseId() {
            return courseId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getStudentId() {
            return studentId;
        }
    }

    /**
     * Carries the currency entity to the use-case callback's success path.
     */
    public static final class VideoMagicCurrencyResult implements UseCase.UseCaseResponseValue {
        public VideoMagicCurrencyEntity currency;

        public VideoMagicCurrencyResult(VideoMagicCurrencyEntity currency) {
            this.currency = currency;
        }
    }
}
