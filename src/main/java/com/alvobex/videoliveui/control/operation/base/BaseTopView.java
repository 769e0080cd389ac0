/*
 * Abstract LinearLayout base for the top bar: a title text and left and right slot layouts, all of
 * which subclasses must create in initView. setLeftLayout and setRightLayout replace a slot's
 * content with a single view, and setTitle updates the title text. Player events arrive through
 * onEvent after register and are forwarded with the view to the TopViewListener if one is set.
 */
package com.alvobex.videoliveui.control.operation.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvobex.videoliveui.core.EventBus;
import com.alvobex.videoliveui.core.Initializable;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.TopViewListener;

public abstract class BaseTopView extends LinearLayout implements Initializable {

    public Context context;
    public TextView titleView;

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;

    public TopViewListener stateHandler;

    public BaseTopView(Context context) {
        this(context, null);
    }

    public BaseTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * A null view is ignored and the current content stays; otherwise every existing child is
     * removed, so the slot holds exactly the new view. leftLayout must already exist from
     * initView.
     */
    public void setLeftLayout(View view) {
        if (view != null) {
            leftLayout.removeAllViews();
            leftLayout.addView(view);
        }
    }

    /**
     * Same replacement rule as the left slot, applied to rightLayout.
     */
    public void setRightLayout(View view) {
        if (view != null) {
            rightLayout.removeAllViews();
            rightLayout.addView(view);
        }
    }

    public abstract void initView();

    public void setStateHandler(TopViewListener stateHandler) {
        this.stateHandler = stateHandler;
    }


    public LinearLayout getLeftView() {
        return leftLayout;
    }

    public LinearLayout getRightView() {
        return rightLayout;
    }

    public TextView getTitle() {
        return titleView;
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, so the previous text stays; clearing it needs direct
        // access through getTitle.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onEvent(PlayerEvent event) {
        if (stateHandler != null) {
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
