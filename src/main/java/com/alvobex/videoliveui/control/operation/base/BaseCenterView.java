/*
 * Abstract LinearLayout base for the player's centre overlay, which shows one child at a time for
 * the current playback state. Subclasses must assign the loading, empty, message, animated and
 * error-button views in initView, because showState dereferences them. showState clears the
 * overlay and then adds either the loading view with its animation or the empty view with a
 * state-specific message and drawable. Player events arrive through onEvent after register and go
 * to the CenterViewListener if one is set.
 */
package com.alvobex.videoliveui.control.operation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.core.EventBus;
import com.alvobex.videoliveui.core.Initializable;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.CenterViewListener;

public abstract class BaseCenterView extends LinearLayout implements Initializable {

    public Context context;
    public CenterViewListener stateHandler;

    public View loadingView;
    public ImageView messageImage;
    public TextView messageText;
    public View emptyView;
    public View animatedView;
    public Button errorButton;

    Animation loadingAnimation;

    public BaseCenterView(Context context) {
        this(context, null);
    }

    public BaseCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BaseCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs before loadingAnimation is loaded, so the loading animation is not
        // available while initView is executing.
        initView();
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
    }


    public abstract void initView();

    public void setStateHandler(CenterViewListener stateHandler) {
        this.stateHandler = stateHandler;
    }


    @Override
    public void onEvent(PlayerEvent event) {
        if (stateHandler != null) stateHandler.handleEvent(this, event);
    }

    /**
     * Every call first removes all children and hides the error button. Code 6 leaves the overlay
     * empty, 5 adds the loading view and starts its animation, and any other code stops the
     * animation and adds the empty view. Codes 7, 8, 9, 12 and 10 first set a fixed message and
     * drawable; other codes keep the last message shown. Example: showState(10) then showState(3)
     * keeps the text from 10 but hides the error button again.
     */
    public void showState(int state) {

        removeAllViews();

        errorButton.setVisibility(View.GONE);

        if (6 == state) {
            return;
        }
        if (5 == state) {
            addView(loadingView);
            animatedView.startAnimation(loadingAnimation);
            return;
        }
        // Reached for every code except 5 and 6, so switching to any message state stops the
        // loading animation.
        animatedView.clearAnimation();

        if (7 == state) {
            showMessage("\u8001\u5e08\u6b63\u5728\u6765\u7684\u8def\u4e0a\uff0c\u8bf7\u7a0d\u5b89\u52ff\u8e81",
                    R.drawable.live_not_start);
        } else if (8 == state) {
            showMessage("\u4e3b\u8bb2\u8001\u5e08\u8e29\u5230\u7f51\u7ebf\u4e86\uff0c\u7a0d\u7b49\u51e0\u5206\u949f\r\n\u7b49\u5f85\u4e3b\u8bb2\u8001\u5e08\u628a\u811a\u632a\u5f00",
                    R.drawable.live_error);
        } else if (9 == state) {
            showMessage("\u672c\u8282\u8bfe\u5df2\u7ed3\u675f\uff0c\u671f\u5f85\u4e0b\u4e00\u6b21\u89c1\u9762",
                    R.drawable.live_end);
        } else if (12 == state) {
            showMessage("\u56de\u653e\u6b63\u5728\u52aa\u529b\u8f6c\u7801\u4e2d \u8bf7\u7a0d\u540e\u518d\u8fdb\u884c\u89c2\u770b",
                    R.drawable.live_transcoding);
        } else if (10 == state) {
            showMessage("\u7cdf\u7cd5\uff5e\u7f51\u7edc\u4e0d\u7ed9\u529b...", R.drawable.live_net_error);
            // Only code 10 makes the error button visible; the reset at the top hides it for all
            // other codes.
            errorButton.setVisibility(View.VISIBLE);
        }
        addView(emptyView);
    }

    private void showMessage(String messageStr, int resId) {
        messageText.setText(messageStr);
        messageImage.setImageResource(resId);
    }

    public View getErrorBtn() {
        return errorButton;
    }

    public void register() {
        EventBus.getInstance().register(this);
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null check covers a subclass whose initView left animatedView unset; clearing it
        // stops a running loading animation once the view leaves the window.
        if (animatedView != null) {
            animatedView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

}
