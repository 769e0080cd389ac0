package com.alvobex.live.splash.presentation.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alvobex.live.R
import com.alvobex.live.splash.data.model.AdConfigEntity
import com.alvobex.live.splash.presentation.view.ad.SplashAdManager
import component.toolkit.utils.App
import service.interfaces.ServiceTransfer
import uniform.custom.utils.CountDown
import uniform.custom.utils.FastClickGuard
import uniform.custom.widget.BaseContentDialog

class AdDialog(
    private val context: Context?,
    private val detail: AdConfigEntity.Detail?
) : BaseContentDialog(context) {

    init {
        val window = dialog.window
        window?.run {
            //全屏
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            //去除黑色半透明背景
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            //居中显示
            setGravity(Gravity.CENTER)
            //禁止点击外部消失
            dialog.setCancelable(false)
            //禁止点击外部消失
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    companion object{
        var isShowing = false
        var dismissListener: DialogInterface.OnDismissListener? = null

        /** Starts the countdown of the ad dialog now showing; false when none shows. */
        fun startCountdown(): Boolean = SplashAdManager.dialog?.takeIf { isShowing }?.also { it.startCountdown() } != null
    }

    override fun getView(inflater: LayoutInflater?): View {
        contentView = inflater?.inflate(R.layout.activity_splash, null)
        return contentView
    }

    override fun initListener() {
        super.initListener()
        contentView?.let {
            it.findViewById<TextView>(R.id.tv_jump)?.setOnClickListener {
                dismiss()
            }
            it.findViewById<ImageView>(R.id.iv_ad)?.setOnClickListener {
                if (FastClickGuard.isFastClick(500)) return@setOnClickListener
                ServiceTransfer.`$`().router.route(App.getInstance().app, detail?.url)
                timer?.cancel()
                contentView.postDelayed({
                    dismiss()
                }, 1200)
            }
        }
        setOnDismissListener {
            timer?.cancel()
            AdDialog.isShowing = false
            dismissListener?.onDismiss(it)
        }
    }

    override fun show() {
        contentView?.let {
            it.findViewById<TextView>(R.id.tv_jump)?.visibility = View.VISIBLE
            it.findViewById<ImageView>(R.id.iv_ad)?.visibility = View.VISIBLE
        }
        contentView.findViewById<ImageView>(R.id.iv_ad)?.setBackgroundResource(R.color.white)
        detail?.let { t ->
            context?.let { c -> Glide.with(c).load(SplashAdManager.pickImageUrl(t.img!!)).into(contentView.findViewById<ImageView>(R.id.iv_ad)!!) }
        }
        super.show()
        AdDialog.isShowing = true
    }

    private var timer: CountDown? = null

    fun startCountdown() {
        detail?.let {
            if (timer == null) {
                timer = AdCountDownTimer((it.seconds * 1000).toLong(), 1000L).start()
            }
        }
    }

    private inner class AdCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDown(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            val second = (millisUntilFinished / 1000) + 1
            contentView?.findViewById<TextView>(R.id.tv_jump)?.text = "$second 跳过"
        }

        override fun onFinish() {
            dismiss()
        }
    }


}
