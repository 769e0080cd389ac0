package zwwl.business.mine.presentation.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import business.interfaces.BusinessTransfer
import business.interfaces.IAppUpdateManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import component.toolkit.utils.App
import service.interfaces.ServiceTransfer
import uniform.custom.activity.BaseAppCompatActivity
import uniform.custom.utils.DeviceInfoUtils
import uniform.custom.utils.ToastUtils2
import uniform.custom.utils.permission.BasePermissionHandler
import uniform.custom.widget.CustomHeaderView
import zwwl.business.mine.R
import zwwl.business.mine.cutstudent.presentation.view.dialog.PasswordDialog
import zwwl.business.mine.presentation.view.util.BitmapUtils

/**
 * 描述 ：关于
 */
@Route(path = "/mine/abount")
class AboutActivity : BaseAppCompatActivity<BasePermissionHandler>(), View.OnClickListener {

    private var headerView: CustomHeaderView? = null
    private var agreementText: TextView? = null
    private var versionText: TextView? = null
    private var updateButton: Button? = null
    private var appNameText: TextView? = null
    private var debugDialog: PasswordDialog? = null
    private val logoClickTimes = LongArray(5)
    private val versionClickTimes = LongArray(4)
    private var backgroundBitmap: Bitmap? = null

    override fun getLayout(): Any {
        return R.layout.activity_abount
    }

    override fun initViews(intent: Intent) {
        ARouter.getInstance().inject(this)
        super.initViews(intent)

        headerView = findViewById(R.id.custom_header_view)
        headerView?.mTitleCenterTv?.text = "关于"

        agreementText = findViewById(R.id.enter_sign)
        var versionName = DeviceInfoUtils.getVersionName(this)
        versionText = findViewById<TextView>(R.id.tv_version)
        versionText?.text = "V${versionName}"
        updateButton = findViewById<Button>(R.id.tv_update_version)
        appNameText = findViewById<TextView>(R.id.tv_appName)

        // 加载背景图
        val bitmapUtils = BitmapUtils()
        backgroundBitmap = bitmapUtils.decodeSampledBitmap(
            resources,
            R.drawable.mine_bg,
            192,  // 宽度
            128   // 高度
        )

        findViewById<ImageView>(R.id.alpha_bg)?.setImageBitmap(backgroundBitmap)

        setupAgreementText()
    }


    override fun initListener() {
        headerView!!.mLeftIv.setOnClickListener(this)
        updateButton!!.setOnClickListener(this)
        versionText!!.setOnClickListener(this)
    }

    private fun setupAgreementText() {
        val spannableString = SpannableString(this.getString(R.string.str_my_agree))
        
        spannableString.setSpan(UserAgreementSpan(), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6D51AC")), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        spannableString.setSpan(PrivacyPolicySpan(), 22, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#6D51AC")), 22, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        agreementText!!.text = spannableString
        agreementText!!.setHighlightColor(Color.TRANSPARENT)
        agreementText!!.movementMethod = LinkMovementMethod.getInstance()
    }

    class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val agreementUrl = ServiceTransfer.`$`().baseApi.buildH5Url("agreementContent")
            ARouter.getInstance().build("/privacy/agreement")
                .withString("url", agreementUrl)
                .navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val policyUrl = ServiceTransfer.`$`().baseApi.buildH5Url("privacyProtocol")
            ARouter.getInstance().build("/webview/hybrid")
                .withString("url", policyUrl)
                .navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    override fun onClick(v: View) {
        if (v === headerView!!.mLeftIv) {
            finish()
        } else if (v === updateButton) {
            BusinessTransfer.`$`().update.checkUpdate(IAppUpdateManager.UpdateManagerCallBack { isForced, _ ->
                if (isForced) {
                    ARouter.getInstance().build("/update/force").navigation(
                        App.getInstance().app
                    )
                } else {
                    ToastUtils2.show(R.string.setting_updata_desc)
                }
            })
            BusinessTransfer.`$`().hotfixBusiness.chekNeedHotfix()
            System.arraycopy(logoClickTimes, 1, logoClickTimes, 0, logoClickTimes.size - 1)
            logoClickTimes[logoClickTimes.size - 1] = SystemClock.uptimeMillis()
            if (logoClickTimes[0] >= logoClickTimes[logoClickTimes.size - 1] - 1000) {
                if (debugDialog == null) {
                    debugDialog = PasswordDialog(this)
                }
                debugDialog!!.setPasswordMode(false)
                debugDialog!!.show()
            }
        } else if (v === versionText) {
            System.arraycopy(
                versionClickTimes,
                1,
                versionClickTimes,
                0,
                versionClickTimes.size - 1
            )
            versionClickTimes[versionClickTimes.size - 1] = SystemClock.uptimeMillis()
            if (versionClickTimes[0] >= versionClickTimes[versionClickTimes.size - 1] - 1000) {
                if (debugDialog == null) {
                    debugDialog = PasswordDialog(this)
                }
                debugDialog!!.setPasswordMode(true)
                debugDialog!!.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BitmapUtils().recycleImageView(findViewById(R.id.alpha_bg))
        backgroundBitmap?.recycle()
    }

    override fun isSlide(): Boolean {
        return true
    }

    companion object
}
