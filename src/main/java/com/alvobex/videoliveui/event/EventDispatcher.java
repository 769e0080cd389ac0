package com.alvobex.videoliveui.event;

/**
 * The player UI bus under the name the control bars dispatch on: the same instance as the core bus.
 */
public final class EventDispatcher {
    private EventDispatcher() {
    }

    public static com.alvobex.videoliveui.core.EventBus getInstance() {
        return com.alvobex.videoliveui.core.EventBus.getInstance();
    }
}
