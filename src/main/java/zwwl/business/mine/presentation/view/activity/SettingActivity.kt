package zwwl.business.mine.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alvobex.passportservicecontainer.UserSessionManager
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import component.toolkit.utils.ToastUtils
import java.io.File
import service.interfaces.ServiceTransfer
import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.CacheUtils
import uniform.custom.utils.FastClickGuard
import uniform.custom.utils.permission.BasePermissionHandler
import uniform.custom.widget.CustomHeaderView
import uniform.custom.widget.ExitDialog
import zwwl.business.mine.R

@Route(path = "/mine/setting")
class SettingActivity : BaseAppCompatActivity<BasePermissionHandler>(), View.OnClickListener, EventListener {

    private var headerView: CustomHeaderView? = null
    private var modifyPhoneLayout: RelativeLayout? = null
    private var modifyPasswordLayout: RelativeLayout? = null

    private lateinit var cancelAccountLayout: RelativeLayout
    private var logoutView: TextView? = null

    /**
     * 退出登录弹窗
     */
    private var exitDialog: ExitDialog? = null

    override fun isSlide() = true

    override fun getLayout(): Any {
        ARouter.getInstance().inject(this)
        return R.layout.activity_setting
    }

    override fun initViews(intent: Intent) {
        super.initViews(intent)
        // 监听登录状态相关事件
        EventDispatcher.getInstance().register(5242880, this)
        EventDispatcher.getInstance().register(5242881, this)
        EventDispatcher.getInstance().register(23, this)

        headerView = findViewById(R.id.custom_header_view)
        headerView?.mTitleCenterTv?.text = resources.getString(R.string.str_setting)

        modifyPhoneLayout = findViewById(R.id.fl_modify_phone)
        modifyPasswordLayout = findViewById(R.id.fl_modify_password)
        logoutView = findViewById(R.id.tv_logout)

        cancelAccountLayout = findViewById(R.id.fl_cancel_account)

        exitDialog = ExitDialog(this).apply {
            setOnItemClickListener(object : ExitDialog.OnItemClickListener {
                override fun onConfirm() {
                    UserSessionManager.resetPassport() //退出登录
                    finish()
                }

                override fun onClose(isClose: Boolean) {


                }
            })
        }


        // 显示用户手机号
        UserSessionManager.userTel?.let {
            findViewById<TextView>(R.id.tv_tel_num)?.text = it; //用户手机号
        }


        // 根据登录状态展示页面
        if ( UserSessionManager.isPassportLoggedIn) {
            showLoggedInViews()
        } else {
            showLoggedOutViews()
        }


    }

    /**
     * Listener集中处理
     */
    override fun initListener() {
        headerView!!.mLeftIv.run { setOnClickListener(this@SettingActivity) }
        modifyPhoneLayout!!.run { setOnClickListener(this@SettingActivity) }
        modifyPasswordLayout!!.run { setOnClickListener(this@SettingActivity) }
        logoutView!!.run { setOnClickListener(this@SettingActivity) }
        findViewById<RelativeLayout>(R.id.my_abount).run { setOnClickListener(this@SettingActivity) }
        findViewById<RelativeLayout>(R.id.jump_score).run { setOnClickListener(this@SettingActivity) }

        cancelAccountLayout.run { setOnClickListener(this@SettingActivity) }
        findViewById<RelativeLayout>(R.id.rl_clean).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickGuard.isFastClick()) {
                    return
                }
                CacheUtils.clearAppCache(this@SettingActivity)

                val targetPath = "/storage/emulated/0/Android/data/$packageName/files/"
                CacheUtils.deleteFile(File(targetPath))
                ToastUtils.showToast(this@SettingActivity, "缓存清理完毕")
            }
        })

    }

    override fun onClick(v: View) {
        when {
            v == headerView!!.mLeftIv -> finish()

            v.id == R.id.my_abount -> {
                if (FastClickGuard.isFastClick()) {
                    return
                }
                ARouter.getInstance().build("/mine/abount").navigation()
            }

            v.id == R.id.jump_score -> {
                openMarket(this)
            }

            // 1.1. 更改手机号
            v == modifyPhoneLayout -> {
                if (FastClickGuard.isFastClick(500)) {
                    return
                }
                if (!UserSessionManager.isPassportLoggedIn) {
                    return
                }

                UserSessionManager.setPassportFlagWithType(true, 5242882)
            }

            // 1.2. 更改密码
            v == modifyPasswordLayout -> {
                if (FastClickGuard.isFastClick(500)) {
                    return
                }

                if (!UserSessionManager.isPassportLoggedIn) {
                    return
                }

                UserSessionManager.setPassportFlagForType(false, 5242882)
            }

            // 1.3. 退出登录
            v == logoutView -> {
                if ( UserSessionManager.isPassportLoggedIn) {
                    showLogoutDialog()
                } else {
                    UserSessionManager.setPassportLoginState(true, 5242882)
                }
            }

            // 跳转注销账号
            v == cancelAccountLayout -> {
                val transfer = ServiceTransfer.`$`()
                val url = transfer.baseApi.buildH5Url("cancellation")
                ARouter.getInstance().build("/webview/normal").withString("url", url).navigation()
            }
        }
    }


    /**
     * 展示退出登录提示弹窗
     */
    private fun showLogoutDialog() {
        exitDialog?.apply {
            setDetailText("确定退出登录?")
            setCloseText("取消")
            setConfirmText("确认")
            setKeepEyeChecked(false)
        } ?: run {
            exitDialog = ExitDialog(this)
            exitDialog?.apply {
                setDetailText("确定退出登录?")
                setCloseText("取消")
                setConfirmText("确认")
                setKeepEyeChecked(false)
            }
        }

        exitDialog?.show()
    }

    /** 前往商店评分 */
    private fun openMarket(context: Context) {
        val marketUrl = "market://details?id=" + context.packageName
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(marketUrl)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            // 没有应用商场
            ToastUtils.showToast(this, "当前应用还没有上传应用市场")
        }
    }

    /**修改手机号 修改密码 退出登录 */
    private fun showLoggedInViews() {
        modifyPhoneLayout?.visibility = View.VISIBLE
        modifyPasswordLayout?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.fl_cancel_account)?.visibility = View.VISIBLE
        logoutView?.text = "退出登录"
    }

    private fun showLoggedOutViews() {
        modifyPhoneLayout?.visibility = View.GONE
        modifyPasswordLayout?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.fl_cancel_account)?.visibility = View.GONE
        logoutView?.text = "立即登录"
    }

    override fun onEvent(event: Event?) {
        val type = event?.type ?: return
        when (type) {
            5242880 -> {
                showLoggedInViews()
            }

            5242881 -> {
                showLoggedOutViews()
            }

            23 -> {
                showLoggedOutViews()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventDispatcher.getInstance().unregister(5242880, this)
        EventDispatcher.getInstance().unregister(5242881, this)
        EventDispatcher.getInstance().unregister(23, this)
    }
}
