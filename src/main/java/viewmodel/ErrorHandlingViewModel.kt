/*
 * Exposes loading and load-state LiveData and turns exceptions from suspended work into a toast
 * plus an optional mapped exception. launchSafely runs a block inside coroutineScope and sends
 * cancellation to its cancel callback. Every other Exception goes through mapError. ZwwlException
 * codes 401 and 403 post an EventDispatcher event and yield null. Everything else goes to
 * toastAndMapError, which shows a toast and wraps known network and parsing failures in a
 * ZwwlException with a fixed code and message.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONException
import component.event.Event
import component.event.EventDispatcher
import component.net.exception.NetWorkException
import component.toolkit.utils.ToastUtils
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import org.apache.http.conn.ConnectTimeoutException
import service.net.exception.ZwwlException
import uniform.custom.base.status.LoadState

open class ErrorHandlingViewModel : ViewModel() {

    //loading
    val loading = MutableLiveData<Boolean>()

    //loadState
    val loadState = MutableLiveData<LoadState>()

    /**
     * 处理错误信息
     * @param exception Exception
     * @return Exception?
     */
    private fun mapError(exception: Exception): Exception? {
        // ZwwlException goes to code-based handling first, and every other type goes straight to
        // the toast mapping.
        return if (exception is ZwwlException) {
            mapServiceError(exception)
        } else {
            toastAndMapError(exception)
        }
    }

    /**
     * 处理服务错误
     * @param exception ZwwlException
     * @return Exception?
     */
    private fun mapServiceError(exception: ZwwlException): Exception? {
        //使token失效的错误
        return when (exception.code) {
            403, 401 -> {
                // Returning null makes launchSafely skip the error callback, and no toast is shown
                // for these two codes.
                EventDispatcher.getInstance().post(Event(23, null))
                null
            }
            else -> toastAndMapError(exception)
        }
    }

    /**
     * 弹吐丝，返回指定错误
     * @param exception Exception
     * @return Exception
     */
    private fun toastAndMapError(exception: Exception): Exception {
        // Starts as the original exception, so the else branch returns it unchanged.
        var tException: Exception = exception
        when (exception) {
            is SocketTimeoutException -> {
                tException = ZwwlException(102, "网络连接超时")
                ToastUtils.t("网络连接超时")
            }
            is ConnectTimeoutException -> {
                tException = ZwwlException(102, "网络连接超时")
                ToastUtils.t("网络连接超时")
            }
            is NetWorkException -> {
                tException = ZwwlException(103, "服务器异常")
                ToastUtils.t("服务器异常")
            }
            is SocketException -> {
                tException = ZwwlException(103, "您的网络已断开")
                ToastUtils.t("您的网络已断开")
            }
            is JSONException -> {
                tException = ZwwlException(104, "解析出错")
                ToastUtils.t("解析出错")
            }
            is UnknownHostException,
            is ConnectException -> {
                tException = ZwwlException(101, "网络异常")
                ToastUtils.t("网络异常")
            }
            else -> {
                // Unlisted types, including a ZwwlException whose code is not 401 or 403, are
                // toasted as their toString() text.
                ToastUtils.t(exception.toString())
            }
        }
        return tException
    }

    private suspend fun runBlock(block: suspend () -> Unit) = coroutineScope {
        block()
    }

    /**
     * 安全的运行协程
     * @param block 要执行的挂起代码
     * @param cancel 协程被取消时的回调
     * @param error 其他错误经处理后的回调
     */
    private suspend fun launchSafely(
        block: suspend () -> Unit,
        cancel: (suspend (CancellationException) -> Unit)? = null,
        error: (suspend (Exception) -> Unit)? = null
    ): Unit = coroutineScope<Unit> {
        try {
            block()
        } catch (e: Exception) {
            // Cancellation is checked before mapping, so it never produces a toast; with no cancel
            // callback it is swallowed.
            if (e is CancellationException) {
                cancel?.invoke(e)
            } else {
                // The error callback runs only when mapError returns non-null, so it never sees
                // the 401 and 403 cases.
                mapError(e)?.let { error?.invoke(it) }
            }
        }
    }

}
