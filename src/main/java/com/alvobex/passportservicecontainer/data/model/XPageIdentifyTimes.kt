/*
 * Models the dszbk_base_config JSON that ImageCodeConfig parses; it reads only
 * ignore_image_code_count and returns 0 on any failure.
 */
package com.alvobex.passportservicecontainer.data.model

import java.io.Serializable

import component.ad.kt.noarg.NoArg

/**
 * Each nested MineConfigItemEntity is also Serializable, so the whole object can be serialized.
 */
@NoArg
data class XPageIdentifyTimes(var ignore_image_code_count: Int,
                              var commitment_public_url: String,
                              //回播页隐藏直播tab
                              var hide_live_tv_play: Boolean,
                              //直播页隐藏回播tab
                              var hide_replay_tv_play: Boolean,
                              var my_item_config_android: List<MineConfigItemEntity>) : Serializable
