package com.alvobex.videoliveui.event;

/**
 * A receiver of player UI events (the core receiver type under this name).
 */
public interface EventReceiver extends com.alvobex.videoliveui.core.Initializable {
}
