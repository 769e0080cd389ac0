package com.alvobex.videoliveui.core;

/**
 * Another name of the player UI bus: the same instance as {@link EventBus}.
 */
public final class PlayerEventCenter {
    private PlayerEventCenter() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
