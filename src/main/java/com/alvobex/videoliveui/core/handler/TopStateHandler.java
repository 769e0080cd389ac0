package com.alvobex.videoliveui.core.handler;

import com.alvobex.videoliveui.control.operation.base.BaseTopView;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.TopViewListener;

/**
 * The top bar: hidden by the lock, toggled by a tap, shown again on unlock.
 */
public class TopStateHandler implements TopViewListener {
    @Override
    public void handleEvent(BaseTopView view, PlayerEvent event) {
        if (view == null || event == null) {
            return;
        }
        BarStates.apply(view, event.getType());
    }
}
