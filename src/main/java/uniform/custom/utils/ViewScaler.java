/*
 * Scales a view tree in place by one factor. Margins, padding, layout size and, for text views,
 * text size are multiplied, and child views are scaled by recursion. Only the view passed to
 * scaleView is moved inside its parent; descendants only receive scaled values.
 */
package uniform.custom.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

/**
 * 请使用此类对布局状态进行缩放
 */
public class ViewScaler {

	/**
	 * 缩放布局
	 * @param scale 缩放比例
	 * @param view 需要缩放的布局
	 */
	public static void scaleView(float scale, View view) {
		ViewScaler.scaleLayout(scale, view, true);
	}

	/**
	 * 缩放布局内部
	 * @param scale 缩放比例
	 * @param view 需要缩放的布局
	 * @param centerParent 是否根据父布局重新定位
	 */
	private static void scaleLayout(float scale, View view, boolean centerParent) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
	    // Sizes are read before any change so the offsets below can compare old and new sizes. The
	    // view must already be measured: an unmeasured view reports 0 and would get a width and
	    // height of 0.
	    int oldWidth = view.getMeasuredWidth();
	    int oldHeight = view.getMeasuredHeight();
	    boolean isMarginLayout = layoutParams instanceof ViewGroup.MarginLayoutParams;
	    
	    if (isMarginLayout) {
	    	ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
	        // Each value is truncated by the int cast, e.g. a 15px margin at scale 1.5 becomes 22.
	        marginLayoutParams.leftMargin = (int) (marginLayoutParams.leftMargin * scale);
	        marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin * scale);
	        marginLayoutParams.rightMargin = (int) (marginLayoutParams.rightMargin * scale);
	        marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin * scale);
	    }
	    
	    view.setPadding((int) (view.getPaddingLeft() * scale),
	    		(int) (view.getPaddingTop() * scale),
	    		(int) (view.getPaddingRight() * scale),
	    		(int) (view.getPaddingBottom() * scale));

	    if (layoutParams != null) {
	        layoutParams.height = (int) (view.getMeasuredHeight() * scale);
	        layoutParams.width = (int) (view.getMeasuredWidth() * scale);
	    }
	    
	    if (view instanceof TextView) {
	        TextView textView = (TextView) view;
	        // getTextSize returns pixels, so the new size is also set in pixels: 20px at scale 1.5
	        // becomes 30px.
	        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textView.getTextSize() * scale));
	    }
	    
	    if (centerParent && isMarginLayout) {
	    	ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
	        ViewParent viewParent = view.getParent();
	        if (viewParent instanceof ViewGroup) {
	            ViewGroup viewGroup = (ViewGroup) viewParent;
	            // Equal side margins are taken as centred, so the view is placed in the middle of
	            // the parent. Otherwise it is shifted back by half its growth, e.g. width 200 to
	            // 300 moves x by -50.
	            if (marginLayoutParams.leftMargin == marginLayoutParams.rightMargin) {
	                view.setX((viewGroup.getMeasuredWidth() - layoutParams.width) / 2);
	            } else {
	                view.setX(view.getX() - (layoutParams.width - oldWidth) / 2);
	            }

	            if (marginLayoutParams.topMargin == marginLayoutParams.bottomMargin) {
	                view.setY((viewGroup.getMeasuredHeight() - layoutParams.height) / 2);
	            } else {
	                view.setY(view.getY() - (layoutParams.height - oldHeight) / 2);
	            }
	        }
	    }

	    view.setLayoutParams(layoutParams);

	    if (view instanceof ViewGroup) {
	        ViewGroup viewGroup = (ViewGroup) view;
	        for (int i = 0; i < viewGroup.getChildCount(); i++) {
	            scaleLayout(scale, viewGroup.getChildAt(i), false);
	        }
	    }
	}
}
