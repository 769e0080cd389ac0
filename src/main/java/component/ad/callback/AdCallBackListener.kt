package component.ad.callback

import androidx.appcompat.app.AppCompatActivity

/**
 * 广告对外提供的事件
 */
interface AdCallBackListener {
    /**
     * 广告点击跳转
     */
    fun onAdClicked(activity: AppCompatActivity, url: String)

    /**
     * 广告展示完成后的回调
     */
    fun onAdClosed()

    /**
     * 获取广告链接
     * @return 广告链接
     */
    fun getAdUrl(): String

    /**
     * 获取广告图片链接/封面图片
     * @return 图片链接
     */
    fun getAdImages(): List<String>

    /**
     * 广告展示
     */
    fun onAdShown()

    /**
     * 广告跳过后的回调
     */
    fun onAdSkipped()

}
