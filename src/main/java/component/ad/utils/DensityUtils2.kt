/*
 * Converts dp to rounded pixels using system density; 105 dp at 3.0 gives 315.
 */
package component.ad.utils

import android.content.res.Resources
import kotlin.math.roundToInt

fun dp2px(dp: Int): Number {
    val density = Resources.getSystem().displayMetrics.density
    return (dp * density).roundToInt()
}
