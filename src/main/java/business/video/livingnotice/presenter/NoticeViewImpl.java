/*
 * Shows each kind of live-class notice as an animated toast over the given container, placing it
 * from the measured sizes of the container and the notice view. Most notices stay for the shared
 * five-second duration. The quick-answer notice instead uses the caller's expiry, locks gestures
 * while it is up, and is tracked so only one shows at a time and dismissAll can close it. The
 * combo toast is tracked too, so a new combo cancels the previous one.
 */
package business.video.livingnotice.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import business.video.R;
import business.video.view.custom.AnswerRewardView;
import business.video.view.custom.AnswerView;
import business.video.view.custom.ComboView;
import business.video.view.custom.HeadGoodView;
import business.video.view.custom.MineStudentRewardView;
import business.video.view.custom.MultipleSitRewardView;
import business.video.view.custom.OtherStudentRewardView;
import business.video.view.custom.SignInRewardView;
import business.video.view.custom.SitRewardView;
import business.video.view.custom.SunshineAllView;
import business.video.view.custom.UpWallView;
import business.video.view.custom.WindListView;

import com.alvobex.videoliveui.manager.GestureLockManager;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.ViewScaler;
import uniform.custom.widget.AnimationToast.AnimationToastInterface;
import uniform.custom.widget.AnimationToastManager;

public class NoticeViewImpl implements NoticeView {
    private Activity activity;
    private ViewGroup container;
    /**
     * Display time in milliseconds, shared by every notice except the answer notice, which uses
     * its expire argument.
     */
    private long displayDuration = 5000;
    /**
     * The latest answer toast, checked to refuse a second answer while one is up and to decide
     * when gestures unlock.
     */
    private AnimationToastInterface answerToast;
    /**
     * The latest combo toast, cancelled when a new combo arrives so that combos do not stack.
     */
    private AnimationToastInterface comboToast;

    public NoticeViewImpl(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void showMultipleSitReward(MultipleSitRewardView view) {
        // The view is measured unconstrained first, because a view that is not yet laid out has no
        // size to centre with.
        int[] measuredSize = measureView(view);
        int targetWidth = measuredSize[0];
        int targetHeight = measuredSize[1];
        // Centred on both axes; for example, a 1000x600 container and a 400x200 view give displayX
        // 300 and displayY 200.
        int displayY = (container.getMeasuredHeight() - targetHeight) / 2;
        int displayX = (container.getMeasuredWidth() - targetWidth) / 2;
        long inDuration = 300L;
        long outDuration = 300;
        // The container width and -targetWidth are x positions just past the right edge and just
        // past the left edge, with displayX between them. Every y argument is displayY.
        AnimationToastInterface toast = AnimationToastManager.createSlideThroughToast(activity, container, view,
                container.getMeasuredWidth(), displayX, -targetWidth, displayY,
                displayY, displayY, inDuration, displayDuration, true, outDuration, false);
        toast.show2();
    }

    @Override
    public void showSitReward(SitRewardView view) {
        long delay = 200;
        long outDuration = 200;
        // A timed toast with 200 ms on both sides of the shared display duration; the sunshine,
        // head-good, mine-student, answer-reward and wind-list notices use the same settings.
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, view, delay,
                displayDuration, outDuration,true, false);
        toast.show2();

    }

