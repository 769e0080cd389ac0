package com.alvobex.videoliveui.core.control.handler;

import com.alvobex.videoliveui.control.operation.base.BaseCenterView;
import com.alvobex.videoliveui.core.PlayerEvent;

/**
 * Turns a player UI event into changes of the center view.
 */
public interface CenterViewListener {
    void handleEvent(BaseCenterView view, PlayerEvent event);
}
