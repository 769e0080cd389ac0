/*
 * A LinearLayout holding one ProgressBar that is built in code. The bar's visibility follows the
 * container's own setVisibility, and setProgressVisible or setLoadingAnimation can also show or
 * hide the bar on its own.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * restrict : 加载动画View
 * label : common / loading / view
 */
public class CommonLoadingView extends LinearLayout {

    //圆形加载view
    private ProgressBar progressBar;

    public CommonLoadingView(Context context) {
        super(context);
        init();
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        progressBar = new ProgressBar(getContext());
        addView(progressBar, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 设置进度条可见
     *
     * @param visible
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            // Hiding uses GONE, so the bar takes no space in the layout while hidden.
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    public void setLoadingColor(int startColor, int middleColor) {
    }

    public void setLoadingAnimation(boolean startAnimation) {
        setProgressVisible(startAnimation);
    }

    @Override
    public void setVisibility(int visibility) {
        // Both INVISIBLE and GONE on the container set the bar to GONE; only VISIBLE shows it
        // again.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
