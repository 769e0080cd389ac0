/*
 * Share settings for a course: app channel and version, the mini program's username and path,
 * original titles and covers for on-demand and replay, and the courses covered.
 */
package business.video.view.dialog.share.model

import uniform.custom.kt.noarg.NoArg

@NoArg
data class XpageShareCourseEntity(
    /**所属渠道*/
    var app_channel: String,
    /**app版本号*/
    var app_version: String,
    /**小程序原始id*/
    var mini_username: String,
    /**小程序路径*/
    var mini_path: String,
    /**点播原始标题*/
    var live_mini_title: String,
    /**点播原始封面*/
    var live_mini_img: String,
    /**回播原始标题*/
    var replay_mini_title: String,
    /**回播原始封面*/
    var replay_mini_img: String,
    /**课程信息*/
    var course: List<Course>
)
