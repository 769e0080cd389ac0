package com.alvobex.live.splash.presentation.view.ad

import android.os.Handler
import business.interfaces.BusinessTransfer
import business.video.replay.presentation.view.activity.RePlayActivity
import com.alvobex.live.splash.data.model.AdConfigEntity
import com.alvobex.live.splash.presentation.view.dialog.AdDialog
import component.event.Event
import component.event.EventListener
import component.toolkit.helper.MarketChannelHelper
import component.toolkit.utils.App
import service.interfaces.zwwl.ZwwlServiceTransfer
import uniform.custom.stack.ActivityStack
import uniform.custom.utils.DeviceInfoUtils
import uniform.custom.utils.JsonUtils
import uniform.custom.utils.Kits

object SplashAdManager : EventListener {

    private const val ratio14 = 0.714
    private const val ratio16 = 0.625
    private const val ratio18 = 0.556

    private const val ratio14Key = "1:1.4"
    private const val ratio16Key = "1:1.6"
    private const val ratio18Key = "1:1.8"

    private val mainHandler: Handler = Handler()
    private var currentDialog: AdDialog? = null

    private val blockedActivityNames: MutableList<String>
        get() = mutableListOf(
            RePlayActivity::class.java.name,
            BusinessTransfer.`$`().liveBusiness.liveActivityClass.name
        )

    fun loadAdConfig(): AdConfigEntity? {
        return try {
            JsonUtils.fromJson(
                ZwwlServiceTransfer.`$`().getiConfig().getConfig(
                    "dszbk_android_doushen_launchad_config_new"
                ),
                AdConfigEntity::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    val activeDetail: AdConfigEntity.Detail?
        get() {
            val config = loadAdConfig()
            val details = config?.detail
            if (config == null || !config.isConfigOpen || details == null || details.isEmpty()) {
                return null
            }
            for (d in details) {
                if (isWithinValidTime(d)) {
                    return d
                }
            }
            for (d in details) {
                if (hasNotStarted(d)) {
                    return d
                }
            }
            return null
        }

    fun isAdApplicable(detail: AdConfigEntity.Detail): Boolean {
        if (detail.img == null) return false

        val versionCode = DeviceInfoUtils.getVersionCode(App.getInstance().app)
        val channelId = MarketChannelHelper.getInstance(App.getInstance().app).getChannelID()

        val startVer = detail.start_ver ?: 0
        val endVer = detail.end_ver ?: 2000000000

        return detail.channel_id.contains(channelId) &&
                detail.seconds > 0 &&
                startVer <= versionCode &&
                endVer >= versionCode
    }

    private fun hasNotStarted(detail: AdConfigEntity.Detail?): Boolean {
        if (detail == null) return false
        val currentTime = System.currentTimeMillis() / 1000
        return currentTime < detail.start_time
    }

    fun isWithinValidTime(adConfigEntity: AdConfigEntity.Detail): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        return adConfigEntity.start_time <= currentTime && adConfigEntity.end_time >= currentTime
    }

    fun pickImageUrl(imgs: AdConfigEntity.Img): String {
        val screenWidth = Kits.SizeUtils.getScreenWidth(App.getInstance().app)
        val screenHeight = Kits.SizeUtils.getScreenHeight(App.getInstance().app)
        val statusBarHeight = Kits.SizeUtils.dp2px(120f)

        val aspectRatio = screenWidth.toDouble() / (screenHeight - statusBarHeight)

        val ratioMap = mapOf(
            ratio14Key to Math.abs(aspectRatio - ratio14),
            ratio16Key to Math.abs(aspectRatio - ratio16),
            ratio18Key to Math.abs(aspectRatio - ratio18)
        )

        val nearest = ratioMap.entries.sortedWith { o1, o2 ->
            compareValues(o1.value, o2.value)
        }[0].key

        return when (nearest) {
            ratio14Key -> imgs.img_1_14
            ratio16Key -> imgs.img_1_16
            ratio18Key -> imgs.img_1_18
            else -> imgs.img_1_16
        }
    }

    var dialog: AdDialog?
        get() = currentDialog
        set(value) { currentDialog = value }

    override fun onEvent(event: Event?) {
        when (event?.type) {
            1002 -> {
                val detail = activeDetail ?: return
                if (!isAdApplicable(detail)) return
                if (!isWithinValidTime(detail)) return
                if (detail.backgroundSeconds <= 0) return
                if ((dialog != null) && dialog!!.isShowing) return

                mainHandler.postDelayed(ShowAdTask(detail), detail.backgroundSeconds.toLong() * 1000)
            }
            4 -> {
                mainHandler.removeCallbacksAndMessages(null)
                val d = dialog
                if (d != null && d.isShowing) {
                    d.startCountdown()
                }
            }
        }
    }

    private class ShowAdTask(private val detail: AdConfigEntity.Detail) : Runnable {
        override fun run() {
            val d = dialog
            if (d != null && d.isShowing) return

            val activity = ActivityStack.getInstance().topActivity ?: return
            if (blockedActivityNames.contains(activity.javaClass.name)) {
                return
            }
            if (activity.isFinishing || activity.isDestroyed) return

            dialog = AdDialog(activity, detail)
            dialog?.show()
        }
    }
}
