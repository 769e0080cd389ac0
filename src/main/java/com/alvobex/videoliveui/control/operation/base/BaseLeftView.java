/*
 * Abstract LinearLayout base for the left control strip, holding a lock icon and a public locked
 * flag. Subclasses build their content, including lockImage, in initView during construction.
 * After register adds the view to the shared EventBus, each PlayerEvent is passed together with
 * the view to the LeftViewListener if one is set, and dropped otherwise.
 */
package com.alvobex.videoliveui.control.operation.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvobex.videoliveui.core.EventBus;
import com.alvobex.videoliveui.core.Initializable;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.LeftViewListener;

public abstract class BaseLeftView extends LinearLayout implements Initializable {

    /**
     * Starts false; this base never reads or changes it, so subclasses and listeners decide what
     * it means.
     */
    public boolean locked = false;

    public Context context;
    public ImageView lockImage;
    public LeftViewListener stateHandler;

    public BaseLeftView(Context context) {
        this(context, null);
    }

    public BaseLeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public abstract void initView();

    public void setStateHandler(LeftViewListener stateHandler) {
        this.stateHandler = stateHandler;
    }

    public ImageView getLockImage() {
        // Null until a subclass assigns lockImage in initView.
        return lockImage;
    }

    @Override
    public void onEvent(PlayerEvent event) {
        if (stateHandler != null) {
            // The view itself is passed along so one listener can update this strip's widgets.
            stateHandler.handleEvent(this, event);
        }
    }

    public void register() {
        EventBus.getInstance().register(this);
    }

    public void unregister() {
        EventBus.getInstance().unregister(this);
    }

}
