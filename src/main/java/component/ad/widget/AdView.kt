/*
 * Shows a splash ad over an app's own splash layout: either an image loaded with Glide or a video
 * played through PlayerManager, followed by a skip button with a countdown. setAdData must come
 * first, because the click handlers, the countdown and the player callbacks all read the stored
 * entity. The skip view and the timer start only after the image has loaded or the video has
 * completed. When the timer ends or skip is tapped, the view either posts an event or calls
 * AdManager.notifyAdShown, depending on AdSwitch. release stops the timer and frees the player.
 */
package component.ad.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.component.videoplayer.callback.PlayCallBackListener
import com.component.videoplayer.manager.PlayCallBackManager
import com.component.videoplayer.manager.PlayerManager
import com.component.videoplayer.videoData.PlayEntity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import component.ad.R
import component.ad.constants.AdSwitch
import component.ad.constants.AdType
import component.ad.entity.CurrentAdEntity
import component.ad.manager.AdManager
import component.ad.utils.dp2px
import component.event.Event
import component.event.EventDispatcher
import component.toolkit.utils.App

internal class AdView(
    context: Context, attr: AttributeSet?
) : FrameLayout(context, attr) {
    /**
     * Reading this before setAdData throws, and that includes the callbacks and click handlers
     * below.
     */
    private lateinit var currentAdEntity: CurrentAdEntity
    private var playerView: PlayerView? = null
    private var skipView: JumpCountDownView? = null
    private var clickListener: ClickListener? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Only errors and completion are acted on. The listener is registered in addVideoView and
     * removed in release.
     */
    private val playCallBack = object : PlayCallBackListener {
        override fun onBuffering(playEntity: PlayEntity?) {
        }

        override fun onPause2(playEntity: PlayEntity?) {
        }

        override fun onPlayStart(playEntity: PlayEntity?) {
        }

        override fun onResume2(playEntity: PlayEntity?) {
        }

        override fun onProgress(
            playEntity: PlayEntity?, currentDuration: Long, totalDuration: Long, percent: Long
        ) {
        }

        override fun onError(playEntity: PlayEntity?, errorDescription: String?) {
            if (!AdSwitch.isEnabled()) {
                AdManager.notifyAdHidden()
            }
            AdManager.trackAdEvent()
        }

        override fun onCompletion(playEntity: PlayEntity?) {
            playerView?.visibility = VISIBLE
            addSkipView()
            // The countdown runs after the video ends, so a video ad lasts its play time plus
            // seconds.
            startCountDown(currentAdEntity.seconds)
        }

        override fun onRelease(playEntity: PlayEntity?) {
        }

        override fun onPrepared(playEntity: PlayEntity?) {
        }
    }

    fun setOnAdViewClickListener(adViewClickListener: ClickListener) {
        this.clickListener = adViewClickListener
    }

    /**
     * Children added later draw above this one, so call this before setAdData to keep the ad on
     * top.
     */
    fun setAppSplashLayout(layoutId: Int) {
        val splashView = LayoutInflater.from(context).inflate(layoutId, null, false)
        addView(splashView, LayoutParams(LayoutParams.MATCH_PARENT, MATCH_PARENT))
    }

    fun setAdData(currentAdEntity: CurrentAdEntity) {
        this.currentAdEntity = currentAdEntity
        // Types other than image or video add nothing, leaving only the splash layout and no
        // countdown.
        when (currentAdEntity.adType) {
            AdType.IMAGE_OR_GIF -> addImageView()
            AdType.VIDEO -> addVideoView()
            else -> {
            }
        }
    }

    private fun addImageView() {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                // When not whole-screen, the image stops 105 dp above the bottom, so the lower
                // part of the layout beneath stays visible.
                if (!currentAdEntity.wholeScreen) {
                    bottomMargin = dp2px(105).toInt()
                }
            }.also { layoutParams ->
                addView(this, layoutParams)
            }

            loadImage(currentAdEntity.uri, currentAdEntity.seconds, this)

            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps do nothing when there is no route url.
                    if (TextUtils.isEmpty(currentAdEntity.routUrl)) return
                    clickListener?.onAdClick()
                }
            })
        }
    }

    /**
     * Stacks three layers: a black backdrop, then the player, then a translucent overlay on top
     * that takes the clicks.
     */
    private fun addVideoView() {
        View(context).apply {
            setBackgroundColor(Color.BLACK)
            addView(this, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        playerView = PlayerView(context).apply {
            // Hidden until onCompletion makes it visible.
            visibility = GONE
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            ).apply {
                // Apart from gravity, the calls in this block resolve to the PlayerView, not the
                // layout params: the controls are turned off, and the fit mode set here replaces
                // the fill mode set above.
                useController = false
                hideController()
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                gravity = Gravity.CENTER
            }.also { layoutParams ->
                this@AdView.addView(this, layoutParams)
            }

            PlayerManager.init(App.getInstance().app, "example_player_android", this)
            PlayEntity().apply {
                uri = currentAdEntity.uri
                Log.e("demo getUriString : ", uri)
            }.also { pEntity -> PlayerManager.load(pEntity) }
            // Muting follows the entity's flag.
            PlayerManager.setMuted(currentAdEntity.videoIsMutePlay)

            PlayCallBackManager.addListener(playCallBack)
        }

        View(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.translucent))
            addView(this, LayoutParams(MATCH_PARENT, MATCH_PARENT))

            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (TextUtils.isEmpty(currentAdEntity.routUrl)) return
                    clickListener?.onAdClick()
                }
            })
        }
    }

    /**
     * Returning false from both callbacks lets Glide carry on with its default handling, so on
     * success the drawable is still set into the view.
     */
    private fun loadImage(uri: String, seconds: Int, imageView: ImageView) {
        Glide.with(context).load(uri).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
            ): Boolean {
                if (!AdSwitch.isEnabled()) {
                    AdManager.notifyAdHidden()
                }
                AdManager.trackAdEvent()
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // The skip button and countdown appear only once the image is ready; on failure
                // neither starts.
                addSkipView()
                startCountDown(seconds)
                return false
            }
        }).into(imageView)
    }

    /**
     * Each call adds a new JumpCountDownView. It carries its own layout params, so it sits at the
     * top right.
     */
    private fun addSkipView() {
        skipView = JumpCountDownView(context).apply {
            text = "跳过 ${currentAdEntity.seconds}"

            addView(this)

            setOnClickListener(SkipClickListener)
        }
    }

    private fun startCountDown(seconds: Int) {
        // Ticks every second; a value of 0 seconds or less makes the timer finish at once.
        countDownTimer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: with 5 s left, the first tick sees about 4999 ms, so 4 + 1 = 5.
                val remainingSeconds = millisUntilFinished / 1000 + 1
                skipView?.text = "$remainingSeconds 跳过"
            }

            override fun onFinish() {
                // Same outcome as a skip tap; see SkipClickListener.
                if (AdSwitch.isEnabled()) {
                    EventDispatcher.getInstance().post(Event(150994944, ""))
                } else {
                    AdManager.notifyAdShown()
                }
            }
        }
        countDownTimer?.start()
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Cancels the timer so onFinish cannot fire after teardown, then detaches the callback and
     * stops and frees the player.
     */
    fun release() {
        cancelCountDown()
        PlayCallBackManager.removeListener(playCallBack)
        PlayerManager.stop()
        PlayerManager.release()
    }

    /**
     * Declared as a fun interface, so callers may pass a lambda.
     */
    fun interface ClickListener {
        fun onAdClick()
    }
}
