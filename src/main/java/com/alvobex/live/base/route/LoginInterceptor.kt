/*
 * Gates ARouter navigation on login. process looks for a check_login flag in a route's URI query
 * or extras. When the passport session or the stored student is missing, it saves the target,
 * starts login or a student refresh tagged 5242881, and interrupts the route. onEvent, subscribed
 * in init, replays the saved target once an event of type 393219 carries that same value.
 */
package com.alvobex.live.base.route

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.alvobex.live.main.presentation.view.activity.MainActivity
import com.alvobex.passportservicecontainer.UserSessionManager
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import uniform.custom.stack.ActivityStack

/**
 * 登录控制
 */
@Interceptor(priority = 1, name = "login")
class LoginInterceptor : IInterceptor, EventListener {

    /**
     * 需要处理登录请求地址
     */
    private var pendingUri: Uri? = null
    /**
     * Path and cloned extras of the last route flagged through extras; onEvent uses them only
     * while pendingUri is null.
     */
    private var pendingPath: String? = null
    private var pendingExtras: Bundle? = null
    private val loginValue = "1";

    override fun init(context: Context?) {
        // Without this subscription onEvent never runs, and an interrupted route is never resumed.
        EventDispatcher.getInstance().register(393219, this)
    }


    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        // Resolves the postcard's route data before its uri, extras and path are read.
        LogisticsCenter.completion(postcard)
        val uri = postcard?.uri
        val bundle = postcard?.extras

        // 检查当前请求的URI是否需要登录拦截
        if (uri != null) {
            // Only the literal "1" triggers the check; ?check_login=0 or a missing parameter falls
            // through to the extras check.
            val openUrl = uri.getQueryParameter("check_login")
            if (loginValue == openUrl) {
                // Not logged in: keep the URI for replay, request login tagged 5242881 and stop
                // this navigation.
                if (!UserSessionManager.instance.isPassportLoggedIn()) {
                    pendingUri = uri
                    UserSessionManager.instance.setPassportLoginState(true, 5242881)
                    callback?.onInterrupt(Throwable("未登陆"))
                    return
                }else{
                    // Logged in but no stored student: refresh it under the same tag and stop, so
                    // the route resumes after the refresh event.
                    if(!UserSessionManager.instance.isStudentStored()){
                        pendingUri = uri
                        UserSessionManager.instance.refreshStudent(5242881)
                        callback?.onInterrupt(Throwable("没有用户信息"))
                        return
                    }
                }
            }
        }

        // 检查Extras是否包含登录拦截参数
        bundle?.let {
            val checkLogin = it.getString("check_login")
            // The key is read both as a String and as an Int, so "1" or any non-zero Int flags the
            // route; an Int 2 passes, while a String "2" does not.
            val checkInt = it.getInt("check_login", 0)
            if (loginValue == checkLogin || checkInt != 0) {
                // Saved before the login checks, so even a route that continues overwrites the
                // pending target; pendingUri is cleared so onEvent takes the path branch.
                pendingExtras = (it.clone() as Bundle)
                pendingPath = postcard?.path
                pendingUri = null

                if (!UserSessionManager.instance.isPassportLoggedIn()) {
                    UserSessionManager.instance.setPassportLoginState(true, 5242881)
                    callback?.onInterrupt(Throwable("未登录"))
                    return
                }else{
                    if(!UserSessionManager.instance.isStudentStored()){
                        UserSessionManager.instance.refreshStudent(5242881)
                        callback?.onInterrupt(Throwable("没有用户信息"))
                        return
                    }
                }
            }
        }
        // 未命中拦截规则，正常放行路由
        callback?.onContinue(postcard)
    }

    override fun onEvent(event: Event?) {
        event?.apply {
            if (type == 393219) {
                if(data == 5242881){
                    // Opens /root/page first when MainActivity is not on the stack, so the
                    // replayed route is launched after it.
                    if (!ActivityStack.getInstance()
                            .hasActivity(com.alvobex.live.main.presentation.view.activity.MainActivity::class.java)
                    ) {
                        ARouter.getInstance().build("/root/page").navigation()
                    }
                    if (pendingUri != null) {
                        ARouter.getInstance().build(pendingUri)
                            .navigation()
                    } else if (!TextUtils.isEmpty(pendingPath)) {
                        ARouter.getInstance().build(pendingPath).with(pendingExtras)
                            .navigation()
                    }
                }
            }
        }
    }
}
