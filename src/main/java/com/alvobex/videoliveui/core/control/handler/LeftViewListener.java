package com.alvobex.videoliveui.core.control.handler;

import com.alvobex.videoliveui.control.operation.base.BaseLeftView;
import com.alvobex.videoliveui.core.PlayerEvent;

/**
 * Turns a player UI event into changes of the left view.
 */
public interface LeftViewListener {
    void handleEvent(BaseLeftView view, PlayerEvent event);
}
