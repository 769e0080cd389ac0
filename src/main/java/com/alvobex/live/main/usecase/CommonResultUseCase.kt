/*
 * Runs a common-result lookup as a UseCase. executeUseCase casts the request to
 * CommonResultRequest and passes its id to MainRepository. The entity comes back wrapped in
 * CommonResultResponse through the inherited useCaseCallback, or the error is forwarded there.
 */
package com.alvobex.live.main.usecase

import com.alvobex.live.main.data.source.MainRepository
import com.alvobex.live.main.data.model.CommonResultEntity
import com.alvobex.live.main.data.remote.MainApi.CommonResultCallback
import component.struct.usecase.UseCase

class CommonResultUseCase(private val useCase: MainRepository?) : UseCase<UseCase.UseCaseRequestValues, CommonResultUseCase.CommonResultResponse>() {
    class CommonResultRequest(val id: String?) : UseCaseRequestValues

    class CommonResultResponse(
        val result: CommonResultEntity?
    ) : UseCaseResponseValue

    override fun executeUseCase(request: UseCaseRequestValues?) {
        // Any other UseCaseRequestValues type makes this cast throw ClassCastException; a null
        // request passes and sends a null id.
        fetchCommonResult(request as CommonResultRequest?)
    }

    protected fun fetchCommonResult(request: CommonResultRequest?) {
        // With a null repository nothing is requested and useCaseCallback is never called.
        useCase?.fetchCommonResult(request?.id, object : CommonResultCallback{
            override fun onSuccess(response: CommonResultEntity?) {
                val commonResultResponse = CommonResultResponse(response)
                useCaseCallback.onSuccess(commonResultResponse)
            }

            override fun onError(exception: java.lang.Exception?) {
                useCaseCallback.onError(exception)
            }

        })
    }
}
