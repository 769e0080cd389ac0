/*
 * Builds a fixed-content alert dialog once and shows it on demand. The init block inflates
 * overdue_dialog, wires its button to dismiss(), and creates the AlertDialog. show() applies the
 * eye-protect background, shows the dialog, then sizes and centres its window. dismiss() hides the
 * same dialog instance, so the dialog can be shown again later.
 */
package zwwl.business.live.living.presentation.view.view.widget

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button

import component.toolkit.utils.ScreenUtils

import uniform.custom.utils.EyeProtectUtils

import zwwl.business.live.R
import zwwl.business.live.reason.data.model.ReasonDetailsEntity

class OverDueDialog(private val activity: Activity) {

    private var reasons: List<ReasonDetailsEntity> = mutableListOf()
    /**
     * Starts as 360dp converted to px. show() may lower it to 81% of the screen width, and it is
     * never raised again.
     */
    private var dialogWidth: Float

    private var contentView: View? = null
    private var confirmButton: Button? = null
    private var dialogBuilder: AlertDialog.Builder? = null
    private var alertDialog: AlertDialog? = null

    interface SubmitListener {
    }

    interface ItemClickListener {

    }

    /**
     * alertDialog is only assigned here, and show() relies on it being non-null through its !!
     * calls.
     */
    init {
        dialogWidth = dpToPx(360f)
        contentView = activity.layoutInflater.inflate(R.layout.overdue_dialog, null, false)
        confirmButton = contentView?.findViewById(R.id.btn)

        confirmButton?.setOnClickListener {
            dismiss()
        }

        dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder?.also {
            it.setView(contentView)
            it.setCancelable(true)
            alertDialog = it.create()
        }
    }

    fun show() {
        alertDialog!!.also { dialog ->
            if (!dialog.isShowing) {
                val eyeProtectContent = contentView?.findViewById<View>(R.id.fl_keep_eye)
                EyeProtectUtils.setEyeProtectBackground(activity, eyeProtectContent)
                alertDialog?.show()
                val window = alertDialog!!.window
                // For example, with a 1080px-wide screen the cap is 874.8. At density 3, 360dp is
                // 1080px, so the width becomes 874.8 and setLayout receives 874.
                if (dialogWidth > (ScreenUtils.getScreenWidth() * 0.81).toFloat()) {
                    dialogWidth = (ScreenUtils.getScreenWidth() * 0.81).toFloat()
                }
                val width = dialogWidth
                val lp: WindowManager.LayoutParams
                window?.apply {
                    lp = attributes
                    // -2 is WRAP_CONTENT, so the height follows the content.
                    setLayout(width.toInt(), -2)
                    setGravity(Gravity.CENTER)
                    attributes = lp
                    setBackgroundDrawableResource(android.R.color.transparent)
                }
            }
        }
    }

    fun dismiss() {
        alertDialog?.dismiss()
    }

    /**
     * This uses system display metrics, not the activity's. For example, 360dp at density 2.0
     * returns 720f.
     */
    fun dpToPx(dp: Float): Float {
        val r = Resources.getSystem()
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.displayMetrics)
        return px
    }

}
