/*
 * Mirrors MainApi's calls but with nullable callbacks, so MainRepository and RemoteDataSource
 * share one contract and the repository can wrap any source.
 */
package com.alvobex.live.main.data.source

import com.alvobex.live.main.data.remote.MainApi.CommonDialogCallback
import com.alvobex.live.main.data.remote.MainApi.CommonResultCallback
import com.alvobex.live.main.data.remote.MainApi.OperationMessageCallback

interface MainDataSource{
    fun fetchCommonResult(id: String?, setCallback: CommonResultCallback?)
    fun fetchOperationMessage(id: String?, setCallback: OperationMessageCallback?)
    fun checkVersion(haveNewVersion: String?, isForceUpdate: String?, setCallback: CommonDialogCallback?)
}
