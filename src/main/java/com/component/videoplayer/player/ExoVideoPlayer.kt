/*
 * Wraps one SimpleExoPlayer behind PlayerControl and turns its events into PlayCallBackManager
 * notifications. The init block builds the track selector, two data source factories and the
 * player, attaches the player to the optional view, and registers a listener that maps playback
 * states to buffer, start, resume, pause, complete and error events. load stops the player, builds
 * a media source from the entity's URI, prepares it and starts a Handler loop that reposts itself
 * to report progress every second. currentData is shared by load, play, the listener and that
 * loop, so every notification names the last loaded entity. release ends the loop before it
 * releases the player.
 */
package com.component.videoplayer.player

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.component.videoplayer.manager.AudioFocusManager
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.videoData.PlayEntity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.util.Locale

class ExoVideoPlayer(context: Application, userAgent: String, playerView: PlayerView?) :
    PlayerControl {
    private var playerView: PlayerView? = null
    private val application: Application
    private val defaultDataSourceFactory: DefaultDataSourceFactory
    private val httpDataSourceFactory: DefaultDataSourceFactory
    private var exoPlayer: SimpleExoPlayer? = null
    private var currentData: PlayEntity? = null
    private var userAgent: String? = null
    private val reportIntervalMs = 1000
    private val progressMessageWhat = 1
    private var progressReporting = false
    /**
     * The Handler is bound to the constructing thread's Looper, so the player must be created on a
     * thread that has one; the !! throws otherwise. Each tick reports only while playing, but it
     * reposts itself whenever progressReporting is true, so pausing keeps the loop alive without
     * sending progress.
     */
    private val progressHandler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            if (exoPlayer != null && progressReporting) {
                if (isPlaying()) {
                    // 当前进度
                    val duration = duration
                    var position = currentPosition
                    // An unknown position is reported as 0 rather than as the sentinel value.
                    if (position == C.TIME_UNSET) position = 0
                    val bufferedPosition: Long = exoPlayer?.bufferedPosition ?: 0
                    PlayCallBackManager.notifyProgress(currentData, position, duration, bufferedPosition)
                }
                // The repost happens here and not in load, so only one message is ever pending;
                // load posts the first message only when the flag was off.
                sendEmptyMessageDelayed(progressMessageWhat, reportIntervalMs.toLong())
            }
        }
    }

    init {
        application = context
        this.userAgent = userAgent
        this.playerView = playerView
        // An empty user agent is replaced by a fixed default before the HTTP factory below uses
        // it.
        if (this.userAgent!!.isEmpty()) this.userAgent = "Android_EXOPLAYER"
        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // The final true lets HTTP sources follow redirects that switch between http and https.
        httpDataSourceFactory = DefaultDataSourceFactory(
            application, null,
            DefaultHttpDataSourceFactory(this.userAgent!!, null,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true)
        )
        defaultDataSourceFactory =
            DefaultDataSourceFactory(application, null, FileDataSourceFactory())
        exoPlayer = SimpleExoPlayer.Builder(application).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build()
        this.playerView?.player = exoPlayer
        exoPlayer?.addListener(object : Player.EventListener{
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                    }
                    Player.STATE_BUFFERING -> {
                        // 缓冲开始
                        PlayCallBackManager.notifyBufferStart(currentData)
                    }
                    // READY is entered again after every buffering phase and after seeks, so
                    // notifyPlayStart fires each time, followed by resume or pause according to
                    // playWhenReady.
                    Player.STATE_READY -> {
                        PlayCallBackManager.notifyPlayStart(currentData)
                        if (playWhenReady) {
                            // 播放中
                            PlayCallBackManager.notifyPlayResume(currentData)
                        } else {
                            PlayCallBackManager.notifyPlayPause(currentData)
                        }
                    }
                    Player.STATE_ENDED -> {
                        // 播放完成
                        PlayCallBackManager.notifyPlayComplete(currentData)
                    }
                    else -> {
                    }
                }
            }

            override fun onSeekProcessed() {}
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                PlayCallBackManager.notifyPlayError(currentData, error.toString())
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
            }

            override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            }
        })
    }

    /**
     * ExoPlayer returns C.TIME_UNSET while the length is unknown, and the !! throws if there is no
     * player.
     */
    override val duration: Long
        get() = exoPlayer?.duration!!
    override fun seekTo(position: Long?) {
        val state = exoPlayer?.playbackState
        // Seeks made before preparation, after stop or at the end are dropped silently, and a null
        // position is also ignored.
        val canSeek = (state == Player.STATE_READY || state == Player.STATE_BUFFERING)
        if (!canSeek) return
        position?.let { exoPlayer?.seekTo(clampSeekPosition(it)) }
    }

    val currentPosition: Long
        get() = exoPlayer?.currentPosition ?: 0

    /**
     * Keeps the seek target inside the media: from 0 to 20 ms before [duration].
     */
    fun clampSeekPosition(position: Long): Long {
        // With a duration of 10000, a position of 12000 gives 9980 and a position of -5 gives 0.
        // When the duration is 20 or less, including the negative TIME_UNSET, only the lower bound
        // applies.
        return if (duration > 20) position.coerceIn(0, duration - 20) else position.coerceAtLeast(0)
    }

    /*****************************************控制代码 */
    override fun load(data: PlayEntity?) {
        // currentData is set before the URL check, so an entity without a URL still leaves the
        // player stopped and becomes the data that later notifications name.
        currentData = data
        exoPlayer?.stop()
        var videoUrl: String? = data?.getUriString()
        if (videoUrl.isNullOrEmpty()) return
        val uri = Uri.parse(videoUrl)
        val source: MediaSource = createMediaSource(uri)
        exoPlayer?.prepare(source)
        // Without audio focus the media is prepared but stays paused, and notifyPlayReady below is
        // sent either way.
        if (AudioFocusManager.requestFocus()) {
            exoPlayer?.setPlayWhenReady(true)
        }
        //设置准备播放
        PlayCallBackManager.notifyPlayReady(data)
        // 启动周期性进度上报
        if (!progressReporting) {
            progressReporting = true
            progressHandler.sendEmptyMessage(progressMessageWhat)
        }
    }

    private fun createMediaSource(uri: Uri): MediaSource {
        var source: MediaSource
        // The type is inferred from the last path segment, and a URI without a path falls back to
        // an empty name.
        val type: Int = Util.inferContentType(uri.getLastPathSegment() ?: "")
        val isNetwork: Boolean = isNetworkUri(uri)
        // isNetworkUri returns true for URIs that do not start with http, rtsp or mms. Those URIs
        // go straight to a progressive source over the file-based factory, with no type check.
        if (isNetwork) {
            return ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(uri)
        }
        // The remaining URIs are matched by type: HLS uses HlsMediaSource, a plain type uses a
        // progressive source, and both use the HTTP factory. Any other type throws, and the
        // exception propagates out of load or play.
        when (type) {
            C.TYPE_OTHER -> source = ProgressiveMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_HLS -> source = HlsMediaSource.Factory(httpDataSourceFactory)
                .createMediaSource(uri)
            else -> {
                throw java.lang.IllegalStateException("Unsupported type: $type")
            }
        }
        return source
    }

    private fun isNetworkUri(uri: Uri?): Boolean {
        val uriString = uri?.toString()
        // A null or empty string counts as true here, so it takes the file-based path.
        if (uriString.isNullOrEmpty()) return true
        val lowercaseStr: String = uriString.lowercase(Locale.ROOT)
        return !(lowercaseStr.startsWith("http") || lowercaseStr.startsWith("rtsp")
                || uriString.lowercase(Locale.getDefault()).startsWith("mms"))
    }

    override fun togglePlayPause() {
        // Buffering counts as not playing, so toggling during buffering calls play rather than
        // pause.
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    override fun pause() {
        exoPlayer?.setPlayWhenReady(false)
    }

    override fun play() {
        exoPlayer?.setPlayWhenReady(true)
        if (!isPlaying()) {
            // The player is IDLE after stop or after a playback error. Re-preparing with both
            // flags false keeps the previous position and state instead of resetting them.
            if (exoPlayer != null && exoPlayer!!.playbackState == Player.STATE_IDLE) {
                // Retry from the start, if the player was stopped.
                val data = currentData
                if (data != null && !data.getUriString().isNullOrEmpty()) {
                    val uri = Uri.parse(data.getUriString())
                    exoPlayer?.prepare(createMediaSource(uri), false, false)
                }
            }
        }
    }

    override fun stop() {
        exoPlayer?.stop()
    }

    override fun release() {
        // The flag is cleared and the pending tick removed before release, so the loop does not
        // query a released player. exoPlayer itself is not cleared, which leaves the flag as the
        // only thing that stops the loop.
        progressReporting = false
        progressHandler.removeMessages(progressMessageWhat)
        exoPlayer?.release()
        playerView = null
    }

    override fun isPlaying(): Boolean {
        val player = exoPlayer ?: return false
        return player.playbackState == Player.STATE_READY && player.playWhenReady
    }

    override fun setPlaybackSpeed(speed: Float) {
        // Pitch stays at 1 whatever the speed.
        exoPlayer?.setPlaybackParameters(PlaybackParameters(speed, 1f))
    }

    override fun setMuted(muted: Boolean) {
        if (exoPlayer!= null) {
            if (muted) {
                // Unmuting sets the volume to 1 rather than restoring any earlier level.
                exoPlayer!!.setVolume(0f)
            } else {
                exoPlayer!!.setVolume(1f)
            }
        }
    }
}
