/*
 * Chooses the splash ad to show from the stored ad config and hands it to the callback, or closes
 * the splash when nothing applies, then caches video ads in the background. start() drives both
 * steps in order and sets pageAd, which showAd and downloadVideos both read. Videos are saved in
 * cacheDir under the MD5 of their URL. Before downloading, that same local path is checked against
 * the "ad_video_url" set in the "ad_config" preferences, and saveVideoUrl is called with it once a
 * download completes.
 */
package component.ad.presentation.presenter

import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.Glide
import component.ad.constants.AdType
import component.ad.entity.CurrentAdEntity
import component.ad.entity.XPageAdEntity
import component.ad.manager.AdManager
import component.ad.presentation.callback.AdEntityCallback
import component.ad.presentation.view.activity.SplashAdActivity
import component.ad.utils.Kits
import component.ad.utils.getValidDetail
import component.ad.utils.isDetailApplicable
import component.ad.utils.isExpired
import component.ad.utils.isInValidPeriod
import component.ad.utils.isWifiConnected
import component.ad.utils.loadAdEntity
import component.ad.utils.pickImageByRatio
import component.ad.utils.resolveDetailSource
import component.ad.utils.saveVideoUrl
import component.net.NetHelper
import component.net.callback.DownloadProgressCallback
import component.toolkit.utils.App
import component.toolkit.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashAdPresenter(private val activity: SplashAdActivity, private val adListener: AdEntityCallback?) {

    /**
     * Directory under the app's external cache that holds ad files. It ends with a slash so a file
     * name can be appended directly.
     */
    private val cacheDir: String

    /**
     * Stays null until start() runs loadAdEntity.
     */
    private var pageAd: XPageAdEntity? = null

    init {
        cacheDir = "${App.getInstance().app.externalCacheDir?.absolutePath}/ad/"
    }

    fun start() {
        // This must run first, because showAd and downloadVideos read pageAd and do nothing useful
        // while it is null.
        pageAd = loadAdEntity()
        Log.e("dev : ", pageAd.toString())
        showAd()
        downloadVideos()
    }

    /**
     * 展示当前有效的广告，没有可展示的广告时结束启动页
     */
    private fun showAd() {
        // The chosen detail must pass isDetailApplicable. Otherwise the else branch closes the
        // splash.
        val detail = getValidDetail(pageAd)
        if (isDetailApplicable(detail)) {
            detail?.let {
                // Source passed to the view, resolved against cacheDir so a locally cached file
                // can be used.
                val lisAdUrl = resolveDetailSource(detail, cacheDir)
                // Types 1 and 2 are shown as image/GIF. Every other applicable type is shown as
                // video.
                if (detail.type == 1 || detail.type == 2) {
                    if (isInValidPeriod(detail)) {
                        adListener?.onAdLoaded(
                            CurrentAdEntity(
                                AdType.IMAGE_OR_GIF,
                                detail.isFullScreen,
                                lisAdUrl,
                                detail.seconds,
                                0,
                                detail.url,
                                detail.videoIsMutePlay
                            )
                        )
                    } else {
                        // Outside the valid period, the image is only fetched into Glide's cache
                        // without being displayed, and the splash is closed.
                        Glide.with(activity).load(pickImageByRatio(detail.img!!)).preload()
                        // A hot start just finishes this activity. Otherwise AdManager is told the
                        // ad is hidden.
                        if (activity.isHotStart()) {
                            activity.finish()
                        } else {
                            AdManager.notifyAdHidden()
                        }
                    }
                } else {
                    adListener?.onAdLoaded(
                        CurrentAdEntity(
                            AdType.VIDEO,
                            detail.isFullScreen,
                            lisAdUrl,
                            detail.seconds,
                            0,
                            detail.url,
                            detail.videoIsMutePlay
                        )
                    )
                }
            }
        } else {
            // There is no applicable ad, so this uses the same close path as an image outside its
            // period.
            if (activity.isHotStart()) {
                activity.finish()
            } else {
                AdManager.notifyAdHidden()
            }
        }
    }

    private fun downloadVideos() {
        // Each detail is passed on. downloadVideo itself skips anything that is not a video.
        pageAd?.let {
            val details = it.detail
            if (details != null && details.isNotEmpty()) {
                for (detail in details) {
                    downloadVideo(detail)
                }
            }
        }
    }

    private fun downloadVideo(detail: XPageAdEntity.Detail?) {
        // This returns for a null detail too, because null?.type is not 3. After it, detail is
        // smart-cast to non-null.
        if (detail?.type != 3) return
        // Example: cacheDir "/x/ad/" plus md5(videoUrl) gives "/x/ad/<hash>". This matches the
        // fileName and dir used in downloadImage.
        val localAdUrl = "$cacheDir${Kits.Md5Utils.md5(detail.videoUrl)}"
        val videoCacheUrls = SPUtils.getInstance("ad_config").getStringSet("ad_video_url")
        // An exact match with a recorded path means the video is already cached, so nothing is
        // downloaded.
        for (videoCacheUrl in videoCacheUrls) {
            if (localAdUrl == videoCacheUrl) {
                return
            }
        }
        isExpired(detail)
        // Download only when the ad allows downloading without Wi-Fi or Wi-Fi is connected.
        if (!detail.videoNoWifiDownload && !isWifiConnected) return
        // Started on Main; downloadImage itself switches to the IO dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            downloadImage(detail.videoUrl, localAdUrl)
        }
    }

    /**
     * Downloads imgUrl into cacheDir as md5(imgUrl). A null or empty URL does nothing.
     */
    suspend fun downloadImage(imgUrl: String?, localAdUrl: String) {
        withContext(Dispatchers.IO) {
            if (!TextUtils.isEmpty(imgUrl)) {
                NetHelper.getInstance().downLoadFile()
                    .fileName(Kits.Md5Utils.md5(imgUrl))
                    .dir(cacheDir)
                    .url(imgUrl)
                    .buildEvent()
                    .backOnMain(false)
                    .downLoad(object : DownloadProgressCallback() {
                        // localAdUrl is passed to saveVideoUrl only after the download completes.
                        override fun onComplete() {
                            super.onComplete()
                            saveVideoUrl(localAdUrl)
                        }
                    })
            }
        }
    }

}
