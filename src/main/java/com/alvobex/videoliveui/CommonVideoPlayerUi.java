/*
 * Video player container that stacks a player view under a ControlView and builds the live or
 * replay operation bars inside it. setup must run first; every accessor except
 * setPlayerVerticalHeight calls checkInitialized and throws until controlView exists. When
 * orientation handling is on, configuration changes resize this view and its first child to a dp
 * height in portrait or the screen height in landscape. Detaching releases the shared
 * PlayerEventCenter.
 */
package com.alvobex.videoliveui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvobex.videoliveui.control.ControlView;
import com.alvobex.videoliveui.control.operation.CenterView;
import com.alvobex.videoliveui.control.operation.LeftView;
import com.alvobex.videoliveui.control.operation.LiveBottomView;
import com.alvobex.videoliveui.control.operation.OperationStateView;
import com.alvobex.videoliveui.control.operation.ReplayBottomView;
import com.alvobex.videoliveui.control.operation.RightView;
import com.alvobex.videoliveui.control.operation.TopView;
import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.control.operation.base.BaseCenterView;
import com.alvobex.videoliveui.control.operation.base.BaseLeftView;
import com.alvobex.videoliveui.control.operation.base.BaseRightView;
import com.alvobex.videoliveui.control.operation.base.BaseTopView;
import com.alvobex.videoliveui.core.GestureLockManager;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.PlayerEventCenter;
import com.alvobex.videoliveui.core.handler.BottomStateHandler;
import com.alvobex.videoliveui.core.handler.CenterStateHandler;
import com.alvobex.videoliveui.core.handler.LeftStateHandler;
import com.alvobex.videoliveui.core.handler.RightStateHandler;
import com.alvobex.videoliveui.core.handler.TopStateHandler;
import com.alvobex.videoliveui.listener.WholeScreenChangeListener;

import component.toolkit.utils.DensityUtils;
import component.toolkit.utils.ScreenUtils;

public class CommonVideoPlayerUi extends FrameLayout {
    private View playerView;
    private ControlView controlView;
    /**
     * Stored by setup; gates the resizing in onConfigurationChanged.
     */
    private boolean changeOrientation;

    private Context context;
    /**
     * Kept in dp and converted to pixels only when applied, so 300 becomes 300 dp of pixels in
     * portrait.
     */
    private int playerVerticalHeight = 300;//dp 竖屏时播放器的高度

    public CommonVideoPlayerUi(Context context) {
        // Both shorter constructors chain here, so each path stores the context used later to
        // create child views.
        this(context, null);
    }


    public CommonVideoPlayerUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommonVideoPlayerUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * setup control view
     *
     * @param isLive
     * @param playerView
     * @param isChangeOrientation
     * @param changeOrientation
     */
    public void setup(boolean isLive, View playerView, boolean isChangeOrientation, boolean changeOrientation) {
        // Only changeOrientation is kept; isChangeOrientation is passed on to the gesture lock
        // manager.
        this.changeOrientation = changeOrientation;

        setBackgroundColor(Color.BLACK);
        // Clears earlier children so calling setup again rebuilds from scratch instead of stacking
        // duplicates.
        removeAllViews();

        this.playerView = playerView;
        if (this.playerView != null) {
            LayoutParams playerViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            playerViewLP.gravity = Gravity.CENTER;
            // Index 0 keeps the player under the controls; applyPlayerHeight also resizes child 0.
            addView(this.playerView, 0, playerViewLP);
        }

        // A new ControlView is built on each setup, replacing any earlier one and its operation
        // views.
        controlView = new ControlView(context);
        controlView.addOperationStateView(isLive);
        LayoutParams controlViewLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controlView.setLayoutParams(controlViewLP);
        addView(controlView, 1);

        initOperationViews(isLive, isChangeOrientation,changeOrientation);
    }

    /**
     * init replay or live operation views
     *
     * @param isLive
     * @param isChangeOrientation
     * @param changeOrientation
     */
    private void initOperationViews(boolean isLive, boolean isChangeOrientation,boolean changeOrientation) {
        // If the control view has no operation state view, no bars are built and event 19 is not
        // posted.
        OperationStateView operationStateView = controlView.getOperationStateView();
        if (operationStateView != null) {
            //左侧操作条
            BaseLeftView leftView = new LeftView(context);
            leftView.setStateHandler(new LeftStateHandler());
            operationStateView.setLeftView(leftView);
            //顶部操作条
            BaseTopView topView = new TopView(context);
            topView.setStateHandler(new TopStateHandler());
            operationStateView.setTopView(topView);
            //右侧的操作条
            BaseRightView rightView = new RightView(context);
            rightView.setStateHandler(new RightStateHandler());
            operationStateView.setRightView(rightView);
            //底部的操作条
            BaseBottomView bottomView;
            // The bottom bar is the only part that differs between live and replay.
            if (isLive) {
                bottomView = new LiveBottomView(context);
            } else {
                bottomView = new ReplayBottomView(context);
            }
            operationStateView.setBottomView(bottomView);
            bottomView.setStateHandler(new BottomStateHandler());
            // The bottom bar receives changeOrientation, while the gesture lock manager below
            // receives isChangeOrientation.
            bottomView.setIsChangeOrientation(changeOrientation);
            //中间的操作视图
            BaseCenterView  centerView = new CenterView(context);
            centerView.setStateHandler(new CenterStateHandler());
            operationStateView.setCenterView(centerView);
            //设置操作视图
            operationStateView.setOperationView();
            GestureLockManager.getInstance().setChangeOrientation(isChangeOrientation);
            // Posted last, once every bar and its handler are in place.
            PlayerEventCenter.getInstance().post(new PlayerEvent(19));
        }
    }


