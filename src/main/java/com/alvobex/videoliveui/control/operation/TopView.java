/*
 * Top bar. initView sets full-width params, inflates the layout into itself and stores the back
 * area, title text and right-side container in inherited fields.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.control.operation.base.BaseTopView;

/**
 * 顶部布局
 */

public class TopView extends BaseTopView {


    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(relativeLayout);

        View view = LayoutInflater.from(context).inflate(R.layout.top_view_layout, this, true);

        // The casts assume the layout declares these ids as LinearLayout and TextView. Any other
        // type there fails with ClassCastException when initView runs.
        leftLayout = (LinearLayout) view.findViewById(R.id.top_view_back);
        titleView = (TextView) view.findViewById(R.id.top_view_title);
        rightLayout = (LinearLayout) view.findViewById(R.id.top_view_right);
    }
}
