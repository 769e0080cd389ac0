/*
 * Pull-to-refresh header that drives an arrow, a prompt text, a progress bar and a success icon
 * from the SwipeTrigger and SwipeRefreshTrigger callbacks. The views are bound in onFinishInflate,
 * so the header must be inflated from a layout containing those ids. onMove compares the pull
 * distance with headerHeight and rotates the arrow up or down. The arrowRotated flag keeps each
 * rotation from restarting while the finger stays on one side of the threshold. onRefresh,
 * onComplete and onReset each clear the arrow animation and the flag, so the next pull starts from
 * the unrotated arrow.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import uniform.custom.R;

public class CommonRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private ImageView arrowIcon;
    private ImageView successIcon;
    private TextView refreshText;
    private ProgressBar progressBar;

    private boolean isRefreshing = false;
    private boolean isCompleted = false;
    /**
     * True after the rotate-up animation has started and until it is reversed or cleared; it
     * guards both animations in onMove.
     */
    private boolean arrowRotated = false;
    private int headerHeight;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public CommonRefreshHeaderView(Context context) {
        this(context, null);
    }

    public CommonRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Threshold in whole pixels between the pull prompt and the release prompt.
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);

        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        arrowIcon = (ImageView) findViewById(R.id.ivArrow);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        // Clears the animation and resets the flag before hiding the arrow, so a later onMove
        // starts the arrow unrotated.
        arrowIcon.clearAnimation();
        arrowRotated = false;
        arrowIcon.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        refreshText.setText(R.string.refreshing);
    }

    @Override
    public void onPrepare2() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if (!isComplete) {
            if (!isCompleted) {
                arrowIcon.setVisibility(VISIBLE);
            }
            // With a headerHeight of 100: a y of 120 shows the release text and starts rotate-up
            // once, and a y of 130 does not restart it. A y of 80 then rotates the arrow back down
            // and restores the pull text. A y of exactly 100 changes neither the text nor the
            // arrow.
            if (y > headerHeight) {
                refreshText.setText(R.string.relax_refreshing);
                if (!arrowRotated) {
                    arrowIcon.clearAnimation();
                    arrowIcon.startAnimation(rotateUpAnimation);
                    arrowRotated = true;
                }
            } else if (y < headerHeight) {
                if (arrowRotated) {
                    arrowIcon.clearAnimation();
                    arrowIcon.startAnimation(rotateDownAnimation);
                    arrowRotated = false;
                }
                refreshText.setText(R.string.swipe_refresh);
            }
        }
    }

    @Override
    public void onRelease2() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete() {
        isRefreshing = false;
        // Shows the success icon and hides both the arrow and the progress bar, leaving the
        // refresh text as it was.
        if (!isCompleted) {
            successIcon.setVisibility(VISIBLE);
        }
        arrowIcon.clearAnimation();
        arrowRotated = false;
        arrowIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        // Hides every indicator, so the next pull starts from a blank header.
        isRefreshing = false;
        successIcon.setVisibility(GONE);
        arrowIcon.clearAnimation();
        arrowRotated = false;
        arrowIcon.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

}
