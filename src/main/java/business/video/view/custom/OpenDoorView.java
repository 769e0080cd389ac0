/*
 * Plays an entry animation made of a loading indicator, a zoom, two doors sliding apart and a
 * fade-out, then hides itself and reports completion. The caller starts it with showLoading. When
 * the loading view signals its end, the zoom runs, and 500 ms after the zoom starts the doors
 * begin to open. Another 500 ms later the fade replaces the zoom. When the fade ends the view
 * resets its scale, goes GONE and calls the finish listener. Door images and the visibility of the
 * notice come from XML attributes that are read before the views are built.
 */
package business.video.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;

import uniform.custom.widget.VideoLoadingProgressView;

public class OpenDoorView extends LinearLayout {

    // 左侧门图片
    private int leftDoorRes;
    // 右侧门图片
    private int rightDoorRes;
    private boolean rtcEnabled;
    private ImageView leftDoor;
    private ImageView rightDoor;

    private VideoLoadingProgressView loadingView;
    private TextView rtcNotice;

    private AlphaAnimation fadeAnimation;
    private ScaleAnimation zoomAnimation;
    ValueAnimator openAnimator;
    ValueAnimator closeAnimator;

    public OpenDoorView(Context context) {
        this(context, null);
    }

    public OpenDoorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenDoorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initViews, because initViews uses the door resources and
        // the notice flag. bindLoadingListener must run last, because it needs loadingView to be
        // found first.
        readAttributes(attrs);
        initViews();
        bindLoadingListener();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        setFocusable(true);
        setClickable(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_open_door, this, false);
        addView(inflate);

        loadingView = inflate.findViewById(R.id.loading_view);
        rtcNotice = inflate.findViewById(R.id.tv_rtc_notice);
        // The notice shows only when the is_rtc attribute is true; the attribute defaults to
        // false.
        if (!rtcEnabled) {
            rtcNotice.setVisibility(GONE);
        }

        leftDoor = inflate.findViewById(R.id.iv_left_door);
        // A resource id of 0 means the attribute was not set, so the door keeps the image from the
        // layout.
        if (leftDoorRes != 0) {
            leftDoor.setImageResource(leftDoorRes);
        }

        rightDoor = inflate.findViewById(R.id.iv_right_door);
        if (rightDoorRes != 0) {
            rightDoor.setImageResource(rightDoorRes);
        }
    }

    public void reset() {

    }

    /**
     * 开门动画
     */
    private void startOpenAnimation() {
        // The view is made visible even when the guard below returns early.
        setVisibility(VISIBLE);
        // 通过ValueAnimator改变两扇门的x坐标来实现开门动画
        if (openAnimator != null && openAnimator.isRunning()) {
            return;
        }
        if (closeAnimator != null && closeAnimator.isRunning()) {
            closeAnimator.cancel();
        }
        // The start positions are captured once, so each frame offsets the doors from where they
        // began rather than from the previous frame.
        final float leftX = leftDoor.getX();
        final float rightX = rightDoor.getX();
        // 设置开门动画花费的时间
        openAnimator = ValueAnimator.ofFloat(leftDoor.getMeasuredWidth()).setDuration(1200);
        openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftDoor.setX(leftX - (float) animation.getAnimatedValue());
                rightDoor.setX(rightX + (float) animation.getAnimatedValue());
            }
        });
        openAnimator.start();

        // The fade starts 500 ms after the doors start, which is 1000 ms after the zoom starts. By
        // then the 1500 ms zoom is still running, and the fade replaces it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startFadeAnimation();
            }
        }, 500);
    }

    /**
     * This is the entry point of the sequence. The rest runs from the listener bound in the
     * constructor when the loading view reports its end.
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
    }

    private void bindLoadingListener() {
        loadingView.setListener(new VideoLoadingProgressView.OnprogressEndListener() {
            @Override
            public void onEnd() {
                // 隐藏加载View
                loadingView.setVisibility(GONE);
                // 启动景深动画
                startZoomAnimation();
            }
        });
    }

    private void startZoomAnimation() {
        // 以自身中心为基准整体放大到2.5倍
        zoomAnimation = new ScaleAnimation(1, 2.5f, 1, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomAnimation.setDuration(1500);
        zoomAnimation.setFillAfter(true);
        startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Scheduling from onAnimationStart ties the door opening to the moment the zoom
                // actually begins, not to the time of the call.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 景深动画开始500ms之后开启开门动画
                        startOpenAnimation();
                    }
                }, 500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
        // The fade replaces the running zoom on this view, so the view's own scale holds the
        // zoom's 2.5x while the doors open and the view fades.
        setScaleX(2.5f);
        setScaleY(2.5f);
        startAnimation(fadeAnimation);
        // 让视图保持动画结束时的状态
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation drops the filled-after transform and the held scale goes back to
                // 1 before the view is hidden; no callback runs if no listener was set.
                clearAnimation();
                setScaleX(1f);
                setScaleY(1f);
                setVisibility(GONE);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // Missing attributes fall back to 0 for both door resources and to false for the notice
        // flag. The TypedArray is recycled once read.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.OpenDoorView);
        leftDoorRes = ta.getResourceId(R.styleable.OpenDoorView_left_door_scr, 0);
        rightDoorRes = ta.getResourceId(R.styleable.OpenDoorView_right_door_scr, 0);
        rtcEnabled = ta.getBoolean(R.styleable.OpenDoorView_is_rtc, false);
        ta.recycle();
    }

    public interface OnOpenDoorFinishListener {
        void onFinish();
    }

    private OnOpenDoorFinishListener finishListener;

    /**
     * Only one listener is kept, and a later call replaces it. Passing null means the fade end
     * only hides the view.
     */
    public void setOnOpenDoorFinishListener(OnOpenDoorFinishListener l) {
        this.finishListener = l;
    }
}
