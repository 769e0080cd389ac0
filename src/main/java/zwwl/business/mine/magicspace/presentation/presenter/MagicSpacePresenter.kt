/*
 * Presenter that asks the magic-space use case for the current student's data through the injected
 * runner, then passes the response's space to the optional callback. The request and the callback
 * object are built on each call, so repeated calls start independent requests.
 */
package zwwl.business.mine.magicspace.presentation.presenter

import com.alvobex.passportservicecontainer.UserSessionManager
import component.struct.usecase.UseCase
import component.struct.usecase.UseCaseRunner
import zwwl.business.mine.magicspace.presentation.provider.callback.SpaceResultCallback
import zwwl.business.mine.magicspace.usecase2.MagicSpaceUseCase

class MagicSpacePresenter(
    private val magicSpaceCase: MagicSpaceUseCase,
    private val userCaseHandler: UseCaseRunner,
    private val callback: SpaceResultCallback?
) {


    // 请求当前学员的数据，成功后交给回调
    fun requestMagicSpace() {

        // The student id is read from the session when the call is made, so each request targets
        // whichever student is current at that moment.
        this.userCaseHandler.execute(this@MagicSpacePresenter.magicSpaceCase, MagicSpaceUseCase.SpaceRequest(UserSessionManager.currentStudentId),
                object :UseCase.UseCaseCallback<MagicSpaceUseCase.SpaceResponse>{

                    override fun onSuccess(response: MagicSpaceUseCase.SpaceResponse) {

                    // With a null callback, the result is dropped.
                    callback?.onSuccess(response.space)
                }

                override fun onError(exception: Exception) {

            }
        })
    }


}
