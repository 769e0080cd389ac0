package com.component.videoplayer.player

import com.component.videoplayer.videoData.PlayEntity

/**
 * duration and isPlaying are nullable so an implementation can report them as unknown.
 * ExoVideoPlayer narrows both to non-null types.
 */
interface PlayerControl {
    /**
     * 获取视频时长
     */
    val duration: Long?

    /**
     * 进度跳转
     *
     * @param position 位置
     */
    fun seekTo(position: Long?)

    /**
     * 加载视频
     *
     * @param data 数据
     */
    fun load(data: PlayEntity?)

    /**
     * 切换播放暂停状态
     */
    fun togglePlayPause()

    /**
     * 暂停
     */
    fun pause()

    /**
     * 播放
     */
    fun play()

    /**
     * 停止
     */
    fun stop()

    /**
     * 释放掉所有资源
     */
    fun release()

    /**
     * 获取当前播放状态，是否在播放
     *
     * @return 是否在播放
     */
    fun isPlaying(): Boolean?

    /**
     * 设置播放速度
     *
     * @param speed 速度
     */
    fun setPlaybackSpeed(speed: Float)

    /**
     * 设置静音
     *
     * @param muted 是否静音
     */
    fun setMuted(muted: Boolean)
}
