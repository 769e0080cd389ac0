/*
 * Models the ad configuration read through fastjson: a list of Detail entries, each carrying
 * timing, version-list, video and image fields, plus one is_config_open flag for the whole
 * payload. Each Detail nests one Img, and every class overrides toString to spell out its fields
 * for logging.
 */
package component.ad.entity

import com.alibaba.fastjson.annotation.JSONField

import component.ad.kt.noarg.NoArg

/**
 * 广告详情实体类
 */
@NoArg
data class XPageAdEntity(
    var detail: List<Detail>,
) {
    /**
     * Declared outside the constructor, so it starts false and changes only through its setter;
     * the annotation binds that setter to the JSON key is_config_open.
     */
    @set:JSONField(name = "is_config_open")
    var is_config_open: Boolean = false

    /**
     * Written by hand because a data class toString covers only constructor properties, which
     * would drop is_config_open.
     */
    override fun toString(): String {
        return "XPageAdEntity(" +
                "detail=$detail, " +
                "is_config_open=$is_config_open)"
    }

    /**
     * One ad entry; start_time and end_time are Long values, and img nests an Img.
     */
    @NoArg
    data class Detail(
        var backgroundSeconds: Int,
        var channel_id: String,
        var deleteOvertime: Boolean,
        var end_time: Long,
        var img: Img,
        var isFullScreen: Boolean,
        var url: String,
        var seconds: Int,
        var start_time: Long,
        var type: Int,
        var versionNameBlackList: String,
        var versionNameWhiteList: String,
        var videoIsMutePlay: Boolean,
        var videoNoWifiDownload: Boolean,
        var videoUrl: String,
    ) {
        /**
         * Prints all fifteen constructor fields, quoting the String ones so that empty values stay
         * visible.
         */
        override fun toString(): String {
            return "Detail(" +
                    "backgroundSeconds=$backgroundSeconds, " +
                    "channel_id='$channel_id', " +
                    "deleteOvertime=$deleteOvertime, " +
                    "end_time=$end_time, " +
                    "img=$img, " +
                    "isFullScreen=$isFullScreen, " +
                    "url='$url', " +
                    "seconds=$seconds, " +
                    "start_time=$start_time, " +
                    "type=$type, " +
                    "versionNameBlackList='$versionNameBlackList', " +
                    "versionNameWhiteList='$versionNameWhiteList', " +
                    "videoIsMutePlay=$videoIsMutePlay, " +
                    "videoNoWifiDownload=$videoNoWifiDownload, " +
                    "videoUrl='$videoUrl')"
        }
    }

    /**
     * Three strings, nested inside each Detail as its img field.
     */
    @NoArg
    data class Img(
        var img_1_14: String,
        var img_1_16: String,
        var img_1_18: String,
    ) {
        /**
         * Quotes each string so that empty values show as ''.
         */
        override fun toString(): String {
            return "Img(" +
                    "img_1_14='$img_1_14', " +
                    "img_1_16='$img_1_16', " +
                    "img_1_18='$img_1_18')"
        }
    }
}
