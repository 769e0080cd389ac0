/*
 * Player overlay that stacks an optional center view at child index 0 and, above it, a
 * RelativeLayout holding the left, top, right and bottom bars and a brightness/volume view. It
 * also turns gestures from the parent container into player actions. init must run first, because
 * it creates operationLayout, which every bar setter uses; setOperationView then attaches that
 * layout at index 1. Each setter removes and unregisters the old view before registering and
 * adding the new one. Single taps dispatch PlayerEvents depending on GestureLockManager state, and
 * double taps call the play/pause listener.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alvobex.videoliveui.event.GestureLockManager;
import com.alvobex.videoliveui.event.PlayerEvent;
import com.alvobex.videoliveui.event.EventDispatcher;
import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.control.operation.base.BaseCenterView;
import com.alvobex.videoliveui.control.operation.base.BaseLeftView;
import com.alvobex.videoliveui.control.operation.base.BaseRightView;
import com.alvobex.videoliveui.control.operation.base.BaseTopView;
import com.alvobex.videoliveui.player.view.VideoBrightnessVoiceContainer;

import component.toolkit.utils.NetworkUtils;

/**
 * 操作状态管理
 */

public class OperationStateView extends VideoBrightnessVoiceContainer
        implements VideoBrightnessVoiceContainer.OnCoverEventListener {

    private BaseLeftView leftView;
    private BaseRightView rightView;
    private BaseTopView topView;
    private BaseCenterView centerView;
    private BaseBottomView bottomView;

    private RelativeLayout operationLayout;
    // 亮度与声音布局
    private View voiceAndLightView;

    /**
     * Set from isLive in init. When true, double taps never reach the play/pause listener.
     */
    private boolean locked;

    private OnPlayOrPauseListener playOrPauseListener;

    private Context context;
    
    public OperationStateView(Context context) {
        this(context, null);
    }

    public OperationStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationStateView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        this.context = context;
    }

    public void init(boolean isLive) {

        this.locked = isLive;

        // Registers this view for the single- and double-tap callbacks implemented below.
        setOnCoverEventListener(this);

        // 控件视图布局
        operationLayout = new RelativeLayout(context);
        // The layer is created but not attached here; setOperationView adds it to this view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        operationLayout.setLayoutParams(layoutParams);

        // A null result from the parent's getVoiceAndLightView is ignored by setVoiceAndLightView.
        setVoiceAndLightView(getVoiceAndLightView());
    }

    /**
     * 设置左边View
     */
    public void setLeftView(BaseLeftView leftView) {
        // Null is ignored, so passing null does not clear the current left view; removeLeftView
        // does that.
        if (leftView == null) {
            return;
        }
        // The old view is detached and unregistered first, so only one left view is registered and
        // placed at a time.
        removeLeftView();

        this.leftView = leftView;

        this.leftView.register();

        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        operationLayout.addView(this.leftView, relativeLayout);
    }

    /**
     * 删除左边View
     */
    public void removeLeftView() {
        operationLayout.removeView(leftView);
        if (leftView != null) {
            leftView.unregister();
        }
    }

    /**
     * 设置顶部View
     */
    public void setTopView(BaseTopView topView) {
        if (topView == null) {
            return;
        }
        removeTopView();
        this.topView = topView;
        this.topView.register();

        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.ALIGN_TOP);
        operationLayout.addView(this.topView, relativeLayout);
    }

    public void removeTopView() {
        operationLayout.removeView(topView);
        if (topView != null) {
            topView.unregister();
        }
    }

    /**
     * 设置右边View
     */
    public void setRightView(BaseRightView rightView) {
        if (rightView == null) {
            return;
        }
        removeRightView();
        this.rightView = rightView;
        this.rightView.register();
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        operationLayout.addView(this.rightView, relativeLayout);
    }

    public void removeRightView() {
        operationLayout.removeView(rightView);
        if (rightView != null) {
            rightView.unregister();
        }
    }

    /**
     * 设置底部View
     */
    public void setBottomView(BaseBottomView bottomView) {
        if (bottomView == null) {
            return;
        }
        removeBottomView();
        this.bottomView = bottomView;
        this.bottomView.register();

        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge at full width. No rule relates it to the side bars, so they
        // can overlap.
        relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        operationLayout.addView(this.bottomView, relativeLayout);
    }

    public void removeBottomView() {
        operationLayout.removeView(bottomView);
        if (bottomView != null) {
            bottomView.unregister();
        }
    }

    /**
     * 设置中间的View
     */
    public void setCenterView(BaseCenterView centerView) {
        if (centerView == null) {
            return;
        }

        removeCenterView();

        this.centerView = centerView;

        this.centerView.register();

        // The center view goes directly into this container at index 0, beneath the bar layer,
        // filling it and centered.
        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameLayout.gravity = Gravity.CENTER;
        addView(this.centerView, 0, frameLayout);
    }

    public void removeCenterView() {
        removeView(centerView);
        if (centerView != null) {
            centerView.unregister();
        }
    }

    /**
     * Remove-then-add keeps a single copy of the layer. Index 1 places it directly above the child
     * at index 0, which is where setCenterView puts the center view.
     */
    public void setOperationView() {
        // 将操作层重新添加到第二层（中间视图之上）
        removeView(operationLayout);
        addView(operationLayout, 1);
    }

    /**
     * Hides the bars around the player (left, top, right, bottom); a tap shows them again.
     */
    public void hide() {
        // Only the four bars are hidden; the center view and the brightness/volume view keep their
        // visibility, and unset bars are skipped.
        View[] bars = {leftView, topView, rightView, bottomView};
        for (View bar : bars) {
            if (bar != null) {
                bar.setVisibility(GONE);
            }
        }
    }

    public void setVoiceAndLightView(View voiceAndLightView) {
        if (voiceAndLightView == null) {
            return;
        }
        // 删除之前的视图
        removeVoiceAndLightView();
        this.voiceAndLightView = voiceAndLightView;
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centered horizontally at the top of the bar layer, since no vertical rule is given.
        relativeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        operationLayout.addView(this.voiceAndLightView, relativeLayout);
    }

    /**
     * Unlike the bar removers, this has no unregister step.
     */
    public void removeVoiceAndLightView() {
        operationLayout.removeView(voiceAndLightView);
    }

    @Override
    public void onSingleTap() {
        // While locked, taps are ignored. Otherwise the full-screen state selects event 4, and the
        // non-full-screen state selects event 3.
        if (GestureLockManager.getInstance().isLocked()) {
            return;
        }
        boolean isLand = GestureLockManager.getInstance().isFullScreen();
        if (isLand) {
            EventDispatcher.getInstance().dispatch(new PlayerEvent(4));
        } else {
            EventDispatcher.getInstance().dispatch(new PlayerEvent(3));
        }
    }

    @Override
    public void onDoubleTap() {
        // Three guards apply in order: live mode, no network, gesture lock, and any one stops the
        // toggle. Exceptions from the listener are caught and printed rather than passed to the
        // gesture code.
        if (!locked) /* 锁定时不允许改变暂停播放状态 */ {
            if (!NetworkUtils.isNetworkAvailable()) {
                return;
            }
            // 手势锁
            if (GestureLockManager.getInstance().isGestureLocked()) {
                return;
            }
            try {
                if (playOrPauseListener != null) {
                    playOrPauseListener.onPlayOrPause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // GestureLockManager is a shared singleton that LiveBottomView also writes, so detaching
        // this overlay releases that shared state before the normal detach.
        GestureLockManager.getInstance().release();
        super.onDetachedFromWindow();
    }

    public interface OnPlayOrPauseListener {
        void onPlayOrPause();
    }
    public void setOnPlayOrPauseListener(OnPlayOrPauseListener listener) {
        playOrPauseListener = listener;
    }

    public BaseLeftView getLeftView() {
        return leftView;
    }

    public BaseTopView getTopView() {
        return topView;
    }

    public BaseRightView getRightView() {
        return rightView;
    }

    public BaseBottomView getBottomView() {
        return bottomView;
    }

    public BaseCenterView getCenterView() {
        return centerView;
    }
}
