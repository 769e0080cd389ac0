/*
 * Passes each details request straight to a DetailsDataSource and relays the outcome to the
 * caller's repository-level callback. Every fetch method follows the same pattern: it wraps the
 * caller's callback in an anonymous data-source callback that forwards onSuccess and onError
 * unchanged, and skips the call when the caller passed null. No caching, retries or thread
 * switching happen here, so results arrive on whatever thread the data source calls back on.
 */
package business.video.livingdetails.data.repository2;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;
import business.video.livingdetails.data.repository.DetailsRepository;
import business.video.livingdetails.data.source.DetailsDataSource;

import java.util.Map;

public class DetailsRepositoryImpl implements DetailsRepository{

    /**
     * This is the only collaborator; it is set once in the constructor and shared by all fetch
     * methods.
     */
    private final DetailsDataSource remoteSource;

    /**
     * The source is stored without a null check, so a null argument shows up only as a
     * NullPointerException on the first fetch.
     */
    public DetailsRepositoryImpl(DetailsDataSource remoteSource){
        this.remoteSource = remoteSource;
    }

    @Override
    public void fetchCustomerVideo(String token, String userId, String liveId, final CustomerVideoCallback callback) {
        this.remoteSource.fetchCustomerVideo(token, userId, liveId, new DetailsDataSource.CustomerVideoCallback() {
            @Override
            public void onSuccess(CustomerVideoEntity response) {
                // A null callback makes the request fire-and-forget: the response is still fetched
                // but is dropped here.
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void fetchVideoSignIn(Map<String, String> params, final VideoSignInCallback callback) {
        this.remoteSource.fetchVideoSignIn(params, new DetailsDataSource.VideoSignInCallback() {
            @Override
            public void onSuccess(VideoSignInEntity response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void fetchMagicCurrency(Map<String, String> params, final VideoMagicCurrencyCallback callback) {
        this.remoteSource.fetchMagicCurrency(params, new DetailsDataSource.VideoMagicCurrencyCallback() {
            @Override
            public void onSuccess(VideoMagicCurrencyEntity response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void fetchMagicSpaceInfo(Map<String, String> params, final MagicSpaceInfoCallback callback) {
        this.remoteSource.fetchMagicSpaceInfo(params, new DetailsDataSource.MagicSpaceInfoCallback() {
            @Override
            public void onSuccess(MagicSpaceInfoEntity response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void fetchAnswerQuestion(Map<String, String> params, final AnswerQuestionCallback callback) {
        this.remoteSource.fetchAnswerQuestion(params, new DetailsDataSource.AnswerQuestionCallback() {
            @Override
            public void onSuccess(AnswerQuestionEntity response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            // Errors keep their original Exception type, so callers can tell failure kinds apart
            // themselves.
            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }

    @Override
    public void fetchAnswerReward(Map<String, String> params, final AnswerRewardCallback callback) {
        this.remoteSource.fetchAnswerReward(params, new DetailsDataSource.AnswerRewardCallback() {
            @Override
            public void onSuccess(AnswerRewardEntity response) {
                if(callback != null){
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Exception e) {
                if(callback != null){
                    callback.onError(e);
                }
            }
        });
    }
}
