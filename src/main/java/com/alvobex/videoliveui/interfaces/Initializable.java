package com.alvobex.videoliveui.interfaces;

/**
 * A receiver of player UI events (the core receiver type under this name).
 */
public interface Initializable extends com.alvobex.videoliveui.core.Initializable {
}
