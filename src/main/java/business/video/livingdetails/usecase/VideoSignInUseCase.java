/*
 * Submits a sign-in record for a lesson and reports the server's reply through the UseCase
 * callback. executeUseCase casts to VideoSignInParams, and fetchVideoSignIn builds a map of
 * course, class, lesson, student and attendance type. The repository callback either wraps the
 * entity in VideoSignInResult or forwards the exception.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.VideoSignInEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交签到信息
 */
public class VideoSignInUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass VideoSignInParams; any other request type throws ClassCastException
        // here.
        VideoSignInParams received = (VideoSignInParams) values;
        fetchVideoSignIn(received);
    }

    private final DelegatingDetailsRepository repository;

    public VideoSignInUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void fetchVideoSignIn(VideoSignInParams requestValues) {
        // All five values go in as given. No null or value check is made, so a null id is stored
        // as a null map value.
        Map<String, String> map = new HashMap<>();
        map.put("course_id", requestValues.getCourseId());
        map.put("class_id", requestValues.getClassId());
        map.put("lesson_id", requestValues.getLessonId());
        map.put("student_id", requestValues.getStudentId());
        map.put("attendance_type", requestValues.getAttendanceType());

        //签到接口
        repository.fetchVideoSignIn(map, new DetailsRepository.VideoSignInCallback() {
            // Success is reported only after the repository responds; fetchVideoSignIn itself
            // returns immediately with no result.
            @Override
            public void onSuccess(VideoSignInEntity videoSignInEntity) {
                VideoSignInResult result = new VideoSignInResult(videoSignInEntity);
                getUseCaseCallback().onSuccess(result);
            }

            // The repository's exception is passed on untouched, so callers see the original
            // failure.
            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }

    public static final class VideoSignInParams implements UseCaseRequestValues {

        /**
         * Attendance type comes before student id in this constructor, unlike the other params
         * classes; swapping those two arguments would send each under the other's key.
         */
        public VideoSignInParams(String course_id, String class_id, String lesson_id, String attendance_type, String student_id) {
            this.courseId = course_id;
            this.classId = class_id;
            this.lessonId = lesson_id;
            this.attendanceType = attendance_type;
            this.studentId = student_id;
        }

        /**
         * Private, set only in the constructor and read through getters, so the values cannot
         * change once built.
         */
        private String courseId;
        private String classId;
        private String lessonId;
        private String studentId;
        private String attendanceType;

        public String getCourseId() {
            return courseId;
        }

        public String getClassId() {
            return classId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getAttendanceType() {
            return attendanceType;
        }

        public String getStudentId() {
            return studentId;
        }
    }

    /**
     * Carries the sign-in entity to the use-case callback's success path.
     */
    public static final class VideoSignInResult implements UseCase.UseCaseResponseValue {
        public VideoSignInEntity signIn;

        public VideoSignInResult(VideoSignInEntity signIn) {
            this.signIn = signIn;
        }
    }

}
