/*
 * Single entry point for playback: forwards PlayerControl calls to one ExoVideoPlayer, gates
 * starts on audio focus and drives PlayListManager. playAt stores an index, loads that entity and
 * notifies PlayDataNotifier. init must run first, because it creates the player and prepares the
 * AudioFocusManager that load and play rely on.
 */
package com.component.videoplayer.manager

import android.app.Application
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.player.ExoVideoPlayer
import com.component.videoplayer.player.PlayerControl
import com.component.videoplayer.videoData.PlayEntity
import com.google.android.exoplayer2.ui.PlayerView

object PlayerManager : PlayerControl {

    private var currentPlayer: PlayerControl? = null

    /**
     * Runs once, on first access, so the completion listener is registered a single time.
     */
    init {
        registerCallbacks()
    }

    //  初始化
    fun init(context: Application, userAgent: String, view: PlayerView?) {
        // A second init keeps the existing player and ignores the new userAgent and view.
        if (currentPlayer !is ExoVideoPlayer) {
            currentPlayer?.stop()
            currentPlayer?.release()
            currentPlayer = ExoVideoPlayer(context, userAgent, view)
        }
        AudioFocusManager.init(context)
    }

    //  获取视频时长
    override val duration: Long?
        get() = currentPlayer?.duration

    //  获取播放位置（毫秒）
    val currentPosition: Long
        get() = (currentPlayer as? ExoVideoPlayer)?.currentPosition ?: 0

    //  加载视频
    override fun load(playEntity: PlayEntity?) {
        playEntity ?: return
        if (!AudioFocusManager.requestFocus()) return
        // Replaces any list with just this entity and resets the index to -1, so playAt(0) targets
        // it.
        PlayListManager.setPlayList(listOf(playEntity))
        playAt(0)
    }

    //  开始播放
    override fun play() {
        if (!AudioFocusManager.requestFocus()) return
        currentPlayer?.play()
    }

    //  跳转到指定位置
    override fun seekTo(position: Long?) {
        currentPlayer?.seekTo(position)
    }

    //  播放/暂停切换
    override fun togglePlayPause() {
        // Focus is requested only when resuming from a non-playing state, and a denial stops the
        // toggle; pausing or a null state skips the request.
        isPlaying()?.takeIf { !it && !AudioFocusManager.requestFocus() }?.let { return }
        currentPlayer?.togglePlayPause()
    }

    //  暂停播放
    override fun pause() {
        currentPlayer?.pause()
    }

    //  停止播放
    override fun stop() {
        currentPlayer?.stop()
        PlayCallBackManager.notifyBufferEnd(PlayListManager.getCurrentEntity())
    }

    //  释放资源
    override fun release() {
        currentPlayer?.release()
        // Later calls do nothing until init creates a player; the playlist is kept, but with the
        // index at -1 getCurrentEntity returns null.
        currentPlayer = null
        PlayListManager.setCurrentIndex(-1)
    }

    //  判断是否正在播放
    override fun isPlaying(): Boolean? = currentPlayer?.isPlaying()

    //  设置播放速度
    override fun setPlaybackSpeed(speed: Float) {
        currentPlayer?.setPlaybackSpeed(speed)
    }

    //  设置静音
    override fun setMuted(muted: Boolean) {
        currentPlayer?.setMuted(muted)
    }

    //  播放指定索引
    fun playAt(index: Int) {
        // Out-of-range values are ignored, such as the -1 that nextIndex returns for an empty
        // list.
        if (index < PlayListManager.getCount() && index >= 0) {
            PlayListManager.setCurrentIndex(index)
            val playEntity = PlayListManager.getCurrentEntity()
            currentPlayer?.load(playEntity)
            PlayDataNotifier.notifyPlayIndexChanged(index, playEntity)
        }
    }

    //  播放下一个
    fun replay() {
        // In list-loop mode with one entry, (0 + 1) % 1 = 0, so the same entity loads again.
        playAt(PlayListManager.nextIndex())
    }

    //  播放结束后重置：按列表循环接着播放下一个（单个视频则从头再播）
    fun reset() {
        replay()
    }

    //  注册播放结束回调
    private fun registerCallbacks() {
        PlayCallBackManager.addListener(object : PlayCallBackListener {

            override fun onPrepared(playEntity: PlayEntity?) {

            }

            override fun onCompletion(playEntity: PlayEntity?) {
                // 自动恢复上次播放位置
                val seekPosition = playEntity?.seekPosition ?: 0L
                // A positive seekPosition is applied once and then cleared, so the next completion
                // does not seek.
                if (seekPosition > 0L) {
                    seekTo(seekPosition)
                    playEntity?.seekPosition = 0L
                }
            }

            override fun onPlayStart(playEntity: PlayEntity?) {}

            override fun onProgress(playEntity: PlayEntity?, position: Long, duration: Long, bufferedTime: Long) {}

            override fun onError(playEntity: PlayEntity?, error: String?) {}

            override fun onPause2(playEntity: PlayEntity?) {

            }

            override fun onResume2(playEntity: PlayEntity?) {

            }

            override fun onBuffering(playEntity: PlayEntity?) {

            }

            override fun onRelease(playEntity: PlayEntity?) {
            }
        })
    }
}
