/*
 * Plain PopupWindow subclass that offers only the two attribute-based constructors and adds no
 * behavior.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class KKPopupWindow extends PopupWindow {
    public KKPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KKPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
