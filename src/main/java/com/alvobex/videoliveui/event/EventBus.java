package com.alvobex.videoliveui.event;

/**
 * The player UI bus under the name the pages use: the same instance as the core bus.
 */
public final class EventBus {
    private EventBus() {
    }

    public static com.alvobex.videoliveui.core.EventBus getInstance() {
        return com.alvobex.videoliveui.core.EventBus.getInstance();
    }
}
