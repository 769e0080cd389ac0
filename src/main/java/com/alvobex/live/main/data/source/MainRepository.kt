/*
 * Forwards each call unchanged to the MainDataSource given at construction, such as
 * RemoteDataSource, giving the use cases one entry point.
 */
package com.alvobex.live.main.data.source

import com.alvobex.live.main.data.remote.MainApi.CommonDialogCallback
import com.alvobex.live.main.data.remote.MainApi.CommonResultCallback
import com.alvobex.live.main.data.remote.MainApi.OperationMessageCallback

class MainRepository(private val mainDataSource: MainDataSource) : MainDataSource {
    /**
     * A null callback is passed through as is; what happens to it depends on the wrapped source.
     */
    override fun checkVersion(haveNewVersion: String?, isForceUpdate: String?, setCallback: CommonDialogCallback?) {
        mainDataSource.checkVersion(haveNewVersion, isForceUpdate, setCallback)
    }

    override fun fetchCommonResult(id: String?, setCallback: CommonResultCallback?) {
        mainDataSource.fetchCommonResult(id, setCallback)
    }

    override fun fetchOperationMessage(id: String?, setCallback: OperationMessageCallback?) {
        mainDataSource.fetchOperationMessage(id, setCallback)
    }

}
