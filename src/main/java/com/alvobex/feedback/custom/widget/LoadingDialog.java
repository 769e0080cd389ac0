/*
 * Shows a non-cancelable, transparent-styled dialog with a spinning image and an optional message.
 * show() starts the rotation and dismiss() stops it, so the animation runs only while the dialog
 * is visible.
 */
package com.alvobex.feedback.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvobex.feedback.R;

public class LoadingDialog extends Dialog {

    private ImageView loading_iv;
    private TextView loading_gif_layout_tv;
    private Animation animation;


    public LoadingDialog(Context context) {
        super(context, R.style.TransparentDialog);
        setCancelable(false);
        setContentView(R.layout.fb_loading_gif_layout);
        init();
    }



    @Override
    public void dismiss() {
        super.dismiss();
        stopLoading();
    }

    @Override
    public void show() {
        super.show();
        startLoading();
    }

    public void setContent(String content) {
        loading_gif_layout_tv.setText(content);
    }

    private void init() {
        loading_iv = (ImageView) findViewById(R.id.loading_iv);
        loading_gif_layout_tv = (TextView) findViewById(R.id.loading_gif_layout_tv);
        loading_iv.setBackgroundResource(R.drawable.loading_bg);
    }

    private void startLoading() {
        // Cancels any earlier rotation first, so calling show() on a dialog that is already
        // visible does not stack animations.
        stopLoading();
        // Rotates a full turn about the image's own center, with the pivot at half its width and
        // half its height.
        animation = new RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(500);// 设置动画持续时间
        // 30 repeats plus the first run give 31 turns of 500 ms, about 15.5 seconds, after which
        // fillAfter keeps the image at its final angle.
        animation.setRepeatCount(30);//循环次数
        animation.setRepeatMode(Animation.RESTART);// 循环方式从头开始
        animation.setFillAfter(true);// 动画结束时，停留在结束位置上
        animation.setInterpolator(new LinearInterpolator());// 设置插值器
        if (loading_iv != null) {
            loading_iv.startAnimation(animation);
        }
    }

    private void stopLoading() {
        // animation is null until the first show, so dismissing a dialog that was never shown
        // skips this.
        if (animation != null) {
            animation.cancel();
            loading_iv.clearAnimation();
        }
    }
}
