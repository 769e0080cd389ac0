/*
 * Holds the system audio service and requests audio focus for music playback; init must run before
 * requestFocus, because the manager field is lateinit.
 */
package com.component.videoplayer.manager

import android.content.Context
import android.media.AudioManager

object AudioFocusManager : AudioManager.OnAudioFocusChangeListener {
    private lateinit var mAudioManager: AudioManager
    override fun onAudioFocusChange(focusChange: Int) {

    }

    fun init(context: Context) {
        mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Returns true only when permanent focus is granted; PlayerManager drops the load or resume
     * otherwise.
     */
    fun requestFocus(): Boolean {
        val result = mAudioManager.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
}
