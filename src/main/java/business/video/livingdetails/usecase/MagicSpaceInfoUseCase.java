/*
 * Fetches a student's magic-space information and reports it through the UseCase callback.
 * executeUseCase casts to MagicSpaceInfoParams, and fetchMagicSpaceInfo builds a one-entry map
 * keyed by student_id. The repository callback either wraps the entity in MagicSpaceInfoResult or
 * forwards the exception.
 */
package business.video.livingdetails.usecase;

import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository.DetailsRepository;

import component.struct.usecase.UseCase;

import java.util.HashMap;
import java.util.Map;

public class MagicSpaceInfoUseCase extends UseCase {

    @Override
    protected void executeUseCase(UseCase.UseCaseRequestValues values) {
        // Callers must pass MagicSpaceInfoParams; any other request type throws ClassCastException
        // here.
        MagicSpaceInfoParams received = (MagicSpaceInfoParams) values;
        fetchMagicSpaceInfo(received);
    }

    private final DelegatingDetailsRepository repository;

    public MagicSpaceInfoUseCase(DelegatingDetailsRepository repository) {
        this.repository = repository;
    }

    protected void fetchMagicSpaceInfo(MagicSpaceInfoParams requestValues) {
        // Declared as a raw Map, so puts are not type-checked, though only strings are put.
        Map map = new HashMap<String, String>();
        // Appending an empty string turns a null student id into the text "null" rather than a
        // null value.
        map.put("student_id", requestValues.getStudentId() + "");
        //魔法空间信息接口
        repository.fetchMagicSpaceInfo(map, new DetailsRepository.MagicSpaceInfoCallback() {
            @Override
            public void onSuccess(MagicSpaceInfoEntity magicSpaceInfoEntity) {
                MagicSpaceInfoResult result = new MagicSpaceInfoResult(magicSpaceInfoEntity);
                getUseCaseCallback().onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });

    }

    /**
     * The student id is set only through the constructor and exposed through a getter.
     */
    public static final class MagicSpaceInfoParams implements UseCaseRequestValues {

        public MagicSpaceInfoParams(String student_id) {
            this.studentId = student_id;
        }

        private String studentId;

        public String getStudentId() {
            return studentId;
        }
    }

    /**
     * Carries the magic-space entity to the use-case callback's success path.
     */
    public static final class MagicSpaceInfoResult implements UseCase.UseCaseResponseValue {
        public MagicSpaceInfoEntity info;

        public MagicSpaceInfoResult(MagicSpaceInfoEntity info) {
            this.info = info;
        }
    }
}
