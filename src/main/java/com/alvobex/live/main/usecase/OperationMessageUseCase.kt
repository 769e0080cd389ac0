/*
 * Fetches an operation message as a UseCase. The id from OperationMessageRequest goes to
 * MainRepository, and the returned entity comes back wrapped in OperationMessageResponse through
 * useCaseCallback, or the exception is forwarded unchanged.
 */
package com.alvobex.live.main.usecase

import com.alvobex.live.main.data.source.MainRepository
import com.alvobex.live.main.data.model.OperationMessageEntity
import com.alvobex.live.main.data.remote.MainApi.OperationMessageCallback
import component.struct.usecase.UseCase

class OperationMessageUseCase(private val useCase: MainRepository?) : UseCase<UseCase.UseCaseRequestValues, OperationMessageUseCase.OperationMessageResponse>() {
    class OperationMessageRequest(val id: String?) : UseCaseRequestValues

    class OperationMessageResponse(val result: OperationMessageEntity?) : UseCaseResponseValue

    override fun executeUseCase(request: UseCaseRequestValues?) {
        // A request of another type throws ClassCastException here; null is allowed and results in
        // a null id.
        fetchOperationMessage(request as OperationMessageRequest?)
    }

    protected fun fetchOperationMessage(request: OperationMessageRequest?) {
        // Does nothing when the repository is null, leaving the caller without any callback.
        useCase?.fetchOperationMessage(request?.id,object :OperationMessageCallback{
            override fun onSuccess(response: OperationMessageEntity?) {
                // A null response is still wrapped, so receivers must check result for null.
                val operationMessageResponse = OperationMessageResponse(response)
                useCaseCallback.onSuccess(operationMessageResponse)
            }

            override fun onError(exception: java.lang.Exception?) {
                useCaseCallback.onError(exception)
            }

        })
    }
}
