package business.video.config

import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes
import service.interfaces.zwwl.ZwwlServiceTransfer
import uniform.custom.utils.JsonUtils

object VideoHideConfig {

    /** The object itself under the name the replay page reads. */
    @JvmField
    val instance: VideoHideConfig = this

    /** Whether the live room keeps the cast button hidden (config hide_live_tv_play). */
    object LiveRoleChecker {
        @JvmStatic
        fun shouldKeepPlayer(): Boolean = isHideLiveTvPlay()
    }

    fun isHideLiveTvPlay(): Boolean {
        try {
            var config = JsonUtils.fromJson(ZwwlServiceTransfer.`$`().getiConfig().getConfig("dszbk_base_config"), XPageIdentifyTimes::class.java)
            return config.hide_live_tv_play
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun isHideReplayTvPlay(): Boolean {
        try {
            var config = JsonUtils.fromJson(ZwwlServiceTransfer.`$`().getiConfig().getConfig("dszbk_base_config"), XPageIdentifyTimes::class.java)
            return config.hide_replay_tv_play
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false;
    }


}
