package com.alvobex.live.splash.presentation.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.alvobex.live.R
import component.toolkit.utils.App
import component.toolkit.utils.LogUtils
import service.interfaces.ServiceTransfer
import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.manager.ScreenManager
import uniform.custom.utils.permission.BasePermissionHandler
import uniform.custom.utils.permission.PermissionNextListener
import uniform.custom.utils.permission.PermissionSettingsListener
import uniform.custom.utils.permission.StoragePermissionHandler

class JumpActivity : BaseAppCompatActivity<BasePermissionHandler>(), PermissionNextListener,
    PermissionSettingsListener {

    private val requestCodePermissionSetting = 100
    private var permissionHandler: StoragePermissionHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlerPermissions.setListener(this)
        if (permissionHandler != null) {
            if (permissionHandler?.checkStorageAndPhone()!!)
                goNextPage()
            else window.setBackgroundDrawableResource(R.drawable.layer_splash)
        }
    }

    override fun getLayout(): Any? {
        return null
    }

    override fun createHandlerPermissions(): BasePermissionHandler {
        return permissionHandler ?: StoragePermissionHandler(this).also {
            permissionHandler = it
        }
    }

    private fun goNextPage() {
        val intent: Intent? = this.intent
        val uri: Uri? = intent?.data
        val obtainParams: String? =
            uri?.getQueryParameter("params")
        LogUtils.e("jdoe: $obtainParams")
        if (obtainParams.isNullOrEmpty()) {
            if (ScreenManager.getInstance()
                    .getPreviousActivity() == null
            )
                ARouter.getInstance().build("/splash/page")
                    .navigation()
        } else {
            ServiceTransfer.`$`().getRouter()
                .route(App.getInstance().app, obtainParams)
        }
        finish()
    }

    override fun agreeHandlerNext() {
        goNextPage()
    }

    override fun refuseHandlerNext() {
        if (permissionHandler != null) {
            if (permissionHandler!!.checkStoragePermission())
                goNextPage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodePermissionSetting) {
            if (permissionHandler != null) {
                if (permissionHandler!!.checkStoragePermission())
                    goNextPage()
            }
        }
    }

    override fun onSettingsRequested() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivityForResult(intent, requestCodePermissionSetting)
    }
}