    @Override
    public void showSunshineAll(SunshineAllView view) {
        long showDelay = 200;
        long hideDelay = 200;
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, view, showDelay,
                displayDuration, hideDelay,true, false);
        toast.show2();
    }

    @Override
    public void showHeadGood(HeadGoodView view) {
        long showDelay = 200;
        long hideDelay = 200;
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, view, showDelay,
                displayDuration, hideDelay,true, false);
        toast.show2();
    }

    @Override
    public void showMineStudentReward(MineStudentRewardView view) {
        long showDelay = 200;
        long hideDelay = 200;
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, view, showDelay,
                displayDuration, hideDelay,true, false);
        toast.show2();
    }

    @Override
    public void showOtherStudentReward(OtherStudentRewardView view) {
        int targetWidth = measureView(view)[0];
        int displayX = (container.getMeasuredWidth() - targetWidth) / 2;
        long inDuration = 300L;
        long outDuration = 300;
        int moveUpY = 0;
        // When both the flower hint and the vote hint are showing, the end y becomes 60 dp instead
        // of 0.
        boolean flowerHint = GestureLockManager.getInstance().isFlowerHintShowing();
        boolean voteHint = GestureLockManager.getInstance().isVoteHintShowing();
        if (flowerHint && voteHint) {
            moveUpY = dpToPx(60f);
        }
        int displayY = moveUpY;
        AnimationToastInterface toast = AnimationToastManager.createToast(activity, container, view,
                displayX, displayX, -dpToPx(100f), displayY, inDuration, displayDuration, true,
                outDuration, false);
        toast.show2();
    }

    @Override
    public void showUpWall(UpWallView view) {
        int targetWidth = measureView(view)[0];
        int displayX = (container.getMeasuredWidth() - targetWidth) / 2;
        long inDuration = 300L;
        long outDuration = 300;
        boolean flowerHint = GestureLockManager.getInstance().isFlowerHintShowing();
        boolean voteHint = GestureLockManager.getInstance().isVoteHintShowing();
        // Normally ends 10 dp above the container top; when both the flower hint and the vote hint
        // are showing, it ends 40 dp below the top instead.
        int displayY = -dpToPx(10f);
        if (flowerHint && voteHint) {
            displayY = dpToPx(40f);
        }
        AnimationToastInterface toast = AnimationToastManager.createToast(activity, container, view, displayX,
                displayX, -dpToPx(100f), displayY, inDuration, displayDuration,
                true, outDuration, false);
        toast.show2();
    }

    @Override
    public void showWindList(WindListView windList) {
        // A fixed 326x480 dp size is set before measuring, so the list has definite dimensions.
        int width = DeviceInfoUtils.dp2px(326);
        int height = DeviceInfoUtils.dp2px(480);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        windList.setLayoutParams(layoutParams);
        windList.measure(0, 0);

        // Posted to run later on the UI thread, by which time the container's measured height can
        // be compared with the list height.
        windList.post(new Runnable() {
            @Override
            public void run() {
                // 容器高度不足时按容器尺寸计算缩放比例
                if (container.getMeasuredHeight() < height) {
                    // The smaller of the container width and the container height minus 25 dp is
                    // divided by the list height. For example, at density 2.0 the height is 960
                    // px, and a 1200x700 px container gives min(1200, 650) / 960 ≈ 0.68.
                    float scale = Math.min(container.getMeasuredWidth(),
                            container.getMeasuredHeight() - DeviceInfoUtils.dp2px(25)) / (height * 1.0f);
                    // 对view进行缩放
                    ViewScaler.scaleView(scale, windList);
                }
            }
        });
        long showDelay = 200;
        long hideDelay = 200;
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, windList, showDelay,
                displayDuration, hideDelay, true, false);
        toast.show2();
    }

    @Override
    public void showAnswer(AnswerView view, long expire) {
        // While an answer toast is still showing, a new answer is ignored rather than queued.
        if (answerToast != null && !answerToast.isDismissed()) {
            return;
        }
        int targetWidth = measureView(view)[0];
        // Reads the width that measureView just stored on the view, so it equals targetWidth.
        int displayX = (container.getMeasuredWidth() - view.getMeasuredWidth()) / 2;
        long inDuration = 300L;
        long outDuration = 300;
        // Moves from the container's bottom edge to 70 dp above it and stays for the given expire
        // time instead of the shared duration.
        AnimationToastInterface toast = AnimationToastManager.createToast(activity, container, view, displayX, displayX, container.getMeasuredHeight(),
                container.getMeasuredHeight() - DeviceInfoUtils.dp2px(70), inDuration, expire, true, outDuration,
                false);

        toast.setOnDismissListener(new AnimationToastInterface.OnAnimationToastDismissListener() {
            @Override
            public void onDismiss(AnimationToastInterface toast) {
                // Unlocks only when the tracked answer toast is absent or dismissed, so the
                // dismissal of an older toast cannot release a lock that a newer answer toast
                // still needs.
                if (answerToast == null || answerToast.isDismissed()) {
                    GestureLockManager.getInstance().setGestureLocked(false);
                }
            }
        });
        toast.show2();
        // The lock is taken after show2, and answerToast is assigned last, so the guard at the top
        // sees this toast from then on.
        GestureLockManager.getInstance().setGestureLocked(true);
        answerToast = toast;
    }

    @Override
    public void dismissAll() {
        GestureLockManager.getInstance().setGestureLocked(false);
        if (answerToast != null && !answerToast.isDismissed()) {
            answerToast.dismiss2();
        }
    }

    @Override
    public void showAnswerReward(AnswerRewardView view) {
        long showDelay = 200;
        long hideDelay = 200;
        AnimationToastInterface toast = AnimationToastManager.createTimedToast(activity, container, view, showDelay,
                displayDuration, hideDelay,true, false);
        toast.show2();
    }

    @Override
    public void showSignInReward(SignInRewardView view) {
        // Same movement as the up-wall notice but with no hint check: it enters from 100 dp above
        // the top and ends 10 dp above it.
        int targetWidth = measureView(view)[0];
        int displayX = (container.getMeasuredWidth() - targetWidth) / 2;
        long inDuration = 300L;
        long outDuration = 300;
        AnimationToastInterface toast = AnimationToastManager.createToast(activity, container, view,
                displayX, displayX, -dpToPx(100f), -dpToPx(10f),
                inDuration, displayDuration, true, outDuration, false);
        toast.show2();
    }

    @Override
    public void showCombo(ComboView view) {
        // Cancelling the previous combo keeps only the newest combo on screen.
        if (comboToast != null) {
            comboToast.cancel2();
        }
        int targetWidth = measureView(view)[0];
        // Right-aligned with a 5 dp margin; for example, a 1000 px container, a 200 px view and
        // density 2.0 give x = 1000 - 200 - 10 = 790.
        int displayX = container.getMeasuredWidth() - targetWidth - dpToPx(5f);
        long inDuration = 300L;
        long outDuration = 300;
        int startY = view.getContext().getResources().getDimensionPixelSize(R.dimen.combo_start_y);
        AnimationToastInterface toast = AnimationToastManager.createToast(activity, container, view,
                container.getMeasuredWidth(), displayX, startY, startY,
                inDuration, displayDuration, true, outDuration, false);
        toast.show2();
        comboToast = toast;
    }

    private int dpToPx(float dp) {
        return DeviceInfoUtils.dp2px(dp);
    }

    /**
     * Measure 返回view 宽高
     *
     * @param view 需要测量的view
     * @return int[] size： size[0] -> 宽度，size[1] -> 高度
     */
    public int[] measureView(View view) {
        // UNSPECIFIED specs let the view report its natural size regardless of the container. The
        // size is also stored on the view, and showAnswer reads it back from there.
        int[] size = new int[2];
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }
}
