/*
 * Implements MainDataSource on top of a MainApi. Each call wraps the caller's nullable callback in
 * an adapter and hands that to the API. The adapter forwards the result unchanged, or drops it
 * when the wrapped callback is null, so MainApi always receives a non-null callback.
 */
package com.alvobex.live.main.data.source.remote

import com.alvobex.live.main.data.source.MainDataSource
import com.alvobex.live.main.data.model.CommonDialogEntity
import com.alvobex.live.main.data.model.CommonResultEntity
import com.alvobex.live.main.data.model.OperationMessageEntity
import com.alvobex.live.main.data.remote.MainApi
import com.alvobex.live.main.data.remote.MainApi.CommonDialogCallback
import com.alvobex.live.main.data.remote.MainApi.CommonResultCallback
import com.alvobex.live.main.data.remote.MainApi.OperationMessageCallback

class RemoteDataSource (private val restApi: MainApi) : MainDataSource {
    override fun checkVersion(haveNewVersion: String?, isForceUpdate: String?, setCallback: CommonDialogCallback?) {
        restApi?.checkVersion(haveNewVersion,isForceUpdate,CommonDialogCallbackAdapter(setCallback))
    }

    override fun fetchCommonResult(id: String?, setCallback: CommonResultCallback?) {
        // A new adapter is built for each call, so overlapping requests keep their own callbacks.
        restApi?.fetchCommonResult(id,CommonResultCallbackAdapter(setCallback))
    }

    override fun fetchOperationMessage(id: String?, setCallback: OperationMessageCallback?) {
        restApi?.fetchOperationMessage(id,OperationMessageCallbackAdapter(setCallback))
    }

    /**
     * Implements the same interface it wraps, adding only the null check on callback.
     */
    class CommonResultCallbackAdapter  (private val callback: CommonResultCallback?) : CommonResultCallback{
        override fun onSuccess(response: CommonResultEntity?) {
            callback?.onSuccess(response)
        }

        /**
         * java.lang.Exception is Kotlin's Exception type, so this overrides MainApi's onError.
         */
        override fun onError(exception: java.lang.Exception?) {
            callback?.onError(exception)
        }

    }

    /**
     * Same null-tolerant forwarding, for operation messages.
     */
    class OperationMessageCallbackAdapter  (private val callback: OperationMessageCallback?) : OperationMessageCallback{
        override fun onSuccess(response: OperationMessageEntity?) {
            callback?.onSuccess(response)
        }

        override fun onError(exception: java.lang.Exception?) {
            callback?.onError(exception)
        }

    }

    /**
     * Same null-tolerant forwarding, for the dialog returned by checkVersion.
     */
    class CommonDialogCallbackAdapter  (private val callback: CommonDialogCallback?) : CommonDialogCallback{
        override fun onSuccess(response: CommonDialogEntity?) {
            callback?.onSuccess(response)
        }

        override fun onError(exception: java.lang.Exception?) {
            callback?.onError(exception)
        }

    }
}
