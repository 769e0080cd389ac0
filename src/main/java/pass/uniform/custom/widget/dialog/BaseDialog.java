/*
 * Wraps an Android Dialog around a view that subclasses inflate in createView; the constructor
 * builds the view, the dialog and its window, then calls initViews and bindEvents so subclasses
 * can look up children and attach listeners. show runs onViewAttached before showing, and dismiss
 * and setDismissOnClick close the shared dialog.
 */
package pass.uniform.custom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import pass.uniform.custom.R;

public abstract class BaseDialog {

    protected Context context;
    protected Dialog dialog;
    protected View contentView;

    /**
     * Runs during the subclass's super() call, so subclass fields assigned in initViews must have
     * no field initializers, or those would overwrite them once super() returns.
     */
    public BaseDialog(Context context) {
        this.context = context;
        contentView = createView(LayoutInflater.from(context));
        dialog = new Dialog(context, getThemeResId());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        // An empty BitmapDrawable replaces the theme's window background, so only the inflated
        // view is painted.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initViews();
        bindEvents();
    }

    protected int getThemeResId() {
        return R.style.MyDialog;
    }

    protected abstract View createView(LayoutInflater layoutInflater);

    protected void initViews(){}

    protected void onViewAttached(View view) {
    }

    protected void bindEvents(){}

    public void show() {
        onViewAttached(contentView);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    protected void setDismissOnClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
