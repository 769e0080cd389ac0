/*
 * Requests a lesson's answer question from the details repository and relays the outcome through
 * the UseCase callback. executeUseCase casts the request values to AnswerQuestionParams, and
 * fetchQuestion turns them into a parameter map. The repository callback either wraps the returned
 * entity in AnswerQuestionResult or forwards the exception unchanged.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class AnswerQuestionUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass AnswerQuestionParams; any other request type throws ClassCastException
        // here.
        AnswerQuestionParams received = (AnswerQuestionParams) values;
        fetchQuestion(received);
    }

    private final DelegatingDetailsRepository repository;

    public AnswerQuestionUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void fetchQuestion(AnswerQuestionParams requestValues) {
        // Keys are the request parameter names. A null id is stored as a null value, which HashMap
        // allows.
        Map<String, String> map = new HashMap<>();
        map.put("class_id", requestValues.getClassId());
        map.put("lesson_id", requestValues.getLessonId());
        map.put("student_id", requestValues.getStudentId());
        map.put("course_id", requestValues.getCourseId());
        // The outcome is delivered only through this callback; fetchQuestion itself returns
        // nothing.
        repository.fetchAnswerQuestion(map, new DetailsRepository.AnswerQuestionCallback() {
            @Override
            public void onSuccess(AnswerQuestionEntity answerQuestionEntity) {
                AnswerQuestionResult result = new AnswerQuestionResult(answerQuestionEntity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Set once through the constructor and read only through getters. The constructor takes
     * course, class, lesson, student, which differs from the order the map is filled, so
     * positional mix-ups send ids under the wrong keys.
     */
    public static final class AnswerQuestionParams implements UseCaseRequestValues {
        public AnswerQuestionParams(String course_id, String class_id, String lesson_id, String student_id) {
            this.courseId = course_id;
            this.classId = class_id;
            this.lessonId = lesson_id;
            this.studentId = student_id;
        }

        private String courseId;
        private String classId;
        private String lessonId;
        private String studentId;

        public String getCourseId() {
            return courseId;
        }

        public String getClassId() {
            return classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getStudentId() {
            return studentId;
        }

    }

    /**
     * Carries the repository entity unchanged to the use-case callback's success path.
     */
    public static final class AnswerQuestionResult implements UseCase.UseCaseResponseValue {
        public AnswerQuestionEntity question;

        public AnswerQuestionResult(AnswerQuestionEntity question) {
            this.question = question;
        }
    }
}
