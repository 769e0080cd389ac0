/*
 * Receives changes to the play index, play mode and playlist; PlayDataNotifier delivers each call
 * on the main thread.
 */
package com.component.videoplayer.callback

import com.component.videoplayer.videoData.PlayEntity
import com.component.videoplayer.videoData.PlayMode

interface PlayDataCallBackListener {
    fun onPlayIndexChanged(index: Int, playEntity: PlayEntity?)
    fun onPlayModeChanged(playMode: PlayMode)
    fun onPlayListChanged(playList:List<PlayEntity>)
}
