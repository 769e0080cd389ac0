package com.component.videoplayer.videoData

/**
 * One playable item: where it is ([url], or [uri] as the splash ad sets it), its title and cover,
 * and the position (ms) to resume at. [lastPlayProgress], [seekPosition] and [setPlayProgress] are
 * one value under the names its writers (the replay list) and readers (casting, the player) use.
 */
class PlayEntity {
    var id: String? = null
    var url: String? = null
    var uri: String = ""
    var title: String? = null
    var coverUrl: String? = null

    /** Saved position in ms; 0 = from the start. */
    var lastPlayProgress: Long = 0L

    /** The saved position as the player reads it (applied once, then cleared). */
    var seekPosition: Long
        get() = lastPlayProgress
        set(value) {
            lastPlayProgress = value
        }

    fun setPlayProgress(progress: Long) {
        lastPlayProgress = progress
    }

    /** The address to load: [uri] when set, else [url]. */
    fun getUriString(): String? = if (uri.isNotEmpty()) uri else url
}
