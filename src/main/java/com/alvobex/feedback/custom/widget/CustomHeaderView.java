/*
 * Supplies a reusable top bar. Each constructor inflates the shared header layout straight into
 * this RelativeLayout and exposes its title texts and icons as public fields. Callers then set
 * text, images, visibility and click handlers on those views directly after construction.
 */
package com.alvobex.feedback.custom.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvobex.feedback.R;

public class CustomHeaderView extends RelativeLayout {

    private Context mContext;
    /**顶部栏左侧标题：返回*/
    public TextView tvLeft;
    /**顶部栏中间标题*/
    public TextView tvCenter;
    /**顶部栏右侧标题*/
    public TextView tvRight;
    /**顶部栏左侧图标：返回*/
    public ImageView ivLeft;
    /**顶部栏右侧图标*/
    public ImageView ivRight;
    public ImageView ivOvalLeft;

    public CustomHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Passing this with attachToRoot true adds the layout's views as children of this view and
        // returns this view itself, so the lookups below search the header's own children.
        View mInflateView = LayoutInflater.from(mContext).inflate(R.layout.fb_custom_common_header, this, true);
        tvLeft = mInflateView.findViewById(R.id.tv_left_title);
        tvCenter = (TextView) mInflateView.findViewById(R.id.tv_center_title);
        // A null typeface with BOLD keeps the default font family and only makes the center title
        // bold.
        tvCenter.setTypeface(null, Typeface.BOLD);
        tvRight = (TextView) mInflateView.findViewById(R.id.tv_right_title);
        ivLeft = (ImageView) mInflateView.findViewById(R.id.iv_left);
        ivRight = (ImageView) mInflateView.findViewById(R.id.iv_right);
        ivOvalLeft = (ImageView) mInflateView.findViewById(R.id.iv_oval_left);
    }
}
