package zwwl.business.live.living.presentation.view.view.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import component.toolkit.utils.App
import component.toolkit.utils.ScreenUtils

import service.interfaces.ServiceTransfer

import uniform.custom.utils.EyeProtectUtils
import uniform.custom.utils.ToastUtils2
import uniform.custom.widget.CircleLoadingView
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager

import zwwl.business.live.R
import zwwl.business.live.reason.data.model.ReasonDetailsEntity
import zwwl.business.live.reason.data.model.ReasonEntity
import zwwl.business.live.reason.presentation.presenter.ReasonPresenter
import zwwl.business.live.reason.presentation.view.ReasonInjector
import zwwl.business.live.reason.presentation.view.adapter.ChooseReason4PlaybackAdapter
import zwwl.business.live.reason.presentation.view.callback.ReasonViewCallback

class ChooseReason4PlayBackDialog(private val activity: Activity) : ReasonViewCallback {

    var submitListener: SubmitListener? = null
    private var reasons: List<ReasonDetailsEntity> = mutableListOf()
    private val listPresenter: ReasonPresenter
    private var dialogWidth: Float
    var routeUrl: String = ""
    /**
     * 被点击的原因项目  默认不选择
     */
    var selectedPosition = -1
    private var startLetter = 'A'

    private var contentView: View? = null
    private var loadingView: CircleLoadingView? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var alertDialog: AlertDialog? = null
    var adapter: ChooseReason4PlaybackAdapter? = null
        private set

    interface SubmitListener {
        fun onSubmit(reasonId: Int, replace: String): String
    }

    interface ItemClickListener {

    }

    fun setReasons(array: List<ReasonDetailsEntity>) {
        reasons = decorateReasons(array)
        adapter?.let { it.setReasons(reasons.toMutableList()) }
    }

    init {
        listPresenter = ReasonPresenter(this, ReasonInjector.getUseCaseExecutor(), ReasonInjector.createUseCase())
        dialogWidth = dpToPx(360f)
        contentView = activity.layoutInflater.inflate(R.layout.choose_reason_palayback_dialog, null, false)
        val btnClose: ImageView? = contentView?.findViewById(R.id.btn_close)
        val recyclerView: RecyclerView? = contentView?.findViewById(R.id.reason_recyclerview)
        loadingView = contentView?.findViewById(R.id.loading)
        btnClose?.setOnClickListener {
            close()
        }
        dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder?.also {
            it.setView(contentView)
            it.setCancelable(true)
            alertDialog = it.create()
        }

        recyclerView?.layoutManager = FixABugLinerLayoutManager(activity, RecyclerView.VERTICAL, false)

        var submitButton: Button? = null
        contentView?.apply {
            submitButton = findViewById(R.id.submit)
        }

        adapter = ChooseReason4PlaybackAdapter(activity)
        adapter?.setListener(object : ChooseReason4PlaybackAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                selectedPosition = position
                for (i in 0 until reasons.size) {
                    reasons[i].isChecked = if (i == position) true else false
                    if (i == position) {
                        submitButton?.apply {
                            isSelected = true
                        }
                    }
                }

                adapter?.apply {
                    notifyDataSetChanged()
                }
            }
        })
        submitButton?.setOnClickListener {
            if (selectedPosition != -1) {
                showLoading()
                submitListener?.let {
                    val typeId = reasons[selectedPosition].reason_type
                    val typeStr = reasons[selectedPosition].reason_content
                    it.onSubmit(typeId, typeStr)
                }

            }
        }


        showLoading()

        recyclerView?.adapter = adapter
    }


    private fun decorateReasons(list: List<ReasonDetailsEntity>): List<ReasonDetailsEntity> {
        for (i in 0 until list.size) {
            list[i].reason_content = ""+ (startLetter + i).toString() + "." + list[i].reason_content
        }
        return list
    }

    fun show() {
        alertDialog!!.also { dialog ->
            if (!dialog.isShowing) {
                val eyeProtectContent = contentView?.findViewById<View>(R.id.fl_keep_eye)
                EyeProtectUtils.setEyeProtectBackground(activity, eyeProtectContent)
                listPresenter.loadReason()

                alertDialog?.show()
                val window = alertDialog!!.window
                if (dialogWidth > (ScreenUtils.getScreenWidth() * 0.81).toFloat()) {
                    dialogWidth = (ScreenUtils.getScreenWidth() * 0.81).toFloat()
                }
                val width = dialogWidth
                val lp: WindowManager.LayoutParams
                window?.apply {
                    lp = attributes
                    setLayout(width.toInt(), -2)
                    setGravity(Gravity.TOP)
                    lp.y = (ScreenUtils.getScreenHeightPx() * 0.22f).toInt()
                    attributes = lp
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        }
    }

    fun close() {
        hideLoading()
        alertDialog?.dismiss()
    }

    fun dpToPx(dp: Float): Float {
        val r = Resources.getSystem()
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
        return px
    }

    override fun onSuccess(entity: ReasonEntity?) {
        hideLoading()
        entity?.let { entity ->
            entity.run {
                if (list == null || list.size == 0) {
                    val transfer = ServiceTransfer.`$`()
                    transfer.router.route(App.getInstance().app, routeUrl)
                    close()
                } else {
                    val reason = entity.list
                    setReasons(reason as MutableList<ReasonDetailsEntity>)
                }
            }
        }
    }

    override fun onError(error: Exception?) {
        hideLoading()
        ToastUtils2.show(error?.message)
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }
}
