package com.alvobex.live.splash.data.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * Launch ad configuration (remote config key "dszbk_android_doushen_launchad_config_new") as the
 * app's own ad dialog reads it. Every property has a default, so fastjson can create it empty.
 */
class AdConfigEntity {

    var detail: List<Detail>? = null

    /**
     * The whole configuration is off unless is_config_open is true.
     */
    @set:JSONField(name = "is_config_open")
    @get:JSONField(name = "is_config_open")
    var isConfigOpen: Boolean = false

    /**
     * One ad entry. Times are in seconds since the epoch; start_ver/end_ver bound the version code
     * and are open when absent.
     */
    class Detail {
        var img: Img? = null
        var start_ver: Int? = null
        var end_ver: Int? = null
        var channel_id: String = ""
        var seconds: Int = 0
        var start_time: Long = 0
        var end_time: Long = 0
        var backgroundSeconds: Int = 0
        var url: String? = null
    }

    /**
     * The ad image for screens of ratio 1:1.4, 1:1.6 and 1:1.8.
     */
    class Img {
        var img_1_14: String = ""
        var img_1_16: String = ""
        var img_1_18: String = ""
    }
}
