package com.alvobex.videoliveui.core;

/**
 * A receiver of player UI events, registered on {@link EventBus}.
 */
public interface Initializable {
    void onEvent(PlayerEvent event);
}
