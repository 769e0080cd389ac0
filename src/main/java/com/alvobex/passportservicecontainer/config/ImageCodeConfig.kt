package com.alvobex.passportservicecontainer.config

import com.alvobex.passportservicecontainer.data.model.XPageIdentifyTimes

import service.interfaces.zwwl.ZwwlServiceTransfer

import uniform.custom.utils.JsonUtils

object ImageCodeConfig {

    fun loadIgnoreImageCodeCount(): Int {
        try {
            val config = ZwwlServiceTransfer.`$`().getiConfig().getConfig("dszbk_base_config")
            return JsonUtils.fromJson(config, XPageIdentifyTimes::class.java).ignore_image_code_count
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
