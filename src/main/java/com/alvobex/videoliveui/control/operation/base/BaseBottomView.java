/*
 * Abstract LinearLayout base for the bottom control strip, whose content subclasses build in
 * initView once during construction. setIsChangeOrientation hands the flag straight to the
 * subclass hook onOrientationChanged. After register adds the view to the shared EventBus, each
 * PlayerEvent is passed with the view to the BottomViewListener if one is set, and dropped
 * otherwise.
 */
package com.alvobex.videoliveui.control.operation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alvobex.videoliveui.core.EventBus;
import com.alvobex.videoliveui.core.Initializable;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.BottomViewListener;

public abstract class BaseBottomView extends LinearLayout implements Initializable {

    public Context context;
    private BottomViewListener stateHandler;

    public BaseBottomView(Context context) {
        this(context, null);
    }

    public BaseBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView runs inside the superclass constructor chain, before any subclass field
        // initializers run, so a subclass must not rely on its own initialized fields there.
        initView();
    }

    public abstract void initView();

    public void setStateHandler(BottomViewListener stateHandler) {
        this.stateHandler = stateHandler;
    }

    public void setIsChangeOrientation(boolean isChangeOrientation) {
        onOrientationChanged(isChangeOrientation);
    }


    /**
     * Receives whatever flag the caller passed to setIsChangeOrientation; this base never calls it
     * otherwise.
     */
    public abstract void onOrientationChanged(boolean isChangeOrientation);

    @Override
    public void onEvent(PlayerEvent event) {
        if (stateHandler != null) stateHandler.handleEvent(this, event);
    }

    public void register() {
        // Events are delivered only between this call and unregister.
        EventBus.getInstance().register(this);
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }
}
