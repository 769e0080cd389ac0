/*
 * Turns an UpdateRequest's two version flags into a checkVersion call on MainRepository. The
 * returned CommonDialogEntity comes back inside UpdateResponse through useCaseCallback, or the
 * error is forwarded.
 */
package com.alvobex.live.main.usecase

import com.alvobex.live.main.data.source.MainRepository
import com.alvobex.live.main.data.model.CommonDialogEntity
import com.alvobex.live.main.data.remote.MainApi.CommonDialogCallback
import component.struct.usecase.UseCase

/**
 * 获取main 需要弹出的dialog
 */
class UpdateDialogUseCase(private val useCase: MainRepository?) : UseCase<UseCase.UseCaseRequestValues, UpdateDialogUseCase.UpdateResponse>() {
    /**
     * Both fields are non-null, though checkVersion accepts nulls; they turn into null only when
     * the request itself is null.
     */
    class UpdateRequest(val haveNewVersion: String, val isForceUpdate: String) : UseCaseRequestValues

    class UpdateResponse(
        val result: CommonDialogEntity?
    ) : UseCaseResponseValue

    override fun executeUseCase(request: UseCaseRequestValues?) {
        // Any other request type throws ClassCastException at this cast.
        checkUpdate(request as UpdateRequest?)
    }

    protected fun checkUpdate(request: UpdateRequest?) {
        // With a null repository no check runs and neither callback fires.
        useCase?.checkVersion(request?.haveNewVersion, request?.isForceUpdate, object : CommonDialogCallback{
            override fun onSuccess(response: CommonDialogEntity?) {
                val updateResponse = UpdateResponse(response)
                useCaseCallback.onSuccess(updateResponse)
            }

            override fun onError(exception: java.lang.Exception?) {
                useCaseCallback.onError(exception)
            }

        })
    }
}
