package com.alvobex.videoliveui.core.handler;

import com.alvobex.videoliveui.control.operation.base.BaseRightView;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.RightViewListener;

/**
 * The right bar: hidden by the lock, toggled by a tap, shown again on unlock.
 */
public class RightStateHandler implements RightViewListener {
    @Override
    public void handleEvent(BaseRightView view, PlayerEvent event) {
        if (view == null || event == null) {
            return;
        }
        BarStates.apply(view, event.getType());
    }
}
