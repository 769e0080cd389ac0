/*
 * Non-cancelable loading dialog that plays a frame animation set as an ImageView background.
 * onCreate inflates the layout and fetches the AnimationDrawable, show starts it, and dismiss
 * stops it and drops the reference, so the next show fetches it again from the background.
 */
package com.alvobex.payment.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.alvobex.payment.R;

public class PayLoadingDialog extends Dialog {

    private AnimationDrawable animationDrawable;
    private ImageView loading_gif_layout_img;
    public PayLoadingDialog(Context context) {
        // Uses a transparent dialog style; with setCancelable(false), back presses do not close
        // it, only dismiss does.
        super(context, R.style.TransparentDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_loading_layout);
        init();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the image view exists before the
        // animation lookup below.
        super.show();

        if (animationDrawable != null) {
            animationDrawable.start();
        } else {
            // Reached after a dismiss has cleared the reference; the image keeps its background,
            // so the same drawable is fetched again.
            animationDrawable =
                    (AnimationDrawable) loading_gif_layout_img.getBackground();
            animationDrawable.start();
        }

    }

    private void init() {
        // 加载动画
        loading_gif_layout_img = (ImageView) findViewById(R.id.loading_gif_layout_iv);
        loading_gif_layout_img.setBackgroundResource(R.drawable.pay_anim_loading_gif);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        animationDrawable = (AnimationDrawable) loading_gif_layout_img.getBackground();
    }

}
