package com.alvobex.videoliveui.core.handler;

import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.core.PlayerEvent;
import com.alvobex.videoliveui.core.control.handler.BottomViewListener;

/**
 * The bottom bar: hidden by the lock, toggled by a tap, shown again on unlock.
 */
public class BottomStateHandler implements BottomViewListener {
    @Override
    public void handleEvent(BaseBottomView view, PlayerEvent event) {
        if (view == null || event == null) {
            return;
        }
        BarStates.apply(view, event.getType());
    }
}
