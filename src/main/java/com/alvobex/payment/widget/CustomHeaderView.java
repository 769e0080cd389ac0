/*
 * Header bar widget that inflates a shared header layout into itself and exposes its left, center
 * and right text views and left and right image views as public fields for callers to configure
 * directly. Every constructor calls initView, so the fields are bound whichever way the view is
 * created.
 */
package com.alvobex.payment.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvobex.payment.R;

public class CustomHeaderView extends RelativeLayout {

    private Context mContext;

    /**
     * Bound once in initView; findViewById returns null for any id the layout lacks.
     */
    public TextView tvLeft;
    public TextView tvCenter;
    public TextView tvRight;
    public ImageView ivLeft;
    public ImageView ivRight;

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
        // Inflating with attachToRoot true adds the layout under this RelativeLayout and returns
        // this view itself, so the lookups below search this header's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_common_header, this, true);
        tvLeft =  view.findViewById(R.id.tv_left_title);
        tvCenter = view.findViewById(R.id.tv_center_title);
        //设置加粗
        tvCenter.setTypeface(null, Typeface.BOLD);
        tvRight = view.findViewById(R.id.tv_right_title);
        ivLeft = view.findViewById(R.id.iv_left);
        ivRight = view.findViewById(R.id.iv_right);

    }
}
