package com.component.videoplayer.videoData

/**
 * How the play list goes on after an item: [MODE_LIST_LOOP] plays the next one and wraps to the
 * first; [MODE_SINGLE] stops after the item.
 */
enum class PlayMode {
    MODE_LIST_LOOP,
    MODE_SINGLE
}
