/*
 * Bridges video actions to the video module. The two jump methods forward the current page's
 * intent extras unchanged to the replay or live route through ARouter, and playback progress is
 * read from the shared PlayerManager. Play-info lookup returns null, and history upload does
 * nothing.
 */
package com.alvobex.live.base.businessimpl;

import android.app.Activity;

import business.interfaces.IVideoManger;

import com.alibaba.android.arouter.launcher.ARouter;

import com.component.videoplayer.manager.PlayerManager;

public class VideoManagerImpl implements IVideoManger {

    @Override
    public void jumpReplayPage(Activity activity) {
        // The replay page with the ids the calling page was opened with (course_id, lesson_id, ...).
        ARouter.getInstance().build("/video/replay").with(activity.getIntent().getExtras()).navigation(activity);
    }

    @Override
    public void jumpRtcPage(Activity activity) {
        // Forwards the same extras as the replay jump, so the live page receives identical ids.
        ARouter.getInstance().build("/video/live").with(activity.getIntent().getExtras()).navigation(activity);
    }


    @Override
    public Object getVideoPlayInfo(String course_id, String lessonId) {
        return null;
    }

    @Override
    public long getVideoProgress() {
        // Gives the current position of whatever the single PlayerManager instance is playing.
        return PlayerManager.INSTANCE.getCurrentPosition();
    }

    @Override
    public void uploadVideoHistory(String timeType, String videoId, String videoType, long startTime, long endTime, long lastPlayTime) {
    }
}
