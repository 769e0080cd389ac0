package com.alvobex.videoliveui.core;

/**
 * An event of the player UI: an integer type (1 lock, 2 unlock, 3/4 tap in portrait/full screen,
 * 5 loading, 6 hide center, 7 teacher on the way, 8 teacher offline, 9 class ended, 10 network
 * error, 12 transcoding, 16 now playing title, 19 relayout) and optional data.
 */
public class PlayerEvent {
    private final int type;
    private final Object data;

    public PlayerEvent(int type) {
        this(type, null);
    }

    public PlayerEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
