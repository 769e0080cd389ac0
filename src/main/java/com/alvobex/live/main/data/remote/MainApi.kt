/*
 * Declares the main screen's three remote calls. Each reports back through its own callback
 * interface: onSuccess gets a nullable entity and onError a nullable exception.
 */
package com.alvobex.live.main.data.remote

import com.alvobex.live.main.data.model.CommonDialogEntity
import com.alvobex.live.main.data.model.CommonResultEntity
import com.alvobex.live.main.data.model.OperationMessageEntity

interface MainApi{

    interface CommonResultCallback{
        fun onSuccess(response: CommonResultEntity?)
        fun onError(exception: Exception?)
    }

    interface OperationMessageCallback{
        fun onSuccess(response: OperationMessageEntity?)
        fun onError(exception: Exception?)
    }

    interface CommonDialogCallback{
        fun onSuccess(response: CommonDialogEntity?)
        fun onError(exception: Exception?)
    }

    /**
     * The callbacks are non-null here, while MainDataSource accepts null; RemoteDataSource bridges
     * the two by passing a fresh adapter on every call.
     */
    fun fetchCommonResult(id:String?,setCallback: CommonResultCallback)
    fun fetchOperationMessage(id: String?, setCallback: OperationMessageCallback)
    fun checkVersion(haveNewVersion: String?, isForceUpdate: String?, setCallback: CommonDialogCallback)

    companion object

}
