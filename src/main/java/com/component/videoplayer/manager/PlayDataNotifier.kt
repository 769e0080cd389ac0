/*
 * Passes playlist events to registered listeners on the main thread. Each notify call launches one
 * coroutine per listener on a shared MainScope, so callbacks are queued rather than run inside the
 * call. A listener removed after a launch still receives the call already queued for it.
 */
package com.component.videoplayer.manager

import com.component.videoplayer.callback.PlayDataCallBackListener
import com.component.videoplayer.videoData.PlayEntity
import com.component.videoplayer.videoData.PlayMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PlayDataNotifier {
    private val listeners = mutableListOf<PlayDataCallBackListener>()
    private val scope: CoroutineScope = MainScope()

    fun addListener(listener: PlayDataCallBackListener) {
        // The equality check keeps a listener from being registered twice and so notified twice
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlayDataCallBackListener) {
        listeners.remove(listener)
    }

    fun notifyPlayIndexChanged(index: Int, playEntity: PlayEntity?) {
        listeners.forEach { listener ->
            scope.launch {
                // Listener code runs in the Dispatchers.Main context, not directly on the caller's thread.
                withContext(Dispatchers.Main) {
                    listener.onPlayIndexChanged(index, playEntity)
                }
            }
        }
    }

    fun notifyPlayListChanged(playList: List<PlayEntity>) {
        // Every listener gets the same list instance, which is the stored playlist when
        // PlayListManager.setPlayList calls this.
        listeners.forEach { listener ->
            scope.launch {
                withContext(Dispatchers.Main) {
                    listener.onPlayListChanged(playList)
                }
            }
        }
    }

    fun notifyPlayModeChanged(playMode: PlayMode) {
        listeners.forEach { listener ->
            scope.launch {
                withContext(Dispatchers.Main) {
                    listener.onPlayModeChanged(playMode)
                }
            }
        }
    }
}
