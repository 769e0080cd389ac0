/*
 * Keeps the playlist, the play mode and the current index, where -1 means nothing is selected, and
 * computes the next index. Replacing the list notifies PlayDataNotifier.
 */
package com.component.videoplayer.manager

import com.component.videoplayer.videoData.PlayEntity
import com.component.videoplayer.videoData.PlayMode

object PlayListManager {
    private var currentIndex: Int = -1
    private var playMode: PlayMode = PlayMode.MODE_LIST_LOOP
    private var playList: List<PlayEntity> = mutableListOf()

    //  获取当前索引
    fun getCurrentIndex(): Int = currentIndex

    //  设置当前索引
    fun setCurrentIndex(value: Int) {
        currentIndex = value
    }

    //  获取播放列表
    fun getPlayList(): List<PlayEntity> = playList

    //  设置播放列表
    fun setPlayList(value: List<PlayEntity>) {
        // The index is cleared before the swap, so an old index is never read against the new
        // list.
        setCurrentIndex(-1)
        playList = value
        PlayDataNotifier.notifyPlayListChanged(playList)
    }

    //  下一个视频播放的索引
    fun nextIndex(): Int = calculateIndex(currentIndex, false)

    //  获取当前播放的视频
    fun getCurrentEntity(): PlayEntity? =
        if (currentIndex in 0..<playList.size) playList[currentIndex] else null

    //  获取当前视频播放列表的长度
    fun getCount(): Int = playList.size

    //  计算索引
    private fun calculateIndex(index: Int, previous: Boolean): Int {
        val count = getCount()
        // An empty list or no selection gives -1, which PlayerManager.playAt ignores.
        if (index !in 0..<count) return -1
        return when (playMode) {
            // Wraps around: with 3 entries, next from 2 is (2+1)%3 = 0 and previous from 0 is
            // (0+3-1)%3 = 2. Any other mode gives -1.
            PlayMode.MODE_LIST_LOOP -> if (previous) {
                (index + count - 1) % count
            } else {
                (index + 1) % count
            }
            else -> -1
        }
    }
}
