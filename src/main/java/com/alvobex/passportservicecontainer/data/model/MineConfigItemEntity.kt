/*
 * Holds one entry of the my_item_config_android list inside XPageIdentifyTimes.
 */
package com.alvobex.passportservicecontainer.data.model

import java.io.Serializable

import component.ad.kt.noarg.NoArg

/**
 * All fields are mutable vars, so an entry can be changed after it is built.
 */
@NoArg
data class MineConfigItemEntity(
        var id: String,
        var if_show: Int,
        var guest_show: Int,
        var index: Int,
        var title: String,
        var sub_title : String,
        var icon: String,
        var url: String,
        var icon_local_id: Int
) : Serializable
