/*
 * Lays out its visible children in one horizontal row. Each child gets the width and height of the
 * widest visible child and is centered vertically, with equal gaps between children and at both
 * ends.
 */
package uniform.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 分享布局
 */
public class ShareLayout extends ViewGroup {

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sizes this layout from the specs, and then each child is measured against those
        // same parent specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量子布局
        measureChildren(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //本布局宽
        int selfWidth = getMeasuredWidth();
        //本布局高
        int selfHight = getMeasuredHeight();
        //子视图数目
        int childrenCount = getChildCount();

        //统计非Gone的子视图数目
        int goneVisibilityCount = 0;
        for(int i=0;i<childrenCount;i++){
                View view = getChildAt(i);
                if(view.getVisibility() == View.GONE){
                    goneVisibilityCount++;
                }
        }
        childrenCount = childrenCount - goneVisibilityCount;

        //以最宽的子视图测量为准
        View child = null;
        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            if(view.getVisibility() == View.GONE) continue;
            child = child != null && child.getMeasuredWidth() >= view.getMeasuredWidth() ? child : view;
        }
        if (child == null) return;

        int childWidth = child.getMeasuredWidth();
        int childHight = child.getMeasuredHeight();
        //顶位置
        int childT = (selfHight - childHight)/2;
        //底部位置
        int childB = childT + childHight;
        //子视图间隔 = (布局宽 - 可见子视图数 x 子视图宽)/(可见子视图数 + 1)
        int gap = (selfWidth - childWidth * childrenCount)/(childrenCount + 1);

        // Example: a width of 1080 with three visible children, the widest being 200, gives a gap
        // of (1080 - 600) / 4 = 120. The lefts are then 120, 440 and 760, and the last right edge
        // at 960 leaves a gap of 120. Narrower children are stretched to the widest width, and
        // integer division leaves any remainder at the right.
        int index=0;
        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            if(view.getVisibility() == View.GONE){
                //子视图不可见
                continue;
            }
            index++;
            //子视图左位置
            int childL = index * gap + (index - 1) * childWidth;

            //子视图右位置
            int childR = childL + childWidth;
            view.layout(childL,childT,childR,childB);
        }
    }
}
