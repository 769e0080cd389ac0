/*
 * Keeps one ad callback listener and a delayed background check. scheduleBackgroundCheck loads the
 * ad entity and detail, then posts AdCheckTask after the configured number of seconds. The task
 * sets pending when the listener's current ad URL is not in its image list. cancelPendingAd drops
 * queued tasks and, if pending was set, reports the ad as closed and clears the flag. The notify
 * and open methods pass events to the listener on the main dispatcher.
 */
package component.ad.manager

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import component.ad.callback.AdCallBackListener
import component.ad.utils.getValidDetail
import component.ad.utils.isDetailApplicable
import component.ad.utils.loadAdEntity
import component.event.Event
import component.event.EventDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AdManager: 用于处理广告展示、回调、前后台检测及事件上报
 */
object AdManager {

    private val handler = Handler()
    /**
     * Only AdCheckTask sets this and only cancelPendingAd clears it, so onAdClosed fires at most
     * once for each flagged check.
     */
    private var pending = false
    private var callbackListener: AdCallBackListener? = null
    private val scope = MainScope()  // 使用 MainScope 自动管理协程

    /**
     * 设置广告回调监听
     */
    fun setCallbackListener(callBackListener: AdCallBackListener) {
        // Replaces any earlier listener, and AdCheckTask reads whichever listener is current when
        // it runs.
        callbackListener = callBackListener
    }

    /**
     * 检查是否存在回调监听
     */
    fun hasCallbackListener(): Boolean {
        return callbackListener != null
    }

    /**
     * 通知广告展示完成
     */
    fun notifyAdShown() {
        // With no listener the event is dropped; the listener is captured here, so a later
        // setCallbackListener does not redirect this event.
        callbackListener?.let { listener ->
            scope.launch {
                withContext(Dispatchers.Main) {
                    listener.onAdShown()
                }
            }
        }
    }

    /**
     * 通知广告隐藏
     */
    fun notifyAdHidden() {
        callbackListener?.let { listener ->
            scope.launch {
                withContext(Dispatchers.Main) {
                    // A hidden ad is reported to the listener as skipped.
                    listener.onAdSkipped()
                }
            }
        }
    }

    /**
     * 点击广告后跳转到相应的页面
     */
    fun openAd(adActivity: AppCompatActivity, adUrl: String) {
        callbackListener?.let { listener ->
            scope.launch {
                withContext(Dispatchers.Main) {
                    listener.onAdClicked(adActivity, adUrl)  // 注意：UI 更新放在主线程
                }
            }
        }
    }

    /**
     * 跟踪广告事件
     */
    fun trackAdEvent() {
        // 触发广告事件
        EventDispatcher.getInstance().post(Event(150994944, ""))
    }

    /**
     * 取消广告
     */
    fun cancelPendingAd() {
        // Null removes every queued callback on this handler, so a cancel before the delay ends
        // stops AdCheckTask from running at all.
        handler.removeCallbacksAndMessages(null)
        if (pending) {
            callbackListener?.onAdClosed()
            pending = false
        }
    }

    /**
     * 安排后台检查
     */
    fun scheduleBackgroundCheck() {
        val entity = loadAdEntity() ?: return // 确保 entity 非空

        val detail = getValidDetail(entity) ?: return // 确保 detail 非空

        if (isDetailApplicable(detail) && detail.backgroundSeconds > 0) {
            // Seconds become milliseconds as Long, e.g. 5 gives 5000 ms; each call posts another
            // task.
            handler.postDelayed(AdCheckTask, detail.backgroundSeconds * 1000L)
        }
    }

    /**
     * 广告检查任务
     */
    private object AdCheckTask : Runnable {
        override fun run() {
            val adUrl = callbackListener?.getAdUrl()
            // Null when there is no listener or no image list, which the check below does not
            // treat as pending.
            val contained = callbackListener?.getAdImages()?.contains(adUrl)

            // 广告URL不在广告图片中时标记为待处理
            if (adUrl != null && contained != null && !contained) {
                // E.g. URL "a" with images ["b"] sets the flag.
                pending = true
            }
        }
    }
}
