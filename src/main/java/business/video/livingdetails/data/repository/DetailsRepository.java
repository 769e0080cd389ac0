/*
 * Declares the six living-details fetches the app calls. Each returns nothing and reports through
 * a callback, with onSuccess for the entity or onError for the exception. The callback interfaces
 * are nested here and are distinct types from the same-named ones in DetailsDataSource, so a
 * repository built on that data source has to wrap one callback in the other.
 */
package business.video.livingdetails.data.repository;

import business.video.livingdetails.data.model.AnswerQuestionEntity;
import business.video.livingdetails.data.model.AnswerRewardEntity;
import business.video.livingdetails.data.model.CustomerVideoEntity;
import business.video.livingdetails.data.model.MagicSpaceInfoEntity;
import business.video.livingdetails.data.model.VideoMagicCurrencyEntity;
import business.video.livingdetails.data.model.VideoSignInEntity;

import java.util.Map;

/**
 * Main entry point for accessing living details data.
 */
public interface DetailsRepository {

    /**
     * The only fetch that takes its identifiers as separate arguments; the rest take a free-form
     * parameter map.
     */
    void fetchCustomerVideo(String room_id, String lesson_id, String class_id, CustomerVideoCallback callback);

    void fetchAnswerReward(Map<String,String> params, AnswerRewardCallback callback);

    void fetchAnswerQuestion(Map<String,String> params, AnswerQuestionCallback callback);

    void fetchMagicSpaceInfo(Map<String,String> params, MagicSpaceInfoCallback callback);

    void fetchMagicCurrency(Map<String,String> params, VideoMagicCurrencyCallback callback);

    void fetchVideoSignIn(Map<String,String> params, VideoSignInCallback callback);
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
