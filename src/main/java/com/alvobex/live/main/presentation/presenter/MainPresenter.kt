package com.alvobex.live.main.presentation.presenter

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.component.XlogManager
import com.alvobex.live.main.usecase.CommonResultUseCase
import com.alvobex.live.main.usecase.OperationMessageUseCase
import com.alvobex.live.main.usecase.UpdateDialogUseCase
import com.alvobex.live.main.presentation.contract.PresenterView
import component.struct.usecase.UseCase
import component.struct.usecase.UseCaseRunner
import service.interfaces.zwwl.ZwwlServiceTransfer
import zwwl.business.mine.data.model.SelectCourseConfig

class MainPresenter(
    var view: PresenterView? = null,

    private val executor: UseCaseRunner? = null,
    private val versionUseCase: UpdateDialogUseCase? = null,
    private val dialogUseCase: CommonResultUseCase? = null,
    private val operationUseCase: OperationMessageUseCase? = null

) {
    // 强制更新
    private val typeForce = 3

    // 弹窗更新
    private val typeDialog = 2

    // 通知更新
    private val typeNotice = 1

    fun checkUpdate(haveNewVersion: String, isForceUpdate: String) {
        executor?.let {
            it.execute(versionUseCase, UpdateDialogUseCase.UpdateRequest(haveNewVersion, isForceUpdate), object : UseCase.UseCaseCallback<UpdateDialogUseCase.UpdateResponse> {
                override fun onSuccess(response: UpdateDialogUseCase.UpdateResponse?) {
                    val entity = response?.result
                    val dialogEntity = response?.result
                    val type = entity?.type
                    if (null != type) {
                        when (type) {
                            typeForce,
                            typeNotice -> {
                                // 强制更新 直接跳转更新页面
                                ARouter.getInstance().build("/update/force").navigation(component.toolkit.utils.App.getInstance().app)
                            }
                            typeDialog -> {
                                view?.showCommonDialog(dialogEntity)
                                fetchDialog(entity!!.id)
                            }
                            else -> {
                            }
                        }
                    }
                }

                override fun onError(exception: Exception?) {
                    view?.showMessage(exception?.message)
                }
            })
        }
    }

    private inner class ClearViewAction : () -> Unit {
        override fun invoke() {
            view = null
        }
    }

    class NoOpCallback : UseCase.UseCaseCallback<CommonResultUseCase.CommonResultResponse> {
        override fun onSuccess(response: CommonResultUseCase.CommonResultResponse?) {

        }

        override fun onError(exception: Exception) {
        }
    }

    fun fetchDialog(id: String?) {
        executor?.execute(dialogUseCase, CommonResultUseCase.CommonResultRequest(id), NoOpCallback())
    }

    fun fetchOperationMessage(id: String?) {
        executor?.execute(operationUseCase, OperationMessageUseCase.OperationMessageRequest(id), object : UseCase.UseCaseCallback<OperationMessageUseCase.OperationMessageResponse> {
            override fun onSuccess(response: OperationMessageUseCase.OperationMessageResponse?) {
                view?.showOperationMessage(response?.result)
            }

            override fun onError(exception: Exception) {
                view?.showErrorMessage(exception.message)
            }
        })
    }


    fun isCourseEnabled(): Boolean {
        val conf = loadSelectCourseConfig()
        return conf != null && conf.show != 0 && !TextUtils.isEmpty(conf.course_url)
    }

    fun getCourseUrl(): String {
        val conf = loadSelectCourseConfig()
        return if (conf != null) conf.course_url else "http://course.example"
    }

    private fun loadSelectCourseConfig(): SelectCourseConfig? {
        val service = ZwwlServiceTransfer.`$`().getiConfig()
        if (service != null) {
            val json = service.getConfig("dszbk_android_doushen_course_config")
            try {
                return JSON.parseObject(json, SelectCourseConfig::class.java)
            } catch (e: Exception) {
                XlogManager.error(SelectCourseConfig::class.java.simpleName, e.toString())
            }
        }
        return null
    }
}