    /**
     * get player view
     *
     * @return
     */
    public View getPlayerView() {
        checkInitialized();
        return playerView;
    }

    /**
     * set a custom player view
     *
     * @param playerView a custom player view
     */
    public void setPlayView(View playerView) {
        checkInitialized();
        // A null view leaves the current player unchanged. The new view is added without explicit
        // layout params, so the FrameLayout defaults apply instead of the centered params used in
        // setup.
        if (playerView != null) {
            removeView(this.playerView);
            this.playerView = playerView;
            addView(this.playerView, 0);
        }
    }

    /**
     * get control view
     *
     * @return
     */
    public ControlView getControlView() {
        checkInitialized();
        return controlView;
    }

    public void setTitle(String title) {
        checkInitialized();
        // Goes through the operation state view and its top bar, both set by setup.
        controlView.getOperationStateView().getTopView().setTitle(title);
    }

    public LinearLayout getNavBackView() {
        checkInitialized();
        return controlView.getOperationStateView().getTopView().getLeftView();
    }

    /**
     * to set customize nav back button
     *
     * @param navBackView
     */
    public void setNavBackView(View navBackView) {
        checkInitialized();
        controlView.getOperationStateView().getTopView().setLeftLayout(navBackView);
    }

    public View getErrorBtn() {
        checkInitialized();
        // Needs the center view built in setup.
        return controlView.getOperationStateView().getCenterView().getErrorBtn();
    }

    /**
     * get nav right Linearlayout of top
     *
     * @return
     */
    public LinearLayout getNavRightView() {
        checkInitialized();
        return controlView.getOperationStateView().getTopView().getRightView();
    }

    /**
     * to set customize nav right button
     *
     * @param navRightView
     */
    public void setNavRightView(View navRightView) {
        checkInitialized();
        controlView.getOperationStateView().getTopView().setRightLayout(navRightView);
    }


    /**
     * set full screen listener
     *
     * @param fullScreenChangeListener
     */
    public void setWholeScreenChangeListener(WholeScreenChangeListener fullScreenChangeListener) {
        checkInitialized();
        BaseBottomView bottomView = controlView.getOperationStateView().getBottomView();
        // Only the live bottom bar takes the listener; in replay mode the call does nothing.
        if (bottomView instanceof LiveBottomView) {
            LiveBottomView liveBottomView = (LiveBottomView) bottomView;
            liveBottomView.setWholeScreenChangeListener(fullScreenChangeListener);
        }
    }

    /**
     * check whether control view is initialized
     */
    private void checkInitialized() {
        // Fails fast when setup has not run.
        if (controlView == null) {
            throw new NullPointerException("please init CommonVideoPlayer first!");
        }
    }

    /**
     * set player vertical height
     */
    public void setPlayerVerticalHeight(int playerVerticalHeight) {
        // Stores the value only; it takes effect on the next orientation change.
        this.playerVerticalHeight = playerVerticalHeight;
    }

    /**
     * change player orientation;
     * please use set "android:configChanges="orientation|screenSize"" in your AndroidManifest
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With changeOrientation false, the view keeps its current size; orientations other than
        // portrait and landscape are ignored.
        if (changeOrientation) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Converts the stored dp value to pixels; landscape below uses the full screen
                // height instead.
                applyPlayerHeight(DensityUtils.dip2px(playerVerticalHeight));
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyPlayerHeight(ScreenUtils.getScreenHeight());
            }
        }
    }

    /**
     * 应用设置的高度
     */
    private void applyPlayerHeight(int playerVerticalHeight) {
        ViewParent parent = CommonVideoPlayerUi.this.getParent();
        // Builds layout params of the parent's type so the parent accepts them; any other parent
        // type throws. The new params carry only width and height, so earlier margins or
        // constraints are replaced.
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerVerticalHeight);
            CommonVideoPlayerUi.this.setLayoutParams(ll);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerVerticalHeight);
            CommonVideoPlayerUi.this.setLayoutParams(rl);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerVerticalHeight);
            CommonVideoPlayerUi.this.setLayoutParams(fl);
        } else if (parent instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams cl = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerVerticalHeight);
            CommonVideoPlayerUi.this.setLayoutParams(cl);
        } else {
            throw new RuntimeException("unknown layout");
        }
        // Child 0 is the player view when one was given to setup, otherwise the control view; it
        // gets the same height.
        if (CommonVideoPlayerUi.this.getChildCount() > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, playerVerticalHeight);
            View view = CommonVideoPlayerUi.this.getChildAt(0);
            if (view != null) {
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the process-wide event center when this view leaves the window.
        PlayerEventCenter.getInstance().release();
        super.onDetachedFromWindow();
    }


}
