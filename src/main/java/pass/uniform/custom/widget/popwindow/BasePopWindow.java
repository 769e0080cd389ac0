package pass.uniform.custom.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类。The constructor builds the content view (createContentView), wraps it in a
 * focusable PopupWindow that closes on an outside touch, then runs initView and initListener, so
 * subclasses can use contentView and popupWindow from those hooks on.
 */
public abstract class BasePopWindow {

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopWindow(Context context) {
        this.context = context;
        contentView = createContentView(context);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        initView();
        initListener();
    }

    protected abstract View createContentView(Context context);

    protected void initView() {
    }

    protected void initListener() {
    }

    /**
     * Shows the window below the anchor.
     */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
