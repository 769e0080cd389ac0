package com.alvobex.videoliveui.core.control.handler;

import com.alvobex.videoliveui.control.operation.base.BaseRightView;
import com.alvobex.videoliveui.core.PlayerEvent;

/**
 * Turns a player UI event into changes of the right view.
 */
public interface RightViewListener {
    void handleEvent(BaseRightView view, PlayerEvent event);
}
