/*
 * Declares the same six fetches as DetailsRepository at the data-source level, each reporting
 * through its own nested callback with onSuccess for the entity or onError for an exception.
 * DetailsRemoteDataSource implements it over HTTP. The nested callbacks have the same shape as
 * DetailsRepository's but are separate types, so neither can be passed where the other is
 * expected.
 */
package business.video.livingdetails.data.source;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;

import java.util.Map;

public interface DetailsDataSource {

    void fetchCustomerVideo(String room_id, String lesson_id, String class_id, CustomerVideoCallback callback);

    /**
     * In the remote implementation the params map is merged over the common request parameters,
     * and every map-based fetch except this one also writes student_id into it.
     */
    void fetchAnswerReward(Map<String, String> params, AnswerRewardCallback callback);

    void fetchAnswerQuestion(Map<String, String> params, AnswerQuestionCallback callback);

    void fetchMagicSpaceInfo(Map<String, String> params, MagicSpaceInfoCallback callback);

    void fetchVideoSignIn(Map<String, String> params, VideoSignInCallback callback);

    void fetchMagicCurrency(Map<String, String> params, VideoMagicCurrencyCallback callback);

    interface CustomerVideoCallback{
        void onSuccess(CustomerVideoEntity entity);

        void onError(Exception e);
    }

    interface VideoMagicCurrencyCallback{
        void onSuccess(VideoMagicCurrencyEntity entity);

        void onError(Exception e);
    }
    interface VideoSignInCallback{
        void onSuccess(VideoSignInEntity entity);

        void onError(Exception e);
    }
    interface MagicSpaceInfoCallback{
        void onSuccess(MagicSpaceInfoEntity entity);

        void onError(Exception e);
    }
    interface AnswerQuestionCallback{
        void onSuccess(AnswerQuestionEntity entity);

        void onError(Exception e);
    }
    interface AnswerRewardCallback{
        void onSuccess(AnswerRewardEntity entity);

        void onError(Exception e);
    }
}
