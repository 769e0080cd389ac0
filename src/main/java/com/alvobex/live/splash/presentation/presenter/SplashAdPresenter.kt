/*
 * Decides whether the splash launch ad may show, by loading the ad entity, taking its valid
 * detail, checking that it applies and is within its period, then matching the image picked by
 * screen ratio against a URL cached in shared preferences. release clears the contract and then
 * cancels the countdown.
 */
package com.alvobex.live.splash.presentation.presenter

import com.alvobex.live.splash.presentation.contract.AdContract
import com.alvobex.live.splash.presentation.view.activity.SplashActivity
import component.ad.utils.getValidDetail
import component.ad.utils.isDetailApplicable
import component.ad.utils.isInValidPeriod
import component.ad.utils.loadAdEntity
import component.ad.utils.pickImageByRatio
import component.toolkit.utils.SPUtils
import uniform.custom.utils.CountDown

class SplashAdPresenter(private val activity: SplashActivity, contract: AdContract?) {
    private var contract: AdContract? = contract
    private var timer: CountDown? = null

    fun shouldShowAd(): Boolean {
        // The launch ad's config and rules are component.ad's, the stack that shows the ad.
        val detail = getValidDetail(loadAdEntity())
        if (detail == null) return false
        if (!isDetailApplicable(detail)) return false
        if (!isInValidPeriod(detail)) return false
        val currentImageUrl =
            pickImageByRatio(detail.img!!)
        val historicalImageUrl =
            SPUtils.getInstance("zgxt_sp_common_config").getString(cachedAdUrlKey, "")
        // True only when the ratio-picked image equals the cached URL, so a detail whose image
        // differs returns false.
        return currentImageUrl == historicalImageUrl
    }

    fun cancelTimer() {
        timer?.cancel()
        // Nulling after cancel makes repeated calls, such as from release, do nothing.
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
