package com.alvobex.videoliveui.core.control.handler;

import com.alvobex.videoliveui.control.operation.base.BaseTopView;
import com.alvobex.videoliveui.core.PlayerEvent;

/**
 * Turns a player UI event into changes of the top view.
 */
public interface TopViewListener {
    void handleEvent(BaseTopView view, PlayerEvent event);
}
