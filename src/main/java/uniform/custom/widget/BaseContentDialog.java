/*
 * Base for dialogs whose content is a view built by a subclass. The constructor inflates that view
 * through getView, wraps it in a cancelable Dialog styled by getStyle, then runs the initView and
 * initListener hooks. show plays doAnim before showing the dialog.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import uniform.custom.R;

/**
 * 基础的自定义布局dialog
 *
 */

public abstract class BaseContentDialog {
    protected Dialog dialog;
    protected Context mContext;
    protected View contentView;
    /**
     * @param context the content context
     */
    public BaseContentDialog(Context context) {
        // All four hooks run from this constructor, before any subclass constructor body, so
        // subclass fields assigned there are still unset inside getView, getStyle, initView and
        // initListener.
        mContext = context;
        contentView = getView(LayoutInflater.from(context));
        dialog = new Dialog(mContext, getStyle());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        initView();
        initListener();
    }

    protected int getStyle() {
        return R.style.MyDialog;
    }

    protected void initView() {
    }
    /**
     * 初始化监听器
     */
    protected void initListener() {

    }

    /**
     * 获取布局视图
     * @param inflater 视图加载器
     * @return 布局视图
     */
    protected abstract View getView(LayoutInflater inflater);


    /**
     * 执行动画操作
     * @param contentView 主布局
     */
    protected void doAnim(final View contentView) {

    }
    public void show() {
        // doAnim runs on every call, even when the dialog is already showing and dialog.show() is
        // skipped.
        doAnim(contentView);
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Each given view dismisses the dialog on click, replacing any click listener it had.
     */
    protected void setViewCloseEvent(View... view) {
        for (View v : view) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        try {
            //捕获，窗体脱离异常
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }
}
