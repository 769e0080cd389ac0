/*
 * Right-hand bar with no behavior of its own. initView gives it wrap-content params, inflates its
 * layout into itself and stacks the content vertically.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.control.operation.base.BaseRightView;

/**
 * 右边布局
 */

public class RightView extends BaseRightView {

    public RightView(Context context) {
        this(context, null);
    }

    public RightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // setRightView adds the bar with its own params, which replace these; they apply only if
        // the view is added without params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater.from(context).inflate(R.layout.right_view_layout, this, true);

        setOrientation(VERTICAL);
    }

}
