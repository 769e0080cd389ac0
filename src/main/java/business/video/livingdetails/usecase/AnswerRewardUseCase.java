/*
 * Submits a chosen answer and receives the reward outcome from the details repository.
 * executeUseCase casts to AnswerRewardParams. submitAnswer combines those ids with a student id
 * read from shared preferences. The callback either wraps the returned entity in
 * AnswerRewardResult or passes the exception on.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;
import component.toolkit.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class AnswerRewardUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass AnswerRewardParams; any other request type throws ClassCastException
        // here.
        AnswerRewardParams received = (AnswerRewardParams) values;
        submitAnswer(received);
    }

    private final DelegatingDetailsRepository repository;

    public AnswerRewardUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void submitAnswer(AnswerRewardParams requestValues) {
        Map<String, String> map = new HashMap<>();

        // Unlike the other ids, the student id comes from the stored user_id setting, not from the
        // params; when none is saved, an empty string is sent.
        SPUtils spUtils = SPUtils.getInstance("zgxt_sp_common_config");
        String student_id = spUtils.getString("user_id", "");
        map.put("student_id", student_id);
        map.put("course_id", requestValues.getCourseId());
        map.put("class_id", requestValues.getClassId());
        map.put("lesson_id", requestValues.getLessonId());
        map.put("answer_id", requestValues.getAnswerId());

        // Success and failure both reach the caller only through getUseCaseCallback, after the
        // repository responds.
        repository.fetchAnswerReward(map, new DetailsRepository.AnswerRewardCallback() {
            @Override
            public void onSuccess(AnswerRewardEntity confirmRewardEntity) {
                AnswerRewardResult result = new AnswerRewardResult(confirmRewardEntity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Fields are public and can change after construction; submitAnswer reads their values through
     * the getters at call time.
     */
    public static final class AnswerRewardParams implements UseCaseRequestValues {
        public AnswerRewardParams(String course_id, String class_id, String lesson_id, String plan_id, String answer_id) {
            this.courseId = course_id;
            this.classId = class_id;
            this.lessonId = lesson_id;
            this.extraId = plan_id;
            this.answerId = answer_id;
        }

        public String courseId;
        public String classId;
        public String lessonId;
        /**
         * Holds the plan_id constructor argument; submitAnswer does not put it in the request map.
         */
        public String extraId;
        public String answerId;

        public String getCourseId() {
            return courseId;
        }

        public String getClassId() {
            return classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getAnswerId() {
            return answerId;
        }
    }

    /**
     * Wraps the reward entity for the use-case callback's success path.
     */
    public static final class AnswerRewardResult implements UseCase.UseCaseResponseValue {
        public AnswerRewardEntity reward;

        public AnswerRewardResult(AnswerRewardEntity reward) {
            this.reward = reward;
        }
    }
}
