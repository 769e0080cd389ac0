package com.component.livevideo.player.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.agora.rtc.RtcEngine;

/**
 * Holds the one view the teacher's RTC video is drawn in, so the live page can put it into its
 * player slot. The view is made on first use, with the context given to {@link #init}.
 */
public class PlayerViewManager {
    private static volatile PlayerViewManager instance;

    private Context context;
    private View playerView;

    public static PlayerViewManager getInstance() {
        if (instance == null) {
            synchronized (PlayerViewManager.class) {
                if (instance == null) {
                    instance = new PlayerViewManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * The renderer view, left where it is shown; null before {@link #init}.
     */
    public View getPlayerView() {
        if (playerView == null && context != null) {
            playerView = RtcEngine.CreateRendererView(context);
        }
        return playerView;
    }

    public void release() {
        if (playerView != null && playerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        playerView = null;
    }
}
