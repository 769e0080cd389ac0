package com.alvobex.videoliveui.core.control.handler;

import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.core.PlayerEvent;

/**
 * Turns a player UI event into changes of the bottom view.
 */
public interface BottomViewListener {
    void handleEvent(BaseBottomView view, PlayerEvent event);
}
