/*
 * Left-hand bar holding a lock button. initView inflates the layout into this view, sets vertical
 * orientation and hooks the lock image. Each tap flips the inherited locked flag and broadcasts a
 * PlayerEvent through the shared EventDispatcher for other receivers.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.event.PlayerEvent;
import com.alvobex.videoliveui.event.EventDispatcher;
import com.alvobex.videoliveui.event.EventReceiver;
import com.alvobex.videoliveui.control.operation.base.BaseLeftView;

/**
 * 左边布局
 */

public class LeftView extends BaseLeftView implements View.OnClickListener, EventReceiver {

    public LeftView(Context context) {
        this(context, null);
    }

    public LeftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftView(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    @Override
    public void initView() {

        // These params are replaced if the view is added with its own params, as setLeftView does
        // when OperationStateView adds it.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(context).inflate(R.layout.left_view_layout, this, true);
        lockImage = view.findViewById(R.id.left_view_lock);

        setOrientation(VERTICAL);

        lockImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag flips before dispatch, so the event carries the new state: starting unlocked,
        // the first tap sends 1 and the next sends 2.
        locked = !locked;
        // 1: 锁定, 2: 解锁
        if (locked) {
            EventDispatcher.getInstance().dispatch(new PlayerEvent(1));
        } else {
            EventDispatcher.getInstance().dispatch(new PlayerEvent(2));
        }
    }
}
