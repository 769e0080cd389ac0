package com.alvobex.feedback.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading / network-error panel over the feedback page: uniform's CommonPaddingView, with the
 * same states (1 error, 2 loading, 3 hidden) and PaddingViewListener.
 */
public class CommonPaddingView extends uniform.custom.widget.CommonPaddingView {

    public CommonPaddingView(Context context) {
        super(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
