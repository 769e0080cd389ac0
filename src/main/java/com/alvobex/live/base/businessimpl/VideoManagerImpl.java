package com.alvobex.live.base.businessimpl;

import android.app.Activity;

import business.interfaces.IVideoManger;

import com.component.videoplayer.manager.PlayerManager;

public class VideoManagerImpl implements IVideoManger {

    @Override
    public void jumpReplayPage(Activity activity) {
    }

    @Override
    public void jumpRtcPage(Activity activity) {

    }


    @Override
    public Object getVideoPlayInfo(String course_id, String lessonId) {
        return null;
    }

    @Override
    public long getVideoProgress() {
        return PlayerManager.INSTANCE.getDuration();
    }

    @Override
    public void uploadVideoHistory(String timeType, String videoId, String videoType, long startTime, long endTime, long lastPlayTime) {
    }
}
