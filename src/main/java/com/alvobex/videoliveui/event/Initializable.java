package com.alvobex.videoliveui.event;

/**
 * A receiver that takes the events under this package's type; registered on the same bus.
 */
public interface Initializable extends com.alvobex.videoliveui.core.Initializable {
    void onEvent(PlayerEvent event);

    @Override
    default void onEvent(com.alvobex.videoliveui.core.PlayerEvent event) {
        onEvent(event instanceof PlayerEvent ? (PlayerEvent) event : new PlayerEvent(event.getType(), event.getData()));
    }
}
