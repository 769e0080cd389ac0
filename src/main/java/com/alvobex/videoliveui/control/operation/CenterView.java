/*
 * Middle area of the player. initView inflates a loading layout and an empty-lesson layout into
 * the inherited fields, then wires the retry button. A tap on that button first checks the network
 * and only then forwards to the replay listener set through setOnReplayClickListener.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.event.EventReceiver;
import com.alvobex.videoliveui.control.operation.base.BaseCenterView;
import com.alvobex.videoliveui.utils.ToastUtils2;

import component.toolkit.utils.NetworkUtils;

/**
 * 视频中间布局
 */

public class CenterView extends BaseCenterView implements EventReceiver {

    private OnReplayClickListener replayClickListener;

    public CenterView(Context context) {
        this(context, null);
    }

    public CenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    /**
     * The loading and empty layouts are inflated against this view for their layout params, but
     * with attachToRoot false, so neither becomes a child here. The views looked up afterwards
     * belong to those detached layouts.
     */
    @Override
    public void initView() {
        /*
          加载的布局
         */
        loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout, this, false);
        animatedView = loadingView.findViewById(R.id.loading_img);

        /*
          没有课程的布局
         */
        emptyView = LayoutInflater.from(context).inflate(R.layout.lesson_layout, this, false);
        messageText = emptyView.findViewById(R.id.lesson_tv);
        messageImage = emptyView.findViewById(R.id.lesson_img);
        errorButton = emptyView.findViewById(R.id.lesson_btn);

        // Must run after the lookups above, since it sets a listener on errorButton.
        initListeners();
    }

    private void initListeners() {
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap shows a toast and stops, so the listener never fires
                // offline. A null listener also makes the tap do nothing.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils2.showToast("网络连接已断开~");
                    return;
                }
                if (replayClickListener != null) {
                    replayClickListener.onReplayClick();
                }
            }
        });
    }


    public void setOnReplayClickListener(OnReplayClickListener listener) {
        this.replayClickListener = listener;
    }

    public interface OnReplayClickListener {
        void onReplayClick();
    }
}
