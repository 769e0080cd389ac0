/*
 * Saves splash ad settings in the "ad_config" preferences and opens SplashAdActivity, with the
 * ad_hot_start extra set to false for a cold start or true for a hot start.
 */
package component.ad.manager

import android.app.Activity
import android.content.Intent
import component.ad.presentation.view.activity.SplashAdActivity
import component.toolkit.utils.SPUtils

object SplashLauncher {

    /**
     * 设置基础布局ID
     *
     * @param id 基础布局ID
     */
    fun setBaseLayoutId(id: Int) {
        // Saved as an int under base_layout_id.
        SPUtils.getInstance("ad_config").putInt("base_layout_id", id)
    }

    /**
     * 设置广告内容
     *
     * @param content 广告内容
     */
    fun setAdContent(content: String) {
        // Saved under ad_content with putStringRes rather than a plain string write.
        SPUtils.getInstance("ad_config").putStringRes("ad_content", content)
    }

    /**
     * 启动冷启动广告页面
     */
    fun launchSplashColdStart(activity: Activity) {
        // 创建一个Intent并启动SplashAdActivity
        activity.startActivity(Intent(activity, SplashAdActivity::class.java).apply {
            // Both launchers use the caller as the context for the intent.
            putExtra("ad_hot_start", false) // 标记为冷启动
        })
    }

    /**
     * 启动热启动广告页面
     */
    fun launchSplashHotStart(activity: Activity) {
        // 创建一个Intent并启动SplashAdActivity
        activity.startActivity(Intent(activity, SplashAdActivity::class.java).apply {
            putExtra("ad_hot_start", true) // 标记为热启动
        })
    }
}
