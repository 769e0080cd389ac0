package business.interfaces;

import android.app.Activity;

import java.io.Serializable;

/**
 * BusinessTransfer creates this reflectively under key "videoPlayer", so implementations need a
 * no-argument constructor.
 */
public interface IVideoManger extends Serializable {

    void jumpReplayPage(Activity activity);

    void jumpRtcPage(Activity activity);

    Object getVideoPlayInfo(String course_id, String lessonId);

    /**
     * Position of the video now playing, in milliseconds.
     */
    long getVideoProgress();

    void uploadVideoHistory(String timeType, String videoId, String videoType, long startTime, long endTime, long lastPlayTime);
}
