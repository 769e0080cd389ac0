/*
 * Hosts the player's operation layer. addOperationStateView builds an OperationStateView,
 * initialises it in live or replay mode and adds it as a child. The getter then hands that same
 * instance to callers that attach bars and listeners.
 */
package com.alvobex.videoliveui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alvobex.videoliveui.control.operation.OperationStateView;

/**
 * 控制视图
 */

public class ControlView extends FrameLayout {

    private Context context;

    private OperationStateView operationStateView;

    public ControlView(Context context) {
        this(context, null);
    }


    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call creates, initialises and adds a new layer. The getter returns only the latest one,
     * while earlier ones stay attached.
     */
    public void addOperationStateView(boolean isLive) {
        operationStateView = new OperationStateView(context);
        operationStateView.init(isLive);
        addView(operationStateView);
    }

    public OperationStateView getOperationStateView() {
        return operationStateView;
    }
}
