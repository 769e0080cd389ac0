/*
 * Describes the ad picked for display: media kind, full-screen flag, media uri, display seconds,
 * skip-enable time, route URL and video mute flag.
 */
package component.ad.entity

import component.ad.constants.AdType

data class CurrentAdEntity(
    var adType: AdType,
    var wholeScreen: Boolean,
    var uri: String,
    var seconds: Int,
    var jumpEnableTime: Int,
    var routUrl: String,
    var videoIsMutePlay: Boolean,
) {
    /**
     * Leaves out routUrl and videoIsMutePlay, so logs show only five fields.
     */
    override fun toString(): String {
        return "CurrentAdEntity(" +
                "adType=$adType, " +
                "wholeScreen=$wholeScreen, " +
                "uri='$uri', " +
                "seconds=$seconds, " +
                "jumpEnableTime=$jumpEnableTime" +
                ")"
    }
}
