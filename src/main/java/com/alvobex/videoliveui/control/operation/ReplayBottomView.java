/*
 * Bottom control bar for recorded playback. initView inflates the layout into itself, looks up the
 * play button, progress bar, speed, playlist, position and full-screen controls, and wires them.
 * User actions go out through one OnUserHandleListener, while the player pushes state back in
 * through setProgress and setPlayState. The full-screen control rotates the hosting Activity, and
 * onOrientationChanged shows it only in portrait.
 */
package com.alvobex.videoliveui.control.operation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.player.view.VideoPlayerProgressView;
import com.alvobex.videoliveui.utils.TimeFormatter;

/**
 * 视频底部控制布局
 */

public class ReplayBottomView extends BaseBottomView {

    private ImageView playButton;
    private VideoPlayerProgressView progressView;
    private TextView playlistText;
    private TextView speedText;
    private View wholeScreenParent;
    private ImageView wholeScreenButton;
    private TextView positionText;

    /**
     * Playback rates cycled by the speed text. speedIndex starts at 1, the 1.0x entry.
     */
    private float[] speedOptions = {0.5f, 1.0f, 1.25f, 1.5f, 2f};
    private int speedIndex = 1;

    private OnUserHandleListener userHandleListener;

    public ReplayBottomView(Context context) {
        super(context);
    }

    public ReplayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplayBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.replay_bottom_view_layout, this, true);
        playButton = view.findViewById(R.id.bottom_replay_play_iv);
        progressView = view.findViewById(R.id.bottom_replay_progress);
        speedText = view.findViewById(R.id.bottom_replay_speed_tv);
        playlistText = view.findViewById(R.id.bottom_replay_list_tv);
        positionText = view.findViewById(R.id.bottom_replay_position_tv);
        wholeScreenParent = view.findViewById(R.id.bottom_replay_whole_screen_parent);
        wholeScreenButton = view.findViewById(R.id.bottom_replay_whole_screen);

        // These params are replaced if the bar is added with its own params, as setBottomView
        // does.
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(relativeLayout);

        initListeners();
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {
        // The full-screen control shows only in portrait. Landscape hides it with GONE, which also
        // frees its space.
        if (isPortrait) {
            wholeScreenParent.setVisibility(VISIBLE);
        } else {
            wholeScreenParent.setVisibility(GONE);
        }
    }

    private void initListeners() {
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userHandleListener != null) {
                    userHandleListener.onPlayClick();
                }
            }
        });
        progressView.setPointActionListener(new VideoPlayerProgressView.OnPointActionListener() {
            @Override
            public void onDragProgress(long current, long duration) {
                // While dragging, only the position text follows the finger. The listener hears
                // nothing until the drag ends, when onSeek receives the final progress.
                String currentPosition = TimeFormatter.formatDuration(current);
                String totalDuration = TimeFormatter.formatDuration(duration);

                positionText.setText(currentPosition + " / " + totalDuration);
            }

            @Override
            public void onDragEnd(long progress) {
                if (userHandleListener != null) {
                    userHandleListener.onSeek(progress);
                }
            }
        });
        playlistText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userHandleListener != null) {
                    userHandleListener.onPlaylistClick();
                }
            }
        });
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps after the last entry. Example: from 1.0x, taps give 1.25x, 1.5x, 2.0x,
                // then back to 0.5x. Float concatenation prints 2f as "2.0", so that label reads
                // "2.0x".
                if (speedIndex == speedOptions.length - 1) {
                    speedIndex = 0;
                } else {
                    speedIndex++;
                }
                float speed = speedOptions[speedIndex];
                speedText.setText(speed + "x");
                // The label and index change even when no listener is set; the listener only
                // receives the new rate.
                if (userHandleListener != null) {
                    userHandleListener.onSpeedChanged(speed);
                }
            }
        });

        wholeScreenParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrientation();
            }
        });
    }

    private void toggleOrientation() {
        // The current configuration, not the requested one, decides the branch. A context that is
        // not an Activity throws here on the first click.
        int oriention = context.getResources().getConfiguration().orientation;
        if (!(context instanceof Activity)) {
            throw new RuntimeException("mContext must be Activity");
        }

        Activity activity = (Activity) context;

        // Portrait requests landscape and shows the small-screen icon; landscape requests portrait
        // and shows the whole-screen icon. Any other orientation value leaves both unchanged.
        if (oriention == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            wholeScreenButton.setImageResource(R.drawable.bottom_small);
        } else if (oriention == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            wholeScreenButton.setImageResource(R.drawable.bottom_whole);
        }
    }

    /**
     * 设置当前视频进度和播放总时长
     *
     * @param current  视频当前播放的位置
     * @param duration 视频播放总时长
     */
    public void setProgress(long current, long duration) {
        // A non-positive duration is ignored entirely, so neither the bar nor the text changes
        // until a positive duration arrives. Example: current 65000 with duration 0 does nothing.
        if (duration > 0) {
            progressView.setProgress(current, duration);

            String currentPosition = TimeFormatter.formatDuration(current);
            String totalDuration = TimeFormatter.formatDuration(duration);

            positionText.setText(currentPosition + " / " + totalDuration);
        }
    }

    /**
     * 改变播放按钮
     *
     * @param isPlaying 是否正在播放视频
     */
    public void setPlayState(boolean isPlaying) {
        // The playing state is carried only as the button's selected state; no image is set here.
        playButton.setSelected(isPlaying);
    }

    public void setOnUserHandleListener(OnUserHandleListener listener) {
        userHandleListener = listener;
    }

    public interface OnUserHandleListener {
        void onPlayClick();

        void onSpeedChanged(float speed);

        void onSeek(long progress);

        void onPlaylistClick();
    }
}
