package business.video.config

import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes
import service.interfaces.zwwl.ZwwlServiceTransfer
import uniform.custom.utils.JsonUtils

object VideoHideConfig {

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
