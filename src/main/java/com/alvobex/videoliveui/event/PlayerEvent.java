package com.alvobex.videoliveui.event;

/**
 * The player UI event under the name the pages use; the same type as the core one.
 */
public class PlayerEvent extends com.alvobex.videoliveui.core.PlayerEvent {
    public PlayerEvent(int type) {
        super(type);
    }

    public PlayerEvent(int type, Object data) {
        super(type, data);
    }
}
