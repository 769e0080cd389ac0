package business.video.view.dialog.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import business.video.R
import business.video.view.dialog.share.model.ShareMessageEntity
import business.video.view.dialog.share.model.XpageShareCourseEntity
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import component.mtj.Analytics
import component.net.NetHelper
import component.toolkit.helper.MarketChannelHelper
import component.toolkit.utils.App
import component.toolkit.utils.AppUtils
import service.interfaces.ServiceTransfer
import service.interfaces.zwwl.ZwwlServiceTransfer
import service.net.callback.ModelCallback
import service.net.config.HostConfig
import service.net.model.BaseModel
import service.share.ShareUtil
import service.share.model.WxMiniProgram
import com.alvobex.passportservicecontainer.UserSessionManager
import uniform.custom.utils.InstalledAppChecker
import uniform.custom.utils.ToastUtils2
import uniform.custom.widget.BaseContentDialog
import uniform.custom.widget.CircleLoadingView
import java.io.ByteArrayOutputStream

/**
 * 小程序分享弹出框
 */
class ShareDialog(val context: Activity?, private val thumbImgResId: Int, private val courseId: String, private val lessonId: String, private var title: String?, val videoTypeSource: String, private val source: String) : BaseContentDialog(context) {
    private var authToken: String = ""
    private val shareUrl = "https://share.example/marketing/index"

