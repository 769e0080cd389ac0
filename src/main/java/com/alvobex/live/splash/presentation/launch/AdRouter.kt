@file:JvmName("AdRouter")

package com.alvobex.live.splash.presentation.launch

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import component.toolkit.utils.LogUtils
import service.interfaces.ServiceTransfer
import service.interfaces.zwwl.IXpageConfigService
import service.interfaces.zwwl.ZwwlServiceTransfer

//获取广告启动配置表
fun getAdConfig(): String {
    //获取广告配置表
    val iConfig: IXpageConfigService? = ZwwlServiceTransfer.`$`().getiConfig()
    val config: String? = iConfig?.getConfig("dszbk_android_doushen_launchad_config_new")
    LogUtils.d("===热修复===getXPageAd===iConfig====$iConfig")
    LogUtils.d("===热修复===getXPageAd===config====$config")
    return config ?: ""
}

//打开广告页
fun openAdPage(activity: AppCompatActivity, url: String) {
    ARouter.getInstance().build("/root/page")
        .navigation(activity, object : NavigationCallback {
            override fun onFound(postcard: Postcard) {

            }

            override fun onLost(postcard: Postcard) {

            }

            override fun onArrival(postcard: Postcard) {
                ServiceTransfer.`$`().getRouter().route(activity, url)
                activity.finish()
            }

            override fun onInterrupt(postcard: Postcard) {
            }
        })
}
