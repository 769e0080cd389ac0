/*
 * Serializable data class holding five mutable values: one integer flag and four strings.
 */
package com.alvobex.live.main.data.model

import java.io.Serializable

import uniform.custom.kt.noarg.NoArg

@NoArg
data class DeflectorEntity(
        var config_open: Int,
        var update_msg: String,
        var dsjy_name: String,
        var dsjy_hd_name: String,
        var app_ver: String
) : Serializable