    init {
        title = "这堂课太精彩了，快来一起听！"
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog.window?.let {
            it.setWindowAnimations(R.style.bottom_common_dialog)
            it.setGravity(Gravity.CENTER)
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun getView(inflater: LayoutInflater?): View {
        return inflater?.inflate(R.layout.dialog_miniprogram_share_layout, null)!!
    }

    override fun getStyle(): Int {
        return uniform.custom.R.style.DialogActivityTheme
    }

    override fun initListener() {
        super.initListener()

        contentView.findViewById<TextView>(R.id.view_close)?.setOnClickListener {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.bt_share)?.setOnClickListener {
            val event = if( videoTypeSource == "1") "S0003-直播分享" else "S0004-回放分享"
            Analytics.onEvent(context, event, "分享-微信小程序")
            if (InstalledAppChecker.isWeChatInstalled()) {
                requestShareToken()
            } else {
                ToastUtils2.show("请安装微信~")
                dismiss()
            }

        }
    }

    /**
     * 请求分享token
     */
    private fun requestShareToken() {
        try {
            val transfer = ServiceTransfer.`$`()
            val params = transfer.getBaseApi().getCommonParamsMap()
            val hostConfig = HostConfig()
            val url = transfer.getBaseApi().buildUrlWithHost(hostConfig, ShareFlow.flowPath)
            params.put("course_id", courseId)
            params.put("lesson_id", lessonId)
            params.put("source", source)
            params.put("video_type", videoTypeSource)

            // loading
            contentView?.findViewById<CircleLoadingView>(R.id.view_loading)?.visibility =
                View.VISIBLE

            // 发送请求
            val token = if (authToken.isEmpty()) UserSessionManager.instance.token else authToken
            NetHelper.getInstance().doGet()
                .params(params)
                .url(url)
                .addHeader("Authorization", token)
                .buildEvent()
                .backOnMain(true)
                .enqueue(object : ModelCallback<ShareMessageEntity>() {
                    override fun onModelReceived(baseModel: BaseModel<ShareMessageEntity>) {
                        val miniImage = getMiniImage()
                        if (TextUtils.isEmpty(miniImage)) {
                            finishShareWith(baseModel.data?.share_token, null)
                        } else {
                            loadImageForShare(baseModel.data?.share_token)
                        }
                    }

                    override fun onError(e: Exception) {
                        val miniImage = getMiniImage()

                        if (TextUtils.isEmpty(miniImage)) {
                            finishShareWith("", null)
                        } else {
                            loadImageForShare("")
                        }
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMiniImage(): String {
        val config = getShareCourse()
        val miniImage = if (videoTypeSource == "1") config?.live_mini_img ?: "" else config?.replay_mini_img
        return miniImage ?: ""
    }

    /**
     * 下载缩略图，如果有需要的话
     */
    private fun loadImageForShare(shareToken: String?) {
        try {
            // 下载图片
            val config = getShareCourse()
            val miniImage =
                if (videoTypeSource == "1") config?.live_mini_img else config?.replay_mini_img
            Glide.with(context!!).asBitmap().load(miniImage).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    finishShareWith(shareToken, resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    finishShareWith(shareToken, null)
                }
            })
        } catch (e: Exception) {
            finishShareWith(shareToken, null)
        }
    }

    /**
     * @param thumbImg 缩略图：非必传
     */
    private fun finishShareWith(shareToken: String?, thumbImg: Bitmap?) {
        contentView?.findViewById<CircleLoadingView>(R.id.view_loading)?.visibility = View.GONE
        if (isShowing && !context?.isDestroyed!! && !context!!.isFinishing)
            dismiss()
        sendMiniProgram(shareToken, thumbImg)
    }

    /**
     * 发送到小程序
     */
    private fun sendMiniProgram(shareToken: String?, thumbImg: Bitmap?) {
        val path = shareToken ?: ""
        val config = getShareCourse()
        val shareHouMen = WxMiniProgram()
        shareHouMen.wxMiniProgramUserName = config?.mini_username
        shareHouMen.wxMiniProgramPath = config?.mini_path + path
        shareHouMen.webUrl = shareUrl
        shareHouMen.title = getMiniTitle()
        shareHouMen.description = ""

        shareHouMen.thumbImgResId = thumbImgResId
        shareHouMen.thumbImgData = bitmapToPng(thumbImg)
        ShareUtil.shareMiniProgram(context, shareHouMen)
    }

    private fun getMiniTitle(): String? {
        val xpageShareCourseEntity = getShareCourse()
        val title =
            if (videoTypeSource == "1") {
                if (TextUtils.isEmpty(xpageShareCourseEntity?.live_mini_title)) title else xpageShareCourseEntity?.live_mini_title
            } else {
                if (TextUtils.isEmpty(xpageShareCourseEntity?.replay_mini_title)) title else xpageShareCourseEntity?.replay_mini_title
            }
        return title
    }

    /**
     * bitmap to png byte
     */
    private fun bitmapToPng(image: Bitmap?): ByteArray? {
        if (image == null) return null
        val outputStream = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return outputStream.toByteArray()
    }


    companion object {

        /** The names the live and replay pages ask under; a missing id counts as empty. */
        fun shouldShow(courseId: String?, lessonId: String?): Boolean =
            isShareAvailable(courseId ?: "", lessonId ?: "")

        fun isShareable(courseId: String?, lessonId: String?): Boolean =
            isShareAvailable(courseId ?: "", lessonId ?: "")

        fun isShareAvailable(
            courseId: String,
            lessonId: String
        ): Boolean {
            try {
                val xpageShareCourseEntity = getShareCourse()
                if (xpageShareCourseEntity != null) {
                    val app_channel = xpageShareCourseEntity.app_channel
                    val splitChannel = app_channel.split(",")
                    if (app_channel.isNotEmpty()) {
                        val channelID =
                            MarketChannelHelper.getInstance(App.getInstance().app).channelID
                        if (!splitChannel.contains(channelID)) {
                            return false
                        }
                    }

                    val app_version = xpageShareCourseEntity.app_version
                    val splitVersion = app_version.split(",")
                    if (app_version.isNotEmpty()) {
                        val appVersionName = AppUtils.getAppVersionName()
                        if (!splitVersion.contains(appVersionName)) {
                            return false
                        }
                    }
                    val course = xpageShareCourseEntity.course ?: return false
                    course.forEach { item ->
                        if (courseId == item.course_id) {
                            if (item.lesson_id.isNotEmpty() && item.lesson_id.contains(
                                    lessonId
                                )
                            ) {
                                return true
                            } else if (item.lesson_id.isEmpty()) {
                                return true
                            }
                        }
                    }
                }
            } catch (ee: Exception) {
            }
            return false
        }

        private fun getShareCourse(): XpageShareCourseEntity? {
            try {
                val iConfig =
                    ZwwlServiceTransfer.`$`().getiConfig() ?: return null
                val xpageShareCourseEntity = JSON.parseObject(
                    iConfig.getConfig("dszbk_doushen_share_course_config"),
                    XpageShareCourseEntity::class.java
                )
                return xpageShareCourseEntity
            } catch (e: Exception) {
                return null
            }
        }
    }
}
