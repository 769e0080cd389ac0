package com.alvobex.live.splash.presentation.presenter

import com.alvobex.live.splash.presentation.contract.AdContract
import com.alvobex.live.splash.presentation.view.ad.SplashAdManager
import com.alvobex.live.splash.presentation.view.activity.SplashActivity
import component.toolkit.utils.SPUtils
import uniform.custom.utils.CountDown

class SplashAdPresenter(private val activity: SplashActivity, contract: AdContract?) {
    private var contract: AdContract? = contract
    private var timer: CountDown? = null

    fun shouldShowAd(): Boolean {
        val detail = SplashAdManager.activeDetail
        if (detail == null) return false
        if (!SplashAdManager.isAdApplicable(detail)) return false
        if (!SplashAdManager.isWithinValidTime(detail)) return false
        val currentImageUrl =
            SplashAdManager.pickImageUrl(detail.img!!)
        val historicalImageUrl =
            SPUtils.getInstance("zgxt_sp_common_config").getString(cachedAdUrlKey, "")
        return currentImageUrl == historicalImageUrl
    }

    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    fun release() {
        contract = null
        cancelTimer()
    }

    companion object {
        private const val cachedAdUrlKey = "cached_adurl"
    }
}
