/*
 * Styles a text view as the skip button: a 30 dp high pill with white text, placed at the top
 * right of a FrameLayout with a 37 dp top margin and a 10 dp right margin. The layout params are
 * set at construction, so the view can be added without passing params.
 */
package component.ad.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import component.ad.R
import component.ad.utils.dp2px

internal class JumpCountDownView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributeSet, defStyleAttr) {

    init {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, dp2px(30).toInt()
        ).apply {
            gravity = Gravity.RIGHT
            topMargin = dp2px(37).toInt()
            rightMargin = dp2px(10).toInt()

            // setPadding here applies to the text view, not to the layout params.
            setPadding(
                dp2px(15).toInt(),
                dp2px(5).toInt(),
                dp2px(15).toInt(),
                dp2px(5).toInt()
            )
        }.also { layoutParams = it }

        setBackgroundResource(R.drawable.shape_solid_44000_r15)

        setTextColor(Color.parseColor("#ffffff"))
    }

}
