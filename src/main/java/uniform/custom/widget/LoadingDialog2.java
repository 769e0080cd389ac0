/*
 * A non-cancelable, transparent dialog with a looping frame animation, a message and an optional
 * close button. The constructor sets the content and wires the views at once, so setMessage works
 * before show. show starts the frame animation after the dialog appears, dismiss stops it, and the
 * close button, when shown, just dismisses.
 */
package uniform.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uniform.custom.R;

/**
 * 带动画的 loading 弹出框
 */
public class LoadingDialog2 extends Dialog {
    private ImageView gifView;
    private TextView messageView;
    private AnimationDrawable animation ;
    private ImageView closeButton ;

    /** 是否显示关闭按钮 */
    private boolean showClose ;

    public LoadingDialog2(Context context) {
        this(context, false);
    }

    public LoadingDialog2(Context context, boolean showClose) {
        super(context , R.style.TransparentDialog);
        this.showClose = showClose ;
        // Back presses and outside touches cannot close it; only dismiss or the close button can.
        setCancelable(false);
        setContentView(R.layout.loading_gif_layout);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(animation != null && animation.isRunning()) {
            animation.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        if(animation != null) {
            animation.start();
        }
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    private void initViews() {
        this.gifView = (ImageView) findViewById(R.id.loading_gif_layout_iv);
        this.messageView = (TextView) findViewById(R.id.loading_gif_layout_tv);
        this.gifView.setBackgroundResource(R.drawable.anim_loading_gif);
        // The animation is the view's background drawable, cast to AnimationDrawable, so
        // anim_loading_gif must inflate to that type.
        this.animation = (AnimationDrawable) gifView.getBackground();

        this.closeButton = (ImageView) findViewById(R.id.btn_close) ;
        this.closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
