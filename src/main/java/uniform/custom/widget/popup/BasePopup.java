package uniform.custom.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the dropdown popups: the subclass supplies the content view, then finds its views and
 * sets its listeners; all three run inside this constructor, so the subclass constructor can size
 * {@link #popupWindow} afterwards. The popup is focusable and closes on an outside touch.
 */
public abstract class BasePopup {

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopup(Context context) {
        this.context = context;
        this.contentView = createContentView(context);
        this.popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for outside touches to dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        initViews();
        initListeners();
    }

    /**
     * Builds (or inflates) the popup's content.
     */
    protected abstract View createContentView(Context context);

    /**
     * Finds the content's child views; {@link #contentView} is set when this runs.
     */
    protected abstract void initViews();

    protected void initListeners() {
    }

    /**
     * Shows the popup below the anchor.
     */
    public void showAt(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
