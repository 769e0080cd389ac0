/*
 * Load-more footer that updates a prompt text, a progress bar and a success icon as the
 * SwipeTrigger and SwipeLoadMoreTrigger callbacks arrive. The three views are looked up in
 * onFinishInflate, so the footer must be inflated from a layout holding those ids before any
 * callback runs. onMove switches the prompt between pull and release texts against footerHeight.
 * onLoadMore shows loading, onComplete swaps the progress bar for the success icon, and onReset
 * hides the icon again.
 */
package uniform.custom.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import uniform.custom.R;

public class CommonLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private ImageView successIcon;
    private TextView loadMoreText;
    private ProgressBar progressBar;

    private boolean isLoading = false;
    private int footerHeight;

    public CommonLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Release threshold in whole pixels, compared against the upward pull in onMove.
        footerHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare2() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Once the load is complete, movement leaves the icons and text as they are.
        if (!isComplete) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);

            // y is negative while the footer is pulled up. With a footerHeight of 60, a y of -70
            // gives 70 >= 60 and shows the release text, while a y of -40 keeps the pull text.
            if (-y >= footerHeight) {
                loadMoreText.setText(R.string.relax_load_more);
            } else {
                loadMoreText.setText(R.string.swipe_load_more);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText(R.string.pull_loading);
        if (!isLoading) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onRelease2() {

    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(GONE);
        if (!isLoading) {
            successIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }

}
