/*
 * Forwards every DetailsRepository call, with its arguments and callback unchanged, to the
 * repository given to the constructor, and adds no behaviour of its own. Results and errors reach
 * the caller only through whatever that delegate does with the callback.
 */
package business.video.livingdetails.data.repository;

import java.util.Map;

public class DelegatingDetailsRepository implements DetailsRepository{

    /**
     * Not null-checked, so a null delegate is accepted here and makes every fetch throw
     * NullPointerException.
     */
    private DetailsRepository repository;

    public DelegatingDetailsRepository(DetailsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void fetchCustomerVideo(String room_id, String lesson_id, String class_id, CustomerVideoCallback callback) {
        repository.fetchCustomerVideo(room_id, lesson_id, class_id, callback);
    }

    @Override
    public void fetchMagicCurrency(Map<String, String> params, VideoMagicCurrencyCallback callback) {
        repository.fetchMagicCurrency(params, callback);
    }

    @Override
    public void fetchVideoSignIn(Map<String, String> params, VideoSignInCallback callback) {
        repository.fetchVideoSignIn(params, callback);
    }

    @Override
    public void fetchMagicSpaceInfo(Map<String, String> params, MagicSpaceInfoCallback callback) {
        repository.fetchMagicSpaceInfo(params, callback);
    }

    @Override
    public void fetchAnswerQuestion(Map<String, String> params, AnswerQuestionCallback callback) {
        repository.fetchAnswerQuestion(params, callback);
    }

    @Override
    public void fetchAnswerReward(Map<String, String> params, AnswerRewardCallback callback) {
        repository.fetchAnswerReward(params, callback);
    }
}
