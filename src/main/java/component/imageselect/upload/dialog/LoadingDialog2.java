/*
 * Modal loading dialog with a spinning image: it cannot be cancelled by the user, starts spinning
 * when shown and stops when dismissed.
 */
package component.imageselect.upload.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import component.imageselect.R;

public class LoadingDialog2 extends Dialog {
  //转圈动画
  private Animation spinAnimation;
  //loading视图
  private ImageView loadingView;
  private TextView loadingText;

  public LoadingDialog2(Context context) {
    super(context, R.style.UploadTransparentDialog);
    // Back press and outside touches do not close it, so code must dismiss it.
    setCancelable(false);
    setContentView(R.layout.upload_loading_gif_layout);
    initViews();
  }

  private void initViews() {
    loadingView = (ImageView) findViewById(R.id.loading_iv);
    loadingText = (TextView) findViewById(R.id.loading_gif_layout_tv);
    loadingView.setBackgroundResource(R.drawable.upload_loading_bg);
  }

  @Override public void dismiss() {
    super.dismiss();
    stopSpin();
  }

  @Override public void show() {
    super.show();
    startSpin();
  }

  /**
   * 开始转圈
   */
  private void startSpin() {
    // Cancels any spin left from an earlier show so a second show does not stack animations.
    stopSpin();
    spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    spinAnimation.setDuration(500);
    // 30 repeats means 31 turns of 500 ms, so the spin stops after about 15.5 seconds even if the
    // dialog stays open.
    spinAnimation.setRepeatCount(30);
    spinAnimation.setRepeatMode(Animation.RESTART);
    spinAnimation.setFillAfter(true);
    spinAnimation.setInterpolator(new LinearInterpolator());
    if (loadingView != null) {
      loadingView.startAnimation(spinAnimation);
    }
  }

  /**
   * Before the first show no animation exists, so an early dismiss does nothing here.
   */
  private void stopSpin() {
    // 停止动画
    if (spinAnimation != null) {
      spinAnimation.cancel();
      loadingView.clearAnimation();
    }
  }
}
