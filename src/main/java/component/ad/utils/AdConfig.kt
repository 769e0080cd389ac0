/*
 * Reads the stored ad configuration, chooses which ad detail to show and checks whether it fits
 * this app version and channel, then resolves the image or video source to display. loadAdEntity
 * parses the JSON kept in the ad_config preferences. getValidDetail picks a detail by its time
 * window, and isDetailApplicable filters it by content, version lists, channel and a positive
 * duration. resolveDetailSource turns the chosen detail into a path. saveVideoUrl and
 * resolveLocalVideoUrl share the ad_video_url string set, so a saved path is found only if it has
 * the form basePath followed by the md5 of the url.
 */
package component.ad.utils

import component.ad.entity.XPageAdEntity
import component.toolkit.helper.MarketChannelHelper
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import component.toolkit.utils.SPUtils
import android.text.TextUtils
import kotlin.math.abs

fun loadAdEntity(): XPageAdEntity? = run {
    val adJsonText = SPUtils.getInstance("ad_config")
        .getString("ad_content")
    // Any parse failure is swallowed and yields null, so malformed config looks the same to
    // callers as no config.
    try {
        JsonUtils2.parseBean(adJsonText, XPageAdEntity::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun getValidDetail(entity: XPageAdEntity?): XPageAdEntity.Detail? {
    entity ?: return null
    if (!entity.is_config_open) return null

    val details = entity.detail
    if (details.isNullOrEmpty()) return null

    // A detail whose window covers now takes priority; failing that, the first detail scheduled
    // for later is returned, so the result may not be live yet.
    details.firstOrNull { isInValidPeriod(it) }?.also { return it }

    details.firstOrNull { isNotStarted(it) }?.also { return it }

    return null
}

fun isDetailApplicable(detail: XPageAdEntity.Detail?): Boolean {
    if (detail == null) return false
    val hasContent = when (detail.type) {
        1, 2 -> detail.img != null
        3 -> !TextUtils.isEmpty(detail.videoUrl) && "" != detail.videoUrl
        else -> false
    }
    if (!hasContent) return false
    val curVersionName = Kits.AppUtils2.getVersionName(App.getInstance().app).toString()
    val curChannelId = MarketChannelHelper.getInstance(App.getInstance().app).channelID
    val whiteList = detail.versionNameWhiteList
    val blackList = detail.versionNameBlackList
    // A non-empty white list overrides the black list: the version must appear in it, and the
    // black list is then ignored. Checks are text containment, so version 1.2 also matches a list
    // holding 1.2.3.
    when {
        TextUtils.isEmpty(whiteList) -> {
            if (!TextUtils.isEmpty(blackList) && blackList.contains(curVersionName)) {
                return false
            }
        }
        !whiteList.contains(curVersionName) -> return false
    }
    return detail.channel_id.contains(curChannelId) && detail.seconds > 0
}

fun isNotStarted(detail: XPageAdEntity.Detail): Boolean {
    // Video details never count as not started, so getValidDetail's fallback can only return a
    // future image detail.
    if (detail.type == 3) {
        LogUtils.d("detail无效返回false")
        return false
    }
    // Times are compared in epoch seconds, so start_time and end_time must be stored in seconds,
    // not milliseconds.
    val currentTime = System.currentTimeMillis() / 1000
    return currentTime < detail.start_time
}

fun isExpired(detail: XPageAdEntity.Detail): Boolean {
    val currentTime = System.currentTimeMillis() / 1000
    return currentTime > detail.end_time
}

fun isInValidPeriod(adConfigEntity: XPageAdEntity.Detail): Boolean {
    val currentTime = System.currentTimeMillis() / 1000
    LogUtils.d("时间 = 当前时间 = $currentTime")
    LogUtils.d("时间 = 生效时间 = ${adConfigEntity.start_time}")
    LogUtils.d("时间 = 结束时间 = ${adConfigEntity.end_time}")
    // Both ends are inclusive; if end_time is before start_time the range is empty and this
    // returns false.
    return if (currentTime in adConfigEntity.start_time..adConfigEntity.end_time) {
        LogUtils.d("时间 = 有效期内 返回 = true")
        true
    } else {
        LogUtils.d("时间 = 过期 返回 = false")
        false
    }
}

// Picks the image whose aspect ratio is closest to the usable screen area
fun pickImageByRatio(images: XPageAdEntity.Img): String {
    val screenWidth = Kits.DisplayUtils.getScreenWidth(App.getInstance().app).toDouble()
    // The screen height loses 120 dp before the ratio is taken. For example, a width of 1080 px
    // over 1980 px gives 0.545, whose distances are 0.169, 0.080 and 0.011, so img_1_18 is chosen.
    val screenHeight = (Kits.DisplayUtils.getScreenHeight(App.getInstance().app) - Kits.DisplayUtils.dpToPx(120f)).toDouble()
    val screenRatio = screenWidth / screenHeight

    val ratios = mapOf(
        "1:1.4" to abs(screenRatio - 0.714),
        "1:1.6" to abs(screenRatio - 0.625),
        "1:1.8" to abs(screenRatio - 0.556)
    )

    return when (ratios.entries.sortedBy { it.value }.first().key) {
        "1:1.8" -> images.img_1_18
        "1:1.6" -> images.img_1_16
        "1:1.4" -> images.img_1_14
        else -> images.img_1_16
    }
}

/**
 * Types 1 and 2 use the image set and type 3 the video; any other type yields an empty string.
 */
fun resolveDetailSource(item: XPageAdEntity.Detail, basePath: String): String = when (item.type) {
    1, 2 -> pickImageByRatio(item.img)
    3 -> resolveLocalVideoUrl(item.videoUrl, basePath)
    else -> ""
}

// Returns the cached local copy of the video if one was saved, otherwise the original url
fun resolveLocalVideoUrl(url: String, basePath: String): String {
    val cachedUrls = SPUtils.getInstance("ad_config").getStringSet("ad_video_url")
    // Only an exact match of basePath followed by the md5 of the url counts; otherwise the remote
    // url is returned unchanged.
    val match = cachedUrls.find { it == "$basePath${Kits.Md5Utils.md5(url)}" }.orEmpty()
    return if (match != "") match else url
}

fun saveVideoUrl(localAdUrl: String) {
    val saveAdUrlList = SPUtils.getInstance("ad_config").getStringSet("ad_video_url")
    // Builds a new insertion-ordered set from the stored entries plus the new path, so re-saving a
    // path adds no duplicate.
    val set: MutableSet<String> = LinkedHashSet()
    set.addAll(saveAdUrlList)
    set.add(localAdUrl)
    SPUtils.getInstance("ad_config").putSetString("ad_video_url", set)
}
