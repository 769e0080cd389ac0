/*
 * Callbacks for playback lifecycle events, each receiving the entity concerned, which may be null.
 * PlayerManager registers one implementation with PlayCallBackManager, and that implementation
 * acts only on completion.
 */
package com.component.videoplayer.callback

import com.component.videoplayer.videoData.PlayEntity

interface PlayCallBackListener {
    fun onPlayStart(playEntity: PlayEntity?)  // 播放开始
    /**
     * Reports the current position, the total length and the buffered amount for the given entity.
     */
    fun onProgress(
        playEntity: PlayEntity?,
        currentTime: Long,
        totalDuration: Long,
        bufferedTime: Long
    )   // 进度更新
    fun onError(playEntity: PlayEntity?, error: String?)   //  播放错误
    fun onPause2(playEntity: PlayEntity?)                  //  暂停播放
    fun onResume2(playEntity: PlayEntity?)                 //  恢复播放
    fun onBuffering(playEntity: PlayEntity?)               //  缓冲中
    fun onCompletion(playEntity: PlayEntity?)              //  播放完成
    fun onRelease(playEntity: PlayEntity?)                 //  资源释放
    fun onPrepared(playEntity: PlayEntity?)                //  准备完成
}
